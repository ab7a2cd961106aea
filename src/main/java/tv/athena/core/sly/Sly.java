package tv.athena.core.sly;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * @Description Entry point for posting messages and managing observers through SlyBridge
 */
@Metadata(
        mv = {1, 4, 0},
        d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00042\u00020\u0001:\u0001\u0004B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0005"},
        d2 = {"Ltv/athena/core/sly/Sly;", "", "<init>", "()V", "Companion", "core_release"}
)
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

    @Metadata(
            mv = {1, 4, 0},
            d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\f\u0010\rJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0015\u0010\t\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\u0001\u00a2\u0006\u0004\b\t\u0010\nJ\u0015\u0010\u000b\u001a\u00020\b2\u0006\u0010\u0007\u001a\u00020\u0001\u00a2\u0006\u0004\b\u000b\u0010\n\u00a8\u0006\u000e"},
            d2 = {"Ltv/athena/core/sly/Sly$Companion;", "", "Ltv/athena/core/sly/SlyMessage;", "message", "Lm/w1;", "postMessage", "(Ltv/athena/core/sly/SlyMessage;)V", "observer", "", "subscribe", "(Ljava/lang/Object;)Z", "unSubscribe", "<init>", "()V", "core_release"}
    )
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
