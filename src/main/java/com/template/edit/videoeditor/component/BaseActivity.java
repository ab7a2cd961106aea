/*
 * Base activity that checks free internal storage before it sets anything up and keeps a Sly
 * subscription for its whole life. After onAfterCreate, it defers the rest of start-up through two
 * posted callbacks. It runs a runtime-permission flow: requestPermissionsWithCallback stores the
 * callback and checker, and onRequestPermissionsResult decides between onGranted and onDenied.
 * When a denied permission can no longer be asked for in-app, the request is parked and the
 * settings dialog is shown; onActivityResult replays the request on return. On destroy it drops
 * queued main-thread messages and uses reflection to null out View and Context references held by
 * system singletons.
 */
package com.template.edit.videoeditor.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.template.edit.R;
import com.template.util.widget.ConfirmDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.logging.LogFacade;
import app.klog.api.KLog;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import tv.athena.core.sly.Sly;
import tv.athena.core.sly.SlyBridge;
import tv.athena.util.PermissionUtils;

import lib.support.AppHolder;

public class BaseActivity extends RxAppCompatActivity {
    /**
     * Main-looper handler that carries the deferred-init post; onDestroy removes all of its
     * callbacks, so an init that has not run yet is dropped once the activity is destroyed.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static and shared by every instance: initHuaweiGestureBoostField fills this field and
     * gestureContextField once, and fixHuaweiMemoryLeak reads them. Both stay null off Huawei N+
     * devices or when the reflection fails.
     */
    public static Object gestureManagerInstance = null;
    public static Field gestureContextField = null;
    /**
     * Cancelled in onPause when non-null, so a pending message does not outlive the foreground
     * state.
     */
    public Toast toast;
    /**
     * Checker and callback for the request in flight; each is reset to null once a result is
     * delivered, so a callback fires at most once per request.
     */
    public PermissionResultChecker permissionChecker;
    public PermissionCallback permissionCallback;

    /**
     * Parked copy of a denied request, saved only when the user is sent to app settings and
     * replayed by onActivityResult.
     */
    public PermissionCallback pendingCallback;
    public PermissionResultChecker pendingChecker;
    /**
     * Code matched in onRequestPermissionsResult; results with any other code go to the
     * superclass.
     */
    private static final int REQUEST_PERMISSION_CODE = 202;
    /**
     * Code for the app-settings screen; onActivityResult uses it to recognise the return from
     * settings.
     */
    private static final int REQUEST_PERMISSION_SETTINGS = 203;
    public String[] pendingPermissions;
    private static final String TAG = "BaseActivity";

    /**
     * Disposed at the end of onDestroy when non-null.
     */
    public CompositeDisposable disposable;

    // 添加Sly监听
    public SlySubscriber slySubscriber = new SlySubscriber();

    /**
     * Returns true when a permission is missing (a dialog has been shown), false when both are
     * present; toastNow is passed on as the camera check's isUploadVideo flag.
     */
    public static boolean checkRequiredPermissions(BaseActivity activity, boolean toastNow) {
        return activity.checkCameraAndMicrophone(toastNow);
    }

