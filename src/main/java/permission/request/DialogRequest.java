/*
 * Base for requests whose state a subclass checks through isGranted(), reporting Unit to the
 * inherited callbacks. start() reports granted at once, or else hands control to a context
 * callback together with this object as the executor, falling back to the denied callback.
 * execute() then registers this request with a helper fragment of the activity. notifyDelayed()
 * re-checks the state a short time later, and canShowDialog() probes whether an overlay-type
 * dialog can be displayed.
 */
package permission.request;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import log.Logger;

import permission.callback.Callback2;
import permission.callback.ContextCallback;
import permission.core.PermissionExecutor;
import permission.core.PermissionTask;
import app.marker5.RequestStarter;

import tv.athena.util.R;
import tv.athena.util.permissions.helper.PermissionHelper;

public abstract class DialogRequest extends PermissionTask<Unit> implements PermissionExecutor,
        RequestStarter {

    /**
     * Must be non-null before execute() runs, because its support fragment manager is read there;
     * it is also the Context given to the context callback.
     */
    public FragmentActivity fragmentActivity;

    /**
     * Used as the log tag when the dialog probe fails.
     */
    public String tag;

    public abstract boolean isGranted();

    @Override
    public void notifyDelayed() {
        // The check runs 100 ms later on the main thread, so the result reflects the state after
        // the delay, not at call time.
        PermissionHelper.INSTANCE.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isGranted()) {
                    Callback2<Unit> c = getGrantedCallback();
                    if (c != null) {
                        c.onResult(Unit.INSTANCE);
                    }
                } else {
                    Callback2<Unit> c = getDeniedCallback();
                    if (c != null) {
                        c.onResult(Unit.INSTANCE);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void execute() {
        // Reuses or creates the helper fragment and registers this request with it.
        PermissionHelper.INSTANCE
                .findOrCreateFragment(fragmentActivity
                        .getSupportFragmentManager())
                .setOnDialogResult(fragmentActivity, this);
    }

    public final boolean canShowDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.Permission_Dialog);
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O (API 26); earlier releases
        // use TYPE_SYSTEM_ALERT.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setType(windowType);
        boolean showing = true;
        try {
            // show() throws when the window cannot be added, which turns the result into false.
            dialog.show();
        } catch (Exception e) {
            Logger.error(tag, "tryDisplayDialog ", e);
            showing = false;
        } finally {
            // The probe dialog is always dismissed if it appeared, so it never stays on screen.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        return showing;
    }

    @Override
    public void start() {
        if (isGranted()) {
            Callback2<Unit> c = getGrantedCallback();
            if (c != null) {
                c.onResult(Unit.INSTANCE);
            }

        } else {
            // 有上下文回调时交由其处理，否则直接回调拒绝
            ContextCallback<Unit> contextCallback = getContextCallback();
            if (contextCallback != null) {
                contextCallback.deliver(fragmentActivity, Unit.INSTANCE, this);
            }
            // Denied is reported only when no context callback exists; otherwise that callback
            // decides, for example by calling execute().
            if (getContextCallback() == null) {
                Callback2<Unit> c = getDeniedCallback();
                if (c != null) {
                    c.onResult(Unit.INSTANCE);
                }
            }

        }
    }
}
