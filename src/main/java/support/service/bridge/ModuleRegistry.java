/*
 * Keeps one live BridgeModule per module name in a shared concurrent map, releasing whichever
 * module a new registration replaces.
 */
package support.service.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleRegistry {

    public static final ModuleRegistry INSTANCE = new ModuleRegistry();
    public static Map<String, BridgeModule> modules = new ConcurrentHashMap<>();

    public final void register(@org.jetbrains.annotations.NotNull BridgeModule iApiModule) {
        Intrinsics.checkNotNullParameter(iApiModule, "iApiModule");
        // Removes the old entry first so it can be released. Registering the same instance twice
        // calls release() on it before it is stored again.
        BridgeModule oldValue = modules.remove(iApiModule.moduleName());
        if (oldValue != null) {
            oldValue.release();
        }
        modules.put(iApiModule.moduleName(), iApiModule);
    }

    @org.jetbrains.annotations.NotNull
    public final Map<String, BridgeModule> getModules() {
        // Returns the shared live map, not a copy.
        return modules;
    }
}
