package com.template.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.reflect.TypeToken;
import com.template.push.bean.PushLockGalleryData;
import com.template.push.bean.PushLockGalleryItem;
import com.template.util.GsonUtil;
import com.template.util.RuntimeContext;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.athena.klog.api.KLog;

/**
 * Keeps the state of the push windows shown over the lock screen: the float banner, the gallery
 * window, and a gallery item whose action waits until the user unlocks the device.
 */
public final class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    boolean showing;
    boolean galleryShown;
    private WeakReference<Activity> galleryActivity;
    PushLockGalleryData pendingGallery;
    private BroadcastReceiver unlockReceiver;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void onFloatDestroyed() {
        showing = false;
    }

    public void setGalleryShown(boolean galleryShown) {
        this.galleryShown = galleryShown;
    }

    public void registerActivity(Activity activity) {
        galleryActivity = new WeakReference<>(activity);
    }

    public void onActivityFinished() {
        galleryShown = false;
        galleryActivity = null;
    }

    /**
     * Closes the gallery window if it is still open.
     */
    public void hideFloatWindow() {
        Activity activity = galleryActivity == null ? null : galleryActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The banner was clicked over the lock screen: the keyguard is asked to go so the opened
     * action shows.
     */
    public void handleLockedClick() {
        DisableKeyguardActivity.launch(RuntimeContext.getContext());
    }

    /**
     * Keeps the clicked gallery item and runs its action once the user unlocks the device.
     */
    public void showFloatWindow(PushLockGalleryData galleryData, int position) {
        galleryData.position = position;
        galleryData.gotoPageWhenUnlock = true;
        pendingGallery = galleryData;
        Context context = RuntimeContext.getContext();
        if (unlockReceiver == null) {
            unlockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    context.getApplicationContext().unregisterReceiver(this);
                    unlockReceiver = null;
                    onUnlocked();
                }
            };
            context.registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
        DisableKeyguardActivity.launch(context);
    }

    void onUnlocked() {
        PushLockGalleryData data = pendingGallery;
        pendingGallery = null;
        if (data == null || !data.gotoPageWhenUnlock) {
            return;
        }
        PushMessage message = PushMessageFactory.create(data.messageId, data.message, data.extend);
        if (message == null) {
            return;
        }
        List<PushLockGalleryItem> items = GsonUtil.fromJson(message.docs,
                new TypeToken<List<PushLockGalleryItem>>() {
                }.getType());
        if (items != null && data.position >= 0 && data.position < items.size()) {
            reportPushAction(message.pushId, items.get(data.position).action);
        }
    }

    /**
     * Opens a gallery item's action as a click of its push.
     */
    public void reportPushAction(long pushId, String action) {
        KLog.info(TAG, "push " + pushId + " action " + action);
        ClickEventReporter.getInstance().reportPushClick(null, pushId, 0, action, null, 0, 3);
    }
}
