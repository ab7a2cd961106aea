package app.module.call;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a\u001f\u0010\u0004\u001a\u00020\u0002*\u00020\u00002\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00020\u0001\u00a2\u0006\u0004\b\u0004\u0010\u0005\u00a8\u0006\u0006", d2 = {"Landroid/app/Activity;",
        "Lkotlin/Function0;", "Lm/w1;", "run", "a", "(Landroid/app/Activity;Lm/n2/u/a;)V", "util_biugoRelease"}, mv = {1,
        4, 2})
public final class LifecycleSafeKt {
    /* Runs the action on the main thread, unless the activity is finishing or destroyed. */
    public static final void lifecycleSafe(@NotNull Activity $this$lifecycleSafe, @NotNull Function0<Unit> run) {
        Intrinsics.checkNotNullParameter($this$lifecycleSafe, "$this$lifecycleSafe");
        Intrinsics.checkNotNullParameter(run, "run");
        if ($this$lifecycleSafe.isDestroyed() || $this$lifecycleSafe.isFinishing()) {
            return;
        }
        if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            run.invoke();
            return;
        }
        Window window = $this$lifecycleSafe.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.post(new InvokeRunnable(run));
            }
        }
    }
}
