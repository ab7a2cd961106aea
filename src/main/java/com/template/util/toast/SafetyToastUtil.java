/*
 * Guards toast display on API level 25 (Android 7.1) by replacing, through reflection, the handler
 * held inside the toast's internal mTN object. The replacement is a SafeHandler that delegates
 * every message to the old handler and catches what it throws. The reflected Field objects are
 * cached in static fields once lookup succeeds and reused for later toasts. initField must run
 * before replaceHandler, and any reflection failure is logged, leaving the toast returned
 * unchanged.
 */
package com.template.util.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.template.util.BasicConfig;
import com.template.util.log.MLog;

import java.lang.reflect.Field;
import java.util.Locale;

public class SafetyToastUtil {
    public static final String TAG = "SafeToast";
    public static Field sHandlerField;
    public static Field sTNField;


    /**
     * 安全显示Toast，防止crash
     */
    public static Toast wrap(Toast toast) {
        // 判断当前的版本是否是7.1
        if (!checkIfNeedToHook()) {
            // On any other API level the toast is returned untouched.
            return toast;
        }

        try {
            initField(toast);
            replaceHandler(toast);
        } catch (final Throwable throwable) {
            MLog.info(TAG, "replace SafeHandler Error! \n %s ",
                Log.getStackTraceString(throwable));
        }

        return toast;
    }

    public static boolean checkIfNeedToHook() {
        // N_MR1 is API level 25, so the hook applies to that level alone.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public static void initField(Toast toast) throws Exception {
        if (sTNField == null) {
            // If the lookup throws, sTNField stays null and the lookup is retried on the next
            // wrap.
            sTNField = Toast.class.getDeclaredField("mTN");
            sTNField.setAccessible(true);
        }

        if (sTNField != null && sHandlerField == null) {
            // 得到ＴＮ类
            Object mTN = sTNField.get(toast);
            // 得到Handler
            sHandlerField = mTN.getClass().getDeclaredField("mHandler");
            // Resolved from the runtime class of the first wrapped toast's mTN object and reused
            // for every later toast.
            sHandlerField.setAccessible(true);
        }
    }

    public static void replaceHandler(Toast toast) throws Exception {
        if (sHandlerField != null && sTNField != null) {
            // 获取mTN
            Object mTN = sTNField.get(toast);
            // The original handler is kept inside the wrapper so message handling still reaches
            // it. Wrapping the same toast twice nests one SafeHandler inside another.
            Handler oldHandler = (Handler) sHandlerField.get(mTN);
            // 安全的Handler
            Handler mHandler = new SafeHandler(oldHandler);
            sHandlerField.set(mTN, mHandler);
            MLog.info(TAG, "replace SafeHandler Success");
            return;
        }
        MLog.info(TAG, "replace SafeHandler Failed!");
    }

    /**
     * The no-argument Handler constructor binds this wrapper to the calling thread's Looper, so
     * messages sent through it are queued on that thread before being passed to mInner.
     */
    public static class SafeHandler extends Handler {
        public Handler mInner = null;
        public String mInvokeMessage = "";

        public SafeHandler(Handler handler) {
            mInner = handler;
            // The frame at index 6 of the constructing thread's stack is formatted as
            // class:method(file:line) and added to error logs. With six or fewer frames,
            // mInvokeMessage stays empty.
            StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();
            if (stackTraceElements.length > 6) {
                StackTraceElement element = stackTraceElements[6];
                mInvokeMessage = String.format(Locale.US, "%s:%s(%s:%d)",
                    element.getClassName(),
                    element.getMethodName(),
                    element.getFileName(),
                    element.getLineNumber());
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Any throwable is logged together with the recorded call site. It is rethrown only in
            // debuggable builds and only when it is not a BadTokenException; otherwise it is
            // swallowed. Rethrowing compiles because the try body declares no checked exceptions.
            try {
                mInner.dispatchMessage(msg);
            } catch (Throwable tr) {
                MLog.error(TAG,
                    "SafeToastHandler dispatch Message Error! ### %s \n %s",
                    mInvokeMessage,
                    Log.getStackTraceString(tr));
                // debug 包中除 WindowManager.BadTokenException 外的异常继续抛出，其余情况吞掉异常，不影响用户
                if ((BasicConfig.getInstance().isDebuggable()) && !(tr instanceof WindowManager.BadTokenException)) {
                    throw tr;
                }
            }
        }
    }
}
