/*
 * Shows one push message as a top-anchored overlay activity that can also appear over the lock
 * screen. launch packs a PushFloatData into the intent, and onCreate runs handleIntent first: it
 * records lock and screen state, parses the data into a PushMessage, schedules the auto-close and
 * marks FloatWindowManager as showing. Window flags, views, an optional background image preload
 * and the slide-in animation follow. The close button, an outside tap, back and the timeout each
 * cancel the auto-close, finish and repost the message as a notification via showNotification. A
 * content tap reports a click instead, and onDestroy tells FloatWindowManager the float is gone.
 */
package com.template.push;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.template.push.bean.PushFloatData;
import com.template.util.DensityUtils;
import com.template.util.RomUtils;
import com.template.util.image.IImageService;
import com.template.util.imageloader.RoundImageView;
import com.template.util.taskexecutor.YYTaskExecutor;

import java.util.HashMap;

import org.json.JSONObject;

public class PushFloatViewActivity extends FragmentActivity {

    private static final String TAG = "PushFloatViewActivity";
    private static final String EXTRA_PUSH_FLOAT_DATA = "push_float_data";

    private View bgView;
    private RoundImageView bgImageView;
    private TextView mTitleTv;
    private TextView contentTv;
    private View contentLayout;
    private View closeView;
    private PushMessage pushMessage;
    private PushFloatData floatData;
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private boolean keyguardLocked = false;
    private boolean screenOn = false;