    /**
     * Empty holder registered with Sly in onResume and unregistered in onPause.
     */
    public final class SlySubscriber {

    }


    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }

    /**
     * 已拥有全部权限时直接执行onGranted，不调用onBeforeRequest。
     * 否则先执行onBeforeRequest，再申请权限
     */
    public interface PermissionPreRequestCallback extends PermissionCallback {
        /**
         * Called only when a system request is about to be made, not when everything is already
         * granted.
         */
        void onBeforeRequest();
    }

    public interface PermissionStateListener {
        void onGranted();
        void onDenied();
    }

    /**
     * Single entry point for deferred init; synchronized on the activity, so two calls cannot run
     * onDeferredInit at the same time.
     */
    public final synchronized void runDeferredInit() {
        onDeferredInit();
    }

    @CallSuper
    public void onDeferredInit() {
    }

    private void scheduleDeferredInit() {
        // Posting to mainHandler rather than running directly lets onDestroy cancel the init if
        // the activity dies first.
        mainHandler.post(() -> runDeferredInit());
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With under 512 KiB free, the activity toasts, finishes and returns before subscribing or
        // calling onAfterCreate, so subclass setup never runs.
        if (!isInternalStorageReady2()){
            // 手机存储剩余空间不足时做异常处理
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.low_space_warning), Toast.LENGTH_SHORT);
            AppHolder.prepareToast(toast);
            toast.show();
            finish();
            return;
        }
        // Subscription here is undone in onDestroy.
        SlyBridge.INSTANCE.subscribe(this);
        initHuaweiGestureBoostField();  // 华为手机兼容处理
        // Subclass hook that runs after the base setup and before any deferred init.
        onAfterCreate();
        // 剩余的启动项延后到onDeferredInit函数中执行
        getWindow().getDecorView().post(()->
                scheduleDeferredInit()
        );
    }

    public void onAfterCreate() {
    }

    @CallSuper
    @Override
    public void onDestroy() {
        SlyBridge.INSTANCE.unSubscribe(this);
        mainHandler.removeCallbacksAndMessages(null);
        //主动移除运行在main looper中的message，防止内存泄露
        clearInputMethodLeaks();
        fixHuaweiMemoryLeak();
        super.onDestroy();
        // Runs after super.onDestroy, so subscriptions stay live through the superclass teardown.
        disposeSubscription();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogFacade.logWarn(TAG,this + " onNewIntent() intent = " + intent);
        super.onNewIntent(intent);
    }

    public void disposeSubscription() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void checkPermissions(PermissionCallback callback, @NonNull String... permissions) {
        requestPermissionsWithCallback(callback, null, permissions);
    }

    public void requestPermissionsWithCallback(PermissionCallback callback, PermissionResultChecker resultChecker, @NonNull String... permissions) {
        // A null or empty list returns without calling the callback at all, neither onGranted nor
        // onDenied.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        /**
         * 1. check if we have been granted requested permissions.
         * 2. request permissions.
         * 2.1 retrieve request result.
         * 3. if already granted, run granted callback.
         */
        permissionCallback = callback;
        // Overwrites any earlier in-flight request, whose callback will then never be called.
        permissionChecker = resultChecker;
        // Build.VERSION_CODES.M 及以上版本才需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions(permissions)) {
            if (callback instanceof PermissionPreRequestCallback) {
                ((PermissionPreRequestCallback) callback).onBeforeRequest();
            }
            requestPermissions(permissions);
        } else {
            // Fields are reset to null right after onGranted, so a nested request made from inside
            // onGranted would have its fields cleared too.
            if (permissionCallback != null) {
                permissionCallback.onGranted();
                permissionCallback = null;
                permissionChecker = null;
            }
        }
    }

    /**
     * Stops at the first missing permission; an empty list, or any device below API 23, yields
     * true.
     */
    public boolean hasAllPermissions(String... permissions) {
        boolean hasAll = true;

        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasAll = false;
                break;
            }
        }

        return hasAll;
    }

    public boolean hasMicrophonePermission() {
        return PermissionUtils.checkAudioAuth();
    }

    public boolean hasCameraPermission(boolean isUploadVideo) {
        return PermissionUtils.checkCameraAuth(isUploadVideo);
    }

    /**
     * fix huawei 7.0 memory leak.
     */
    public void fixHuaweiMemoryLeak() {
        // No-op unless the device is Huawei on API 24 or later; if the static fields were never
        // filled, the get throws, and the catch below logs it.
        if ("HUAWEI".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Object object = gestureContextField.get(gestureManagerInstance);
                if (object != null) {
                    // Detaches the Context held by the static gesture manager so it no longer pins
                    // this activity.
                    gestureContextField.set(gestureManagerInstance, null);
                }
            } catch (Throwable t) {
                LogFacade.logDebug(TAG,"fixHuaWeiMemoryLeak t:" + t);
            }
        }
    }

    /**
     * clear leaks by inputmanager implementation.
     */
    public void clearInputMethodLeaks() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //清理InputMethodManager持有的View引用，防止内存泄露
        List<String> arr = Arrays.asList("mCurRootView", "mServedView", "mNextServedView");
        clearActivityViewFields(inputMethodManager, arr);
    }

    public final void initHuaweiGestureBoostField() {
        // Same device gate as fixHuaweiMemoryLeak.
        if (!"HUAWEI".equals(Build.MANUFACTURER) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        // Already resolved by an earlier activity, so the reflection runs only once per process.
        if (gestureContextField != null && gestureManagerInstance != null) {
            return;
        }
        try {
            Class<?> gestureBoostManagerClass = Class.forName("android.gestureboost.GestureBoostManager");
            Field field = gestureBoostManagerClass.getDeclaredField("sGestureBoostManager");
            field.setAccessible(true);
            // sGestureBoostManager is static, so Field.get ignores the object passed in.
            gestureManagerInstance = field.get(gestureBoostManagerClass);

            gestureContextField = gestureBoostManagerClass.getDeclaredField("mContext");
            gestureContextField.setAccessible(true);
        } catch (Throwable t) {
            LogFacade.logDebug(TAG,"initHuaWeiGestureBoostManagerClassContextField t:" + t);
        }
    }

    /**
     * @param activityLeakObj 持有Activity引用的对象
     * @param fieldNames      持有Activity引用对应的对象的属性名（不能混淆）
     */
    public void clearActivityViewFields(Object activityLeakObj, List<String> fieldNames) {
        if (activityLeakObj == null || fieldNames == null || fieldNames.isEmpty()) {
            return;
        }
        // getDeclaredFields covers only the object's own class, not its superclasses.
        Field[] cacheFields = null;
        if (activityLeakObj.getClass() != null) {
            cacheFields = activityLeakObj.getClass().getDeclaredFields();
        }

        if (cacheFields == null || cacheFields.length <= 0) {
            return;
        }
        for (Field f : cacheFields) {
            boolean found = fieldNames.contains(f.getName());
            if (found) {
                try {
                    if (!f.isAccessible()) {
                        f.setAccessible(true);    // 暴力反射
                    }
                    Object curRootObj = f.get(activityLeakObj);
                    // Only View values are cleared, and only when the view's context is this
                    // activity or a ContextWrapper whose base is this activity; views of other
                    // activities are left alone.
                    if (curRootObj != null && curRootObj instanceof View) {
                        View v = (View) curRootObj;
                        if (v.getContext() == this) {
                            f.set(activityLeakObj, null); // 直接置空来切断InputMethodManager对Activity的引用
                        } else if (v.getContext() instanceof ContextWrapper) {
                            ContextWrapper cw = (ContextWrapper) v.getContext();
                            if (cw.getBaseContext() == this) {
                                f.set(activityLeakObj, null);
                            }
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    public boolean isInternalStorageReady2() {
        // 阈值：512K
        final long minFreeSize = 512 * 1024;
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks = statFs.getAvailableBlocksLong();
        long blockSize = statFs.getBlockSizeLong();
        // Example: 100 free blocks of 4096 bytes give 409600 bytes, which is below 524288, so
        // onCreate finishes the activity.
        long availableStorage = availableBlocks * blockSize;
        boolean isStorageReady = availableStorage >= minFreeSize;
        LogFacade.logVerbose(TAG,"isInternalStorageReady():" + isStorageReady  + ", availableStorage = " + availableStorage);
        return isStorageReady;
    }

    public void showConfirmDialog(String msg, ConfirmDialog.Builder.ConfirmListener confirmListener) {
        showConfirmDialogWithOption(msg, true, confirmListener);
    }

    public void showConfirmDialogWithOption(String msg, boolean canceledOnTouchOutside, ConfirmDialog.Builder.ConfirmListener confirmListener) {
        // Single-button dialog: the message is the title and the cancel button is hidden.
        new ConfirmDialog.Builder()
                .title(msg)
                .canceledOnTouchOutside(canceledOnTouchOutside)
                .confirmText(getString(R.string.btn_confirm))
                .confirmListener(confirmListener)
                .hideCancel(true)
                .build()
                .show(this);
    }

    /**
     * Camera is checked first; the microphone is checked only when camera access exists, so at
     * most one dialog appears.
     */
    public final boolean checkCameraAndMicrophone(boolean toastNow) {
        if (!hasCameraPermission(toastNow)) {
            showConfirmDialog(getString(R.string.no_camera_permission), null);
            return true;
        }
        if (!hasMicrophonePermission()) {
            showConfirmDialog(getString(R.string.no_mic_permission), null);
            return true;
        }
        return false;
    }

    @Override
    @CallSuper
    public void onResume() {
        // An IllegalArgumentException from the superclass is logged and swallowed, so the Sly
        // subscription below still happens.
        try {
            super.onResume();
        }catch (IllegalArgumentException ex){
            KLog.debugWithThrowable(TAG,"onResume error",ex);
        }
        Sly.Companion.subscribe(slySubscriber);
    }

    @CallSuper
    @Override
    public void onPause() {
        // Unsubscribes before super.onPause, the reverse of the subscribe order in onResume.
        Sly.Companion.unSubscribe(slySubscriber);

        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        LogFacade.logWarn(TAG,"startActivityForResult :  %s -> %s", BaseActivity.this, intent.getComponent());
    }

    public final void showPermissionSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirm opens app settings; cancel does nothing, so any parked request stays stored.
        builder.setMessage(R.string.allow_permission_in_setting_hint)
                .setPositiveButton(R.string.btn_confirm, (d, id) -> openAppSettings(d, id))
                .setNegativeButton(R.string.btn_cancel, (d, id) -> {});

        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void openAppSettings(DialogInterface dialog, int id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Whatever the user changes, the return lands in onActivityResult with
        // REQUEST_PERMISSION_SETTINGS.
        startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS);
    }

    public boolean allGranted(int[] grantResults) {

        // An empty result array, as returned when a request is interrupted, counts as denied.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public void requestPermissions(@NonNull String... permission) {
        ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                boolean authed;
                // A supplied checker replaces the all-granted rule, for example to accept partial
                // grants.
                if (permissionChecker != null) {
                    authed = permissionChecker.checkResults(permissions, grantResults);
                } else {
                    authed = allGranted(grantResults);
                }
                if (authed) {
                    KLog.info(TAG, " onPermisssResults true" + permissionCallback);
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                        permissionCallback = null;
                        permissionChecker = null;
                    }
                } else {

                    KLog.info(TAG, " onPermisssResults false" + permissionCallback);
                    if (permissionCallback != null) {

                        // onDenied is delivered before the settings dialog, so the same callback
                        // may later receive onGranted or onDenied again after the replay.
                        permissionCallback.onDenied();
                        boolean shouldShowRationale = true;
                        // If any denied permission should not show a rationale, the user cannot be
                        // asked again in-app, so the user is sent to settings instead.
                        for (String permission : permissions) {
                            // Example: CAMERA is granted and RECORD_AUDIO is denied with no
                            // rationale to show, so the loop breaks with false and the user is
                            // sent to settings.
                            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
                                    || ActivityCompat.shouldShowRequestPermissionRationale(
                                    this, permission)) {
                                continue;
                            }

                            shouldShowRationale = false;
                            break;
                        }

                        if (!shouldShowRationale) {
                            // The checker is saved before the fields below are cleared, so the
                            // replay keeps the same rule.
                            pendingCallback = permissionCallback;
                            pendingPermissions = permissions;
                            pendingChecker = permissionChecker;
                            showPermissionSettingsDialog();
                        }
                        permissionCallback = null;
                        permissionChecker = null;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public interface PermissionResultChecker {
        boolean checkResults(@NonNull String[] permission, @NonNull int[] grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            // The replay goes through the normal entry point: if permissions are now held,
            // onGranted fires at once; otherwise the system dialog is requested again.
            if (pendingCallback != null && pendingPermissions.length > 0) {
                requestPermissionsWithCallback(pendingCallback, pendingChecker, pendingPermissions);
                // Cleared after the replay call has already copied the values into
                // permissionCallback and permissionChecker.
                pendingCallback = null;
                pendingChecker = null;
                pendingPermissions = null;
            }
        }
    }

    /**
     * define full-screen related functions.
     */
    public void setFullscreenImmersive() {
        final Window window = getWindow();
        // FLAG_FULLSCREEN hides the status bar at window level; the system UI flags below also
        // hide navigation on API 19 and later.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flag = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }

            // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
            flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(flag);
        }
    }


}
