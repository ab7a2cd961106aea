/*
 * Runs a callback for an Activity only while the activity is alive: directly when already on the
 * main thread, otherwise by posting it to the window's decor view.
 */
package app.module.call;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LifecycleSafeKt {
    /* Runs the action on the main thread, unless the activity is finishing or destroyed. */
    public static final void lifecycleSafe(@NotNull Activity activity, @NotNull Function0<Unit> run) {
        Intrinsics.checkNotNullParameter(activity, "$this$lifecycleSafe");
        Intrinsics.checkNotNullParameter(run, "run");
        // The activity state is checked only here, at call time, for both the direct and the
        // posted path.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // myLooper returns null on threads without a looper, which then take the posting path.
        if (Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            run.invoke();
            return;
        }
        // A posted action runs on the UI thread; if the window or decor view is null the action is
        // dropped without any error.
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.post(new InvokeRunnable(run));
            }
        }
    }
}
