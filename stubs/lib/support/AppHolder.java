// Stand-in for the outside helper lib.support.AppHolder (no registry serves it): readies a toast
// before it is shown. On Android 7.1 a toast whose window token has gone makes the system throw
// BadTokenException from the toast's own handler; its handler is wrapped so that the toast is
// dropped instead.
package lib.support;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class AppHolder {

    public static void prepareToast(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (ReflectiveOperationException e) {
            // Another toast implementation: it is shown as it is.
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler inner;

        SafeHandler(Handler inner) {
            this.inner = inner;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                inner.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // The toast's window is gone: nothing to show.
            }
        }
    }
}
