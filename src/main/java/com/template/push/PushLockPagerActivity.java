/*
 * Shows a push message as a full-screen card gallery above the lock screen. launch packs a
 * PushLockGalleryData into the intent; onCreate lets the window show while locked, blurs the
 * wallpaper behind it and binds the gallery. The PushMessage built from that data carries a docs
 * JSON list of PushLockGalleryItem cards, which goes to one of two adapters chosen by item count.
 * Page changes update the title, description and indicator, and taps dismiss the keyguard (or hand
 * off to FloatWindowManager) before running the card's action. Show, click, swipe and close events
 * are reported with the current card's docId, and the two receivers registered during creation are
 * released in onDestroy.
 */
package com.template.push;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.fix;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.template.push.bean.PushLockGalleryData;
import com.template.push.bean.PushLockGalleryItem;
import com.template.util.DensityUtils;
import com.template.util.GsonUtil;
import com.template.util.RomUtils;
import com.template.util.image.BlurTransformation;
import com.template.util.xml.CommonUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;

import tv.athena.klog.api.KLog;
import tv.athena.util.TimeUtils;

/**
 * description : 锁屏弹出的推送自定义Activity
 * class name : PushLockPagerActivity
 */
public class PushLockPagerActivity extends AppCompatActivity {

    private static final String TAG = "PushLockPagerActivity";
    /**
     * Intent extra key shared by launch and bindGallery; the value is read back with
     * getSerializableExtra and cast, so PushLockGalleryData must be stored as a Serializable.
     */
    private static final String KEY_GALLERY_DATA = "push_lock_gallery_data";

    /**
     * Set in bindGallery; the report methods return early while it is null.
     */
    private PushLockGalleryData galleryData;
    /**
     * Built from galleryData in bindGallery; its docs JSON is parsed again in onResume and the
     * report methods rather than kept as a list.
     */
    private PushMessage pushMessage;

    private View floatContainer;
    private View contentView;
    private View closeButton;
    private LooperPagerView looperPager;
    private PushGalleryIndicator indicator;
    private TextView timeText;
    private TextView yearText;
    private TextView mTitleTv;
    private TextView descText;
    /**
     * bindGallery creates exactly one of these two adapters (single for one or two items, multi
     * for three or more); the other stays null, so code reading the current position checks both.
     */
    private PushGalleryAdapter multiAdapter;
    private PushSingleGalleryAdapter singleAdapter;

    /**
     * Registered during onCreate and released in onDestroy only when non-null, since bindGallery
     * can finish before the time receiver is created.
     */
    private TimeTickReceiver timeTickReceiver;
    private HomeKeyBroadcastReceiver homeKeyReceiver;

    /**
     * galleryData must be non-null because messageId is read for logging first;
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service or
     * receiver.
     */
    public static void launch(Context context, PushLockGalleryData galleryData) {
        KLog.info(TAG, "launch PushLockPagerActivity " + galleryData.messageId);
        Intent intent = new Intent(context, PushLockPagerActivity.class);
        intent.putExtra(KEY_GALLERY_DATA, galleryData);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTranslucentStatus();
        setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // FLAG_SHOW_WHEN_LOCKED lets the window draw above the keyguard; on O_MR1 and later
        // setShowWhenLocked(true) below does the same through the newer API.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Only when RomUtils.isMiuiRom() is true and the version is below O is the keyguard
        // dismissed as soon as the window shows; otherwise it stays locked until a tap asks for
        // dismissal in handleItemClick.
        if (RomUtils.isMiuiRom()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }

        // Called before setContentView; the blurred wallpaper loads asynchronously and replaces
        // the window background only when Glide delivers it.
        loadWallpaperBackground(window);
        setContentView(R.layout.activity_push_lock_pager);
        initView();
        bindGallery(getIntent());
        setupCloseButton();

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1f;
        window.setAttributes(attributes);
        // Registers with the FloatWindowManager singleton; finish later reports back to the same
        // instance through onActivityFinished.
        FloatWindowManager.getInstance().registerActivity(this);
        // Runs even if bindGallery has already called finish, so onDestroy still has a home-key
        // receiver to unregister.
        registerHomeKeyReceiver();
    }