    /**
     * The data travels as a Serializable extra and is read back in handleIntent;
     * FLAG_ACTIVITY_NEW_TASK lets pCxt be a non-Activity context. pushFloatData must not be null,
     * since its messageId is read for the log.
     */
    public static void launch(Context pCxt, PushFloatData pushFloatData) {
        Log.i(TAG,"launch PushFloatViewActivity " + pushFloatData.messageId);
        Intent intent = new Intent(pCxt, PushFloatViewActivity.class);
        intent.putExtra(EXTRA_PUSH_FLOAT_DATA, pushFloatData);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pCxt.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // handleIntent has already called finish when the extra is missing or does not parse;
        // returning here skips initView, which dereferences pushMessage.
        if (pushMessage == null) {
            return;
        }
        final Window window = getWindow();
        // Lock-screen display is set up only when the float arrives over a locked keyguard or a
        // dark screen, and only if the message sets screenLockShow to 1.
        if (keyguardLocked || !screenOn) {
            if (pushMessage != null && pushMessage.screenLockShow == 1) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                // FLAG_DISMISS_KEYGUARD is added only on MIUI below API 26.
                if (RomUtils.isMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                }
                // From API 27 the activity-level setters are used as well as the window flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setShowWhenLocked(true);
                    setTurnScreenOn(true);
                }
                // The wallpaper becomes the window background only when storage read permission is
                // granted; any exception is logged and the default background stays.
                try {
                    int hasSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasSelfPermission == PackageManager.PERMISSION_GRANTED) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        window.setBackgroundDrawable(wallpaperManager.getDrawable());
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, "checkSelfPermission error:", e);
                }
            }
        }
        setContentView(R.layout.activity_float_window);

        initView();
        setupListeners();

        // Runs after setContentView so the attributes apply to the inflated window: full opacity
        // and top gravity.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
    }

    /**
     * Content and close button start hidden and are revealed by animateIn. The card is screen
     * width minus 20dp, and the background spans the full screen height so taps outside the card
     * land on bgView. With an image service and a path, animateIn waits for the preload, and both
     * callbacks post it to the main thread because it touches views. A failed load still animates
     * in, without an image. Returning false from either callback keeps Glide's own handling.
     */
    private void initView() {
        bgView = findViewById(R.id.fl_push_float_bg);
        bgImageView = findViewById(R.id.iv_float_push_bg);
        mTitleTv = findViewById(R.id.tv_float_push_tittle);
        contentTv = findViewById(R.id.tv_float_push_content);
        contentLayout = findViewById(R.id.ll_float_push_content);
        closeView = findViewById(R.id.iv_float_push_close);

        contentLayout.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = DensityUtils.getWidthPx() - DensityUtils.dip2px(20);
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) bgView.getLayoutParams();
        bgParams.height = DensityUtils.getHeightPx();

        mTitleTv.setText(pushMessage.title);
        contentTv.setText(pushMessage.desc);

        IImageService imageService = tv.athena.core.axis.Axis.Companion.getService(IImageService.class);
        if (imageService != null && !TextUtils.isEmpty(floatData.imageFilePath)) {
            imageService.universalPreload(this, floatData.imageFilePath, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                        Target<Drawable> target, boolean isFirstResource) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            animateIn();
                        }
                    });
                    Log.i(TAG, "image preload failed!");
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable drawable, Object model, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bgImageView != null && drawable != null) {
                                bgImageView.setImageDrawable(drawable);
                            }
                            animateIn();
                        }
                    });

                    return false;
                }
            }, Priority.LOW, -1);
        }
        else {
            // No service or no image path: show the content at once.
            animateIn();
        }
    }

    private void setupListeners() {
        // The close button follows the same dismissal path as an outside tap and the timeout, so
        // the message is reposted as a notification.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosed();
                YYTaskExecutor.removeRunnableFromMainThread(autoCloseTask);
                finish();
                showNotification();
            }
        });

        // A content tap is a click, so no notification is reposted. The trailing 0 is passed to
        // onPushClick as is. The keyguard is queried again at click time, not taken from the value
        // cached in handleIntent.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushMessage == null) {
                    return;
                }
                YYTaskExecutor.removeRunnableFromMainThread(autoCloseTask);
                ClickEventReporter.getInstance().onPushClick(floatData.channelType, pushMessage.pushId,
                        pushMessage.messageId, pushMessage.action, pushMessage.serviceType,
                        pushMessage.pushStyle, 0);
                finish();
                if (isKeyguardLocked()) {
                    FloatWindowManager.getInstance().handleLockedClick();
                }
            }
        });

        // Records raw screen coordinates on DOWN and MOVE. On UP, a move under 5 px on both axes
        // counts as a tap and dismisses the float. For example, DOWN at (100,200) and last MOVE at
        // (103,198) gives 3 and 2, so it closes; a last MOVE at (110,200) gives 10, so nothing
        // happens. Returning true consumes every event on the background.
        bgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        lastRawX = downRawX;
                        lastRawY = downRawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(lastRawX - downRawX) < 5 && Math.abs(lastRawY - downRawY) < 5) {
                            Log.i(TAG, "click outside close");
                            onClosed();
                            YYTaskExecutor.removeRunnableFromMainThread(autoCloseTask);
                            finish();
                            showNotification();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Lock and screen state are captured before anything else because onCreate reads them to pick
     * the window flags. A null extra or an unparsable message finishes the activity and leaves
     * pushMessage null. setShowing(true) is reached only after a successful parse.
     */
    private void handleIntent(Intent intent) {
        keyguardLocked = isKeyguardLocked();
        screenOn = isScreenOn();
        if (intent != null && intent.hasExtra(EXTRA_PUSH_FLOAT_DATA)) {
            floatData = (PushFloatData) intent.getSerializableExtra(EXTRA_PUSH_FLOAT_DATA);
        }
        if (floatData == null) {
            finish();
            return;
        }
        pushMessage = PushMessageFactory.parse(floatData.messageId, floatData.message, floatData.extend);
        if (pushMessage == null) {
            finish();
            return;
        }
        // Auto-close only when the float is shown over an unlocked, active screen
        if (!keyguardLocked && screenOn) {
            // autoCloseTask fires after 5000 ms unless a dismissal path removes it first.
            YYTaskExecutor.postToMainThread(autoCloseTask, 5000L);
        }
        FloatWindowManager.getInstance().setShowing(true);
    }

    /**
     * Returns early if the views are not bound yet. The close button appears only after the
     * slide-in ends, so it cannot be tapped while the card is still moving.
     */
    private void animateIn() {
        if (contentLayout == null || closeView == null) {
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        Animation topLayoutAnimation = AnimationUtils.loadAnimation(PushFloatViewActivity.this,
                R.anim.float_slide_in_from_top);
        topLayoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(topLayoutAnimation);
    }

    private void onClosed() {

    }

    /**
     * Removing the auto-close here covers exits that did not go through a listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoCloseTask != null) {
            YYTaskExecutor.removeRunnableFromMainThread(autoCloseTask);
        }
        FloatWindowManager.getInstance().onFloatDestroyed();
    }

    /**
     * Removing itself is harmless once it is running; it then takes the same finish-and-notify
     * path as the close button.
     */
    Runnable autoCloseTask = new Runnable() {
        @Override
        public void run() {
            YYTaskExecutor.removeRunnableFromMainThread(autoCloseTask);
            finish();
            showNotification();
        }
    };

    /**
     * Reposts the float as a notification. It copies floatData.message as JSON with showType
     * forced to 0. If the message is not valid JSON, the error is logged and the report still goes
     * out with msg null, plus an empty extra map.
     */
    public void showNotification() {
        if (floatData == null) {
            return;
        }
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(floatData.message);
            jsonObject.put("showType", 0);
            msg = jsonObject.toString();
        }
        catch (Exception e) {
            Log.e(TAG, "showNotification error:", e);
        }
        ClickEventReporter.getInstance().showNotification(floatData.channelType, floatData.messageId,
                msg, floatData.pushType, new HashMap<>());
    }

    /**
     * A missing KeyguardManager counts as unlocked.
     */
    private boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = false;
        if (km != null) {
            flag = km.isKeyguardLocked();
        }
        Log.i(TAG, "isKeyguardLocked" + flag);
        return flag;
    }

    /**
     * Uses isInteractive from API 20 and isScreenOn before; a missing PowerManager counts as
     * screen off.
     */
    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            boolean isScreenOn;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = pm.isInteractive();
            } else {
                isScreenOn = pm.isScreenOn();
            }
            Log.i(TAG, "isSreenOn: " + isScreenOn);
            return isScreenOn;
        }
        return false;
    }

    /**
     * Back dismisses like the close button and reposts the notification.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YYTaskExecutor.removeRunnableFromMainThread(autoCloseTask);
        finish();
        showNotification();
    }

    /**
     * The keyguard is read at finish time: the fade-out transition is applied only when unlocked,
     * otherwise the default exit is kept.
     */
    @Override
    public void finish() {
        super.finish();
        boolean keyguardLocked = isKeyguardLocked();
        if (!keyguardLocked) {
            overridePendingTransition(0, R.anim.activity_alpha_out);
        }
    }
}
