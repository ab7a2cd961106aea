package tv.athena.core.sly;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * @Description Entry point for posting messages and managing observers through SlyBridge
 */
public final class Sly {
    public static final Sly.Companion Companion = new Sly.Companion((DefaultConstructorMarker) null);

    public static void postMessage(@NotNull SlyMessage message) {
        Companion.postMessage(message);
    }

    public static boolean subscribe(@NotNull Object observer) {
        return Companion.subscribe(observer);
    }

    public static boolean unSubscribe(@NotNull Object observer) {
        return Companion.unSubscribe(observer);
    }

    public static final class Companion {
        public final void postMessage(@NotNull SlyMessage message) {
            Intrinsics.checkNotNullParameter(message, "message");
            SlyBridge.INSTANCE.sendMessage(message);
        }

        public final boolean subscribe(@NotNull Object observer) {
            Intrinsics.checkNotNullParameter(observer, "observer");
            return SlyBridge.INSTANCE.subscribe(observer);
        }

        public final boolean unSubscribe(@NotNull Object observer) {
            Intrinsics.checkNotNullParameter(observer, "observer");
            return SlyBridge.INSTANCE.unSubscribe(observer);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