    /**
     * Must run before bindGallery, which writes to the title, description and indicator views
     * found here.
     */
    private void initView() {
        KLog.info(TAG, "initView");
        floatContainer = findViewById(R.id.fl_push_float_container);
        timeText = findViewById(R.id.tv_lock_pager_time);
        yearText = findViewById(R.id.tv_lock_pager_year);
        mTitleTv = findViewById(R.id.lock_pager_title);
        descText = findViewById(R.id.lock_pager_desc);
        contentView = findViewById(R.id.ll_lock_pager_content);
        closeButton = findViewById(R.id.ll_lock_pager_close);
        looperPager = findViewById(R.id.ll_lock_pager_viewpager);
        // Side padding centres one card of width gallery_push_card_w: on a 1080 px screen with a
        // 900 px card it is (1080 - 900) / 2 = 90 px each side, and with clipToPadding off the
        // neighbouring cards show inside that padding.
        int cardPadding = (DensityUtils.getWidthPx() -
            getResources().getDimensionPixelSize(R.dimen.gallery_push_card_w)) / 2;
        looperPager.getViewPager().setClipToPadding(false);
        looperPager.getViewPager().setPadding(cardPadding, 0, cardPadding, 0);
        indicator = findViewById(R.id.tv_lock_pager_navigation);
        // Touches on the empty strips above and below the cards feed handleSwipeTouch, which
        // reports taps versus swipes.
        findViewById(R.id.lock_pager_empty_bottom).setOnTouchListener(this::onBottomTouch);
        findViewById(R.id.lock_pager_empty_top).setOnTouchListener(this::onTopTouch);

        // Fills the clock at once; the time-tick receiver registered in bindGallery refreshes it
        // every minute after that.
        updateTime();
        // 设置宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.width = DensityUtils.getWidthPx();

        ViewGroup.LayoutParams params = floatContainer.getLayoutParams();
        params.height = DensityUtils.getHeightPx();
        params.width = DensityUtils.getWidthPx();
    }

    /**
     * Returning true consumes ACTION_DOWN, so the following MOVE and UP events of the gesture are
     * delivered to this listener as well.
     */
    private boolean onBottomTouch(View v, MotionEvent event) {
        handleSwipeTouch(event);

        return true;
    }

    private boolean onTopTouch(View v, MotionEvent event) {
        handleSwipeTouch(event);

        return true;
    }

    /**
     * Finishes and returns if the extra, the PushMessage or the parsed item list is missing or
     * empty, so the listeners set up afterwards can rely on pushMessage and a non-empty
     * galleryItems.
     */
    private void bindGallery(Intent intent) {
        // 获取galleryData
        if (intent != null && intent.hasExtra(KEY_GALLERY_DATA)) {
            galleryData = (PushLockGalleryData) intent.getSerializableExtra(KEY_GALLERY_DATA);
        }

        if (galleryData == null) {
            KLog.info(TAG, "PushLockGalleryData null");
            finish();
            return;
        }

        pushMessage = PushMessageFactory.create(galleryData.messageId, galleryData.message, galleryData.extend);

        // PushMessageFactory.create can return null; finish is called before logging, and the
        // method still returns right away.
        if (pushMessage == null) {
            finish();
            KLog.info(TAG, "push message null");
            return;
        }
        // 格式化docs字段，取出图片列表
        List<PushLockGalleryItem> galleryItems = GsonUtil.fromJson(pushMessage.docs,
            new TypeToken<List<PushLockGalleryItem>>() {
            }.getType());
        if (galleryItems == null || galleryItems.size() == 0) {
            KLog.info(TAG, "gallery list null");
            finish();
            return;
        }
        // The first card's text is shown before any page change; onPageSelected replaces it later.
        String title = galleryItems.get(0).title;
        String desc = galleryItems.get(0).desc;
        mTitleTv.setText(title);
        descText.setText(desc);
        // The indicator track is 140 dp split evenly among the items: with 4 items each segment is
        // a quarter of that pixel width, and integer division drops any remainder.
        indicator.setIndicatorWidth(DensityUtils.dp2px(140) / galleryItems.size());

        // A single card has nothing to navigate; INVISIBLE hides the indicator but keeps its space
        // in the layout.
        if (galleryItems.size() <= 1) {
            indicator.setVisibility(View.INVISIBLE);
        }

        if (galleryItems.size() <= 2) {
            singleAdapter = new PushSingleGalleryAdapter(this, looperPager);
            singleAdapter.setPosterPath(galleryData.firstPosterPath);
            singleAdapter.setItems(galleryItems);
            // Card taps report click type 2 with the tapped index; title and description taps
            // report type 1 with the adapter's current page.
            singleAdapter.setOnItemClickListener(i -> onSingleItemClick(galleryItems, i));
            mTitleTv.setOnClickListener(v -> onSingleTitleClick(galleryItems, v));
            descText.setOnClickListener(v -> onSingleDescClick(galleryItems, v));

            looperPager.setAdapter(singleAdapter);
        } else {
            multiAdapter = new PushGalleryAdapter(this, looperPager);
            multiAdapter.setPosterPath(galleryData.firstPosterPath);
            multiAdapter.setItems(galleryItems);
            multiAdapter.setOnItemClickListener(i -> onMultiItemClick(galleryItems, i));
            mTitleTv.setOnClickListener(v -> onMultiTitleClick(galleryItems, v));
            descText.setOnClickListener(v -> onMultiDescClick(galleryItems, v));

            looperPager.setAdapter(multiAdapter);
        }

        // Auto-play advances every 4000 ms with a 600 ms page animation; onPause and onResume stop
        // and restart it.
        looperPager.setPlayDelay(4000);
        looperPager.setAnimationDurtion(600);
        // 设置转场动画
        looperPager.getViewPager().setPageTransformer(false, new PushPageTransformer(this));

        // The looper pager's positions can run past the item count, so both callbacks below take
        // the position modulo the number of items.
        looperPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves one segment per page plus the scrolled fraction: with 3
                // items, a 40 px segment, position 4 and offset 0.5, translationX = 40 * (4 % 3) +
                // 0.5 * 40 = 60.
                float translationX =
                    indicator.getIndicatorWidth() * (position % galleryItems.size())
                        + positionOffset * indicator.getIndicatorWidth();
                indicator.setIndicatorTranslationX(translationX);
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }

