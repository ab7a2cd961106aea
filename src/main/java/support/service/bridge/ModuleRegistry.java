package support.service.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\"\u0010\n\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\tR\u001f\u0010\u000e\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u00020\u000b8F@\u0006\u00a2\u0006\u0006\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0011"}, d2 = {"Lp/b/g/d;", "", "Lp/b/g/b;", "iApiModule", "Lm/w1;", "a", "(Lp/b/g/b;)V", "", "", "Ljava/util/Map;", "modules", "", "b", "()Ljava/util/Map;", "all",
        "<init>", "()V", "support-service_release"}, mv = {1, 4, 0} )
public final class ModuleRegistry {

    public static final ModuleRegistry INSTANCE = new ModuleRegistry();
    public static Map<String, BridgeModule> modules = new ConcurrentHashMap<>();

    public final void register(@org.jetbrains.annotations.NotNull BridgeModule iApiModule) {
        Intrinsics.checkNotNullParameter(iApiModule, "iApiModule");
        BridgeModule oldValue = modules.remove(iApiModule.moduleName());
        if (oldValue != null) {
            oldValue.release();
        }
        modules.put(iApiModule.moduleName(), iApiModule);
    }

    @org.jetbrains.annotations.NotNull
    public final Map<String, BridgeModule> getModules() {
        return modules;
    }
}
