package tv.athena.core.axis;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description The main role is as a external interface  that
 * uses its internal implementation
 */
@Metadata(
        mv = {1, 4, 0},
        d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00042\u00020\u0001:\u0001\u0004B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0005"},
        d2 = {"Ltv/athena/core/axis/Axis;", "", "<init>", "()V", "Companion", "core_release"}
)
public final class Axis {
    public static final Axis.Companion Companion = new Axis.Companion((DefaultConstructorMarker) null);

    @Metadata(
            mv = {1, 4, 0},
            d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\n\u0010\u000bJ#\u0010\u0005\u001a\u0004\u0018\u00018\0\"\u0004\b\0\u0010\u00022\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0003\u00a2\u0006\u0004\b\u0005\u0010\u0006J!\u0010\b\u001a\u00020\u0007\"\u0004\b\0\u0010\u00022\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0003\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\f"},
            d2 = {"Ltv/athena/core/axis/Axis$Companion;", "", "T", "Ljava/lang/Class;", "serviceInterface", "getService", "(Ljava/lang/Class;)Ljava/lang/Object;", "Lm/w1;", "destroyService", "(Ljava/lang/Class;)V", "<init>", "()V", "core_release"}
    )
    public static final class Companion {
        @Nullable
        public final < T > T getService(@NotNull Class<T> serviceInterface) {
            Intrinsics.checkNotNullParameter(serviceInterface, "serviceInterface");
            return AxisCenter.Companion.getAxisPoint(serviceInterface);
        }

        public final < T > void destroyService(@NotNull Class<T> serviceInterface) {
            Intrinsics.checkNotNullParameter(serviceInterface, "serviceInterface");
            AxisCenter.Companion.removeAxisPoint(serviceInterface);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