            @Override
            public void onPageSelected(int page) {
                int newPage = page % galleryItems.size();
                // Only one adapter is non-null, so exactly one of these two updates runs.
                if (multiAdapter != null) {
                    multiAdapter.setSelectedPosition(newPage);
                }

                if (singleAdapter != null) {
                    singleAdapter.setSelectedPosition(newPage);
                }

                String title = galleryItems.get(newPage).title;
                String desc = galleryItems.get(newPage).desc;

                mTitleTv.setText(title);
                descText.setText(desc);

                // Each page selection reports a show with type 2; onResume reports type 1.
                reportShow(galleryItems.get(newPage).docId, 2);
            }
        });

        //加入时间变化广播监听
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        registerReceiver(timeTickReceiver, timeFilter);

        FloatWindowManager.getInstance().setGalleryShown(true);
    }

    /**
     * Card taps pass the index the adapter reports; the title and description handlers use the
     * adapter's current page instead.
     */
    private void onSingleItemClick(List<PushLockGalleryItem> items, int i) {
        handleItemClick(items, i, 2);
    }

    private void onSingleTitleClick(List<PushLockGalleryItem> items, View v) {
        // singleAdapter is non-null here because these listeners are attached only in the branch
        // that creates it.
        handleItemClick(items, singleAdapter.getCurrentPosition(), 1);
    }

    private void onSingleDescClick(List<PushLockGalleryItem> items, View v) {
        handleItemClick(items, singleAdapter.getCurrentPosition(), 1);
    }

    private void onMultiItemClick(List<PushLockGalleryItem> items, int i) {
        handleItemClick(items, i, 2);
    }

    private void onMultiTitleClick(List<PushLockGalleryItem> items, View v) {
        // multiAdapter is non-null here because these listeners are attached only in the
        // three-or-more branch.
        handleItemClick(items, multiAdapter.getCurrentPosition(), 1);
    }

    private void onMultiDescClick(List<PushLockGalleryItem> items, View v) {
        handleItemClick(items, multiAdapter.getCurrentPosition(), 1);
    }

    /**
     * The listener reports a close with metric 2, the same value onKeyDown uses for the Home key,
     * and then finishes the activity.
     */
    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // 注册广播接收者
        homeKeyReceiver = new HomeKeyBroadcastReceiver(new HomeKeyBroadcastReceiver.HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                reportClose(2);
                finish();
            }
        });

        registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * Left empty so that Back never closes the gallery.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false before reaching super.onKeyDown, so the key is not handled here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }

        // After finishing, the key event still goes on to super.onKeyDown.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            reportClose(2);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gesture state for handleSwipeTouch, shared by both empty strips: the raw down position and
     * whether the finger has gone past the move threshold.
     */
    float touchDownX;
    float touchDownY;
    boolean touchMoved = false;

    /**
     * A gesture counts as a swipe once it moves more than 10 px on either axis from ACTION_DOWN.
     * For example, down at (100, 200) and a move to (105, 215) gives a vertical change of 15 > 10,
     * so touchMoved becomes true. UP or CANCEL then reports move 2 for a swipe and 1 for a tap.
     */
    private void handleSwipeTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KLog.info(TAG, "animation action down");
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                touchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                KLog.info(TAG, "animation action move");
                if (Math.abs(event.getRawX() - touchDownX) > 10
                        || Math.abs(event.getRawY() - touchDownY) > 10) {
                    touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMoved) {
                    reportMove(2);
                } else {
                    reportMove(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * From O onward, when RomUtils.isOppoRom() is false, a locked keyguard is asked to dismiss,
     * and the card action runs on success or on error but not on cancel. On the other path, a
     * locked device finishes and reopens the gallery in the float window at the same position. An
     * unlocked device runs the action directly, and the click is reported every time, even when no
     * KeyguardManager is available.
     */
    private void handleItemClick(List<PushLockGalleryItem> items, int position, int type) {
        KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !RomUtils.isOppoRom()) {
                if (isKeyguardLocked()) {
                    manager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                        @Override
                        public void onDismissError() {
                            KLog.info(TAG, "onDismissError");
                            // 解锁失败也执行
                            executeItemAction(items, position);
                            super.onDismissError();
                        }

                        @Override
                        public void onDismissSucceeded() {
                            KLog.info(TAG, "onDismissSucceeded");
                            executeItemAction(items, position);
                            super.onDismissSucceeded();
                        }

                        @Override
                        public void onDismissCancelled() {
                            KLog.info(TAG, "onDismissCancelled");
                            super.onDismissCancelled();
                        }
                    });
                } else {
                    executeItemAction(items, position);
                }
            } else {
                if (isKeyguardLocked()) {
                    // The float window is hidden, this activity finishes, and the window is then
                    // shown again with galleryData and the tapped position.
                    FloatWindowManager.getInstance().hideFloatWindow();
                    finish();
                    FloatWindowManager.getInstance().showFloatWindow(galleryData, position);
                } else {
                    executeItemAction(items, position);
                }
            }
        }

        reportClick(items.get(position).docId, type);
    }

    /**
     * Does nothing while pushMessage is null; otherwise it sends the card's action with the push
     * id through FloatWindowManager, finishes, and hides any float window.
     */
    private void executeItemAction(List<PushLockGalleryItem> items, int position) {
        if (pushMessage == null) {
            return;
        }
        PushLockGalleryItem item = items.get(position);
        FloatWindowManager.getInstance().reportPushAction(pushMessage.pushId, item.action);

        finish();
        FloatWindowManager.getInstance().hideFloatWindow();
    }

    private void setupCloseButton() {
        // Reports close metric 1 before doing anything else. From O onward, when
        // RomUtils.isOppoRom() is false, it asks to dismiss a locked keyguard with no callback;
        // otherwise it hides the float window. The activity finishes in every case.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClose(1);
                KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if (manager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !RomUtils.isOppoRom()) {
                        if (isKeyguardLocked()) {
                            manager.requestDismissKeyguard(PushLockPagerActivity.this, null);
                        }
                    } else {
                        FloatWindowManager.getInstance().hideFloatWindow();
                    }
                }

                finish();
            }
        });
    }

    /**
     * 更新时间
     */
    private void updateTime() {
        // Minutes are padded with a leading zero by hand but hours are not, so 9:05 shows as
        // "9:05" and 14:30 as "14:30".
        int hour = TimeUtils.getHourOfDay(System.currentTimeMillis());
        int minute = TimeUtils.getMinuteOfHour(System.currentTimeMillis());

        if (minute < 10) {
            timeText.setText(hour + ":" + ("0" + minute));
        } else {
            timeText.setText(hour + ":" + minute);
        }

        yearText.setText(TimeUtils.formatTime(System.currentTimeMillis(), "year.mon.day"));
    }

    /**
     * 动态监听设置时间广播接收器
     */
    class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }
        }
    }


    @SuppressLint("CheckResult")
    private void loadWallpaperBackground(final Window window) {
        try {
            int checkPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                window.setBackgroundDrawableResource(R.drawable.icon_gallery_bg_default);
            } else {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                if (wallpaperDrawable != null) {
                    Glide.with(this).load(wallpaperDrawable)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 2)))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                KLog.info(TAG, "load wallpager success");
                                window.setBackgroundDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                KLog.info(TAG, "load wallpager onLoadCleared");
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                KLog.info(TAG, "load wallpager onLoadFailed");
                                super.onLoadFailed(errorDrawable);
                            }
                        });
                } else {
                    window.setBackgroundDrawableResource(R.drawable.icon_gallery_bg_default);
                }
            }
        } catch (Exception ex) {
            KLog.errorWithThrowable(TAG, "checkSelfPermission error:", ex);
            window.setBackgroundDrawableResource(R.drawable.icon_gallery_bg_default);
        }
    }

    @Override
    protected void onPause() {
        KLog.info(TAG, "onPause");
        if (looperPager != null) {
            looperPager.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        fix.a(this);
        KLog.info(TAG, "onResume");
        if (looperPager != null) {
            looperPager.resume();
        }
        if (isScreenOn()) {
            if (pushMessage != null) {
                List<PushLockGalleryItem> galleryItems = GsonUtil.fromJson(pushMessage.docs,
                    new TypeToken<List<PushLockGalleryItem>>() {
                    }.getType());
                if (galleryItems == null || galleryItems.size() == 0) {
                    KLog.info(TAG, "gallery list null");
                    return;
                }

                // Stays empty when neither adapter exists, which happens after bindGallery
                // finishes early.
                String docId = "";
                if (multiAdapter != null) {
                    docId = galleryItems.get(multiAdapter.getCurrentPosition()).docId;
                }

                if (singleAdapter != null) {
                    docId = galleryItems.get(singleAdapter.getCurrentPosition()).docId;
                }

                reportShow(docId, 1);
            }
        }
        fix.a(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }

        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    /**
     * Returns false when no KeyguardManager is available.
     */
    private boolean isKeyguardLocked() {
        KeyguardManager manager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean isKeyguardLocked = false;
        if (manager != null) {
            isKeyguardLocked = manager.isKeyguardLocked();
        }
        KLog.info(TAG, "isKeyguardLocked" + isKeyguardLocked);
        return isKeyguardLocked;
    }

    /**
     * 上报关闭图集事件
     */
    private void reportClose(int metrics) {
        KLog.info(TAG, "report gallery content close: " + metrics);
        if (CommonUtils.isFastClick(500)) {
            return;
        }

        if (galleryData == null || pushMessage == null) {
            return;
        }

        // 格式化docs字段，取出图片列表
        List<PushLockGalleryItem> galleryItems = GsonUtil.fromJson(pushMessage.docs,
            new TypeToken<List<PushLockGalleryItem>>() {
            }.getType());
        if (galleryItems == null || galleryItems.size() == 0) {
            KLog.info(TAG, "gallery list null");
            return;
        }

        String docId = "";
        if (multiAdapter != null) {
            docId = galleryItems.get(multiAdapter.getCurrentPosition()).docId;
        }

        if (singleAdapter != null) {
            docId = galleryItems.get(singleAdapter.getCurrentPosition()).docId;
        }

        // All four report methods fill key1 to key7 the same way; only the event code and the
        // meaning of key8 differ.
        Property property = new Property();
        property.putString("key1", String.valueOf(pushMessage == null ? 0 : pushMessage.pushId));
        property.putString("key2", pushMessage == null ? "-1" : pushMessage.serviceType);
        property.putString("key3", galleryData.channelType);
        property.putString("key4", ClickEventReporter.getInstance().getChannelName(galleryData.channelType));
        property.putString("key5", String.valueOf(pushMessage == null ? -1 : pushMessage.pushStyle));
        property.putString("key6", "3");
        property.putString("key7", docId);
        property.putString("key8", String.valueOf(metrics));

        HiidoSDK.instance().reportTimesEvent(0, "11101", "0008", property);
    }

    /**
     * 上报卡片显示事件
     */
    private void reportShow(String docId, int type) {
        KLog.info(TAG, "report gallery content show：" + docId);
        if (galleryData == null) {
            return;
        }
        Property property = new Property();
        property.putString("key1", String.valueOf(pushMessage == null ? 0 : pushMessage.pushId));
        property.putString("key2", pushMessage == null ? "-1" : pushMessage.serviceType);
        property.putString("key3", galleryData.channelType);
        property.putString("key4", ClickEventReporter.getInstance().getChannelName(galleryData.channelType));
        property.putString("key5", String.valueOf(pushMessage == null ? -1 : pushMessage.pushStyle));
        property.putString("key6", "3");
        property.putString("key7", docId);
        property.putString("key8", String.valueOf(type));

        HiidoSDK.instance().reportTimesEvent(0, "11101", "0009", property);
    }

    /**
     * 上报图集内容点击事件
     */
    private void reportClick(String docId, int type) {
        KLog.info(TAG, "report gallery content click: " + docId);
        if (galleryData == null) {
            return;
        }
        Property property = new Property();
        property.putString("key1", String.valueOf(pushMessage == null ? "0" : pushMessage.pushId));
        property.putString("key2", pushMessage == null ? "-1" : pushMessage.serviceType);
        property.putString("key3", galleryData.channelType);
        property.putString("key4", ClickEventReporter.getInstance().getChannelName(galleryData.channelType));
        property.putString("key5", String.valueOf(pushMessage == null ? -1 : pushMessage.pushStyle));
        property.putString("key6", "3");
        property.putString("key7", docId);
        property.putString("key8", String.valueOf(type));

        HiidoSDK.instance().reportTimesEvent(0, "11101", "0002", property);
    }

    /**
     * 上报图集划动事件
     *
     * @param metrics 1 轻点；2有划动
     */
    private void reportMove(int metrics) {
        // The current card's docId is looked up the same way as in reportClose and sent together
        // with the tap-or-swipe metric.
        KLog.info(TAG, "report gallery move: " + metrics);
        if (galleryData == null || pushMessage == null) {
            return;
        }

        // 格式化docs字段，取出图片列表
        List<PushLockGalleryItem> galleryItems = GsonUtil.fromJson(pushMessage.docs,
            new TypeToken<List<PushLockGalleryItem>>() {
            }.getType());
        if (galleryItems == null || galleryItems.size() == 0) {
            KLog.info(TAG, "gallery list null");
            return;
        }

        String docId = "";
        if (multiAdapter != null) {
            docId = galleryItems.get(multiAdapter.getCurrentPosition()).docId;
        }

        if (singleAdapter != null) {
            docId = galleryItems.get(singleAdapter.getCurrentPosition()).docId;
        }

        Property property = new Property();
        property.putString("key1", String.valueOf(pushMessage == null ? 0 : pushMessage.pushId));
        property.putString("key2", pushMessage == null ? "-1" : pushMessage.serviceType);
        property.putString("key3", galleryData.channelType);
        property.putString("key4", ClickEventReporter.getInstance().getChannelName(galleryData.channelType));
        property.putString("key5", String.valueOf(pushMessage == null ? -1 : pushMessage.pushStyle));
        property.putString("key6", "3");
        property.putString("key7", docId);
        property.putString("key8", String.valueOf(metrics));

        HiidoSDK.instance().reportTimesEvent(0, "11101", "0010", property);
    }


    @Override
    public void finish() {
        super.finish();
        KLog.info(TAG, "finish");
        FloatWindowManager.getInstance().onActivityFinished();

        if (!isKeyguardLocked()) {
            overridePendingTransition(0, R.anim.activity_alpha_out);
        }
    }

    /**
     * 状态栏透明化
     */
    public void setTranslucentStatus() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 设置状态栏背景色
     */
    public void setStatusBarColor(int color) {
        // Does nothing below Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Uses isInteractive from KITKAT_WATCH onward and isScreenOn before that; returns false when
     * no PowerManager is available.
     */
    private boolean isScreenOn() {
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = manager.isInteractive();
            } else {
                isScreenOn = manager.isScreenOn();
            }

            KLog.info(TAG, "isSreenOn: " + isScreenOn);
        }

        return isScreenOn;
    }
}
