/*
 * Shows one material item for editing, along with items recommended next to it. initData either
 * takes the item from a serialized "detail" extra or fetches it by its "bi_id" extra. Either way,
 * dispatchMaterialItem makes it the current item, pushes it into the edit and record view models
 * and shows the edit fragment. loadRecommendations then adds a recommendation layout and, for
 * items with a camera type, requests a list that is stored behind the current item. Scroll
 * positions from two sources toggle an up-to-top button, a fast rightward fling closes the screen,
 * and bus subscribers switch the item, scroll to the top or finish.
 */
package com.template.list.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import framework.core.annotation.Subscribe;
import framework.core.log.util.Logger;
import framework.core.runtime.message.EventBus;
import framework.core.runtime.service.ServiceLocator;

import com.ad.admob.GpAdIds;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralavo.ad.GpAdService;
import com.gyf.barlibrary.ImmersionBar;
import com.template.common.network.http.HttpMasterV2;
import com.template.common.network.util.CachePolicy;
import com.template.common.network.util.DataFrom;
import com.template.edit.videoeditor.MaterialEditModel;
import com.template.edit.videoeditor.base.app.BaseActivityWrapper;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;
import com.template.edit.videoeditor.pojo.MaterialItem;
import com.template.edit.videoeditor.record.EffectRecordModel;
import com.template.edit.videoeditor.record.RecordState;
import com.template.list.R;
import com.template.list.edit.net.MaterialRecommendListRsp;
import com.template.list.widget.MaterialRecommendLayout;
import com.template.list.widget.MultiStatusView;
import com.template.util.DensityUtils;
import com.template.util.IWatchActivityScroll;
import com.template.util.ScreenUtils;
import com.template.util.ScrollObservable;
import com.template.util.ScrollObserver;
import com.template.util.log.MLog;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.template.util.toast.NorToast;
import com.template.util.toast.SafetyToastUtil;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.AppActionbar;
import com.template.util.widget.ExNestedScrollView;

import io.reactivex.disposables.CompositeDisposable;

import lib.ad.core.loader.NativeBannerAdLoader;
import lib.biz.common.event.ActivityFinishEvent;
import lib.biz.common.event.ServerShareEvent;
import lib.biz.effect.camera.component.event.ItemListEvent;
import lib.biz.effect.camera.resource.ResourceInitializer;
import lib.biz.material.edit.detail.MaterialByIdRequest;
import lib.biz.material.edit.event.FragmentExitEvent;
import lib.biz.material.edit.holder.MaterialEditHolder;
import lib.biz.material.edit.recommend.MaterialRecommendRequest;
import lib.biz.network.http.api.callback.DataCallback;
import lib.biz.network.http.api.error.ErrorInfo;
import lib.config.ad.AdIdsProvider;
import lib.model.cache.ResourceCache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mt.service.abtest.IMaterialRecommendService;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;
import mt.service.template.IMaterialService;

/**
 * The route path fills the fields from "bi_id", "position", "from" and "tabtype"; launch() writes
 * a different set of keys, which initData reads instead.
 */
@Route(path = "/templatelist/domake")
public class MaterialEditActivity extends BaseActivityWrapper implements ViewTreeObserver.OnGlobalLayoutListener, ScrollObserver {

    /**
     * This is the container that showFragment fills with the content fragment, under the tag
     * "tag_material_container" that dispatchMaterialItem looks up for reuse.
     */
    public static final int HEADER_LAYOUT_ID = R.id.header_layout;

    /**
     * Static, so every instance shares it and getSharedHolder reaches it without an instance. It
     * gets the list position in initData and the current item on each load or selection, and
     * onDestroy of any instance clears that item.
     */
    public static final MaterialEditHolder holder = new MaterialEditHolder();

    /**
     * Static guard used by initOnce, so ResourceInitializer.init runs once per process however
     * many times the activity is created.
     */
    public static Boolean isInited = false;

    public boolean isEditing;

    @Autowired(name = "bi_id")
    public String biId;

    /**
     * initData and onNewIntent also read "list_position", the key that launch() writes;
     * onNewIntent falls back to 0 when that key is missing.
     */
    @Autowired(name = "position")
    public int listPosition;

    /**
     * Forced to 33 whenever pushId is positive; otherwise onNewIntent can replace it from
     * "from_flag". The value is copied into the edit model and onto the item as its sourceFrom.
     */
    @Autowired(name = "from")
    public int fromFlag;

    /**
     * The route injector assigns getStringExtra("tabtype") here, which yields null when that extra
     * is absent; initData replaces the value when "exe_key_tab_type" is present.
     */
    @Autowired(name = "tabtype")
    public String tabType = "";

    public ExNestedScrollView scrollView;

    public View upToTopButton;

    /**
     * Holds the scroll view's absolute scrollY, not a per-event change. It is reset to 0 by both
     * scroll-to-top paths.
     */
    public int scrollDelta = 0;

    /**
     * The offset last reported by the recommendation layout through onScroll; updateScrollState
     * adds it to scrollDelta.
     */
    public int scrollOffset = 0;

    public MultiStatusView statusView;
    public TextView subTitleView;

    /** 当前素材 */
    public MaterialItem materialItem;
    public boolean isGif;

    public View rootView;
    public MaterialEditBaseFragment contentFragment;

    public ViewGroup refreshContainer;
    public GestureDetector gestureDetector;
    /**
     * Kept across recreation under "extra_output_camera" and "extra_output_crop" by the save and
     * restore callbacks.
     */
    public String cameraOutputPath,cropOutputPath;

    public AppActionbar actionBar;

    /**
     * Passed to the edit fragment. It is 33 for push launches; otherwise onNewIntent reads it from
     * "source_from", with 99 as the default.
     */
    public int sourceFrom;

    // 编辑 ViewModel
    public MaterialEditModel editModel;

    // 推荐 ViewModel
    public EffectRecordModel recordModel;

    public View recommendLayout;

    /**
     * Read from "ext_push_id" in onNewIntent. Any positive value makes both fromFlag and
     * sourceFrom 33, in initData as well.
     */
    public long pushId = 0;

    public String overrideTag = null, overrideTitle = null, overrideKey = null;
    /**
     * When non-empty, these replace the item's dispatchId and strategy in dispatchMaterialItem; a
     * null or empty value keeps the item's own.
     */
    public String dispatchIdOverride = null, strategyOverride = null;

    //是否是MvMaster进来 默认不是
    public Boolean isMvMaster = false;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only by loadBottomAd and destroyed in onDestroy when non-null. It stays null for
     * purchased users, or when the ad ids or the ad service are missing.
     */
    public NativeBannerAdLoader bannerAdLoader = null;

    /**
     * Stays 0 until updateScrollState first measures the display; after that it caches the height
     * in pixels that getScrollThreshold scales.
     */
    public int screenHeight = 0;

    /**
     * Disposed in onDestroy; RxJava disposes anything added to a disposed CompositeDisposable
     * immediately.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public interface EditCallback {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ScreenUtils.getInstance().init(this);
        // Bus registration and both view models are set up before super.onCreate, so they already
        // exist when it runs. initView, initData and initListeners all dereference recordModel or
        // editModel. The registration is undone in onDestroy.
        EventBus.bus.register(this);
        // 初始化 ViewModel
        recordModel = ViewModelProviders.of(this).get(EffectRecordModel.class);
        // 编辑 ViewModel
        editModel = ViewModelProviders.of(this).get(MaterialEditModel.class);

        super.onCreate(savedInstanceState);

        // isMvMaster is set from "ext_key_is_mvmaster" in initData. When true, the screen enters
        // from the bottom instead of from the right.
        if (isMvMaster) {
            //如果是MvMaster的备选素材会从下方弹出
            overridePendingTransition(R.anim.slide_enter_from_bottom_fast, R.anim.activity_anim_null);
        } else {
            overridePendingTransition(R.anim.slide_enter_from_right, R.anim.activity_anim_null);
        }

        VelocityTracker.obtain();
        // Must run before the first touch arrives, because dispatchTouchEvent calls
        // gestureDetector without a null check.
        setupGestureDetector();

        initOnce();


        // 判断内部存储空间，低于200M 将 warning
        if (!isInternalStorageReady2()) {//提醒存储空间不足
            SafetyToastUtil.wrap(Toast.makeText(this.getApplicationContext(), this.getString(R.string.low_space_warning), Toast.LENGTH_SHORT)).show();
        }

        // 预加载hair模型
        String[] modelPaths = {this.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "venus_hair.vnmodel"};
        ResourceCache.getInstance().preload(modelPaths);
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        // Because holder is static, this clears the item that getSharedHolder returns to every
        // caller, not just to this instance.
        holder.setMaterialItem(null);
        disposables.dispose();
        gestureDetector = null;

        // Pairs with the registration in initView, so later layout passes stop calling
        // onGlobalLayout on this destroyed activity.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        super.onDestroy();
        EventBus.bus.unregister(this);
        // The loader can exist even when no ad view was added, because loadBottomAd creates it
        // before checking the ad id.
        if (bannerAdLoader!=null){
            bannerAdLoader.destroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void goBack() {
        // isSlideBlocked always returns false, so both back paths always proceed. The transition
        // is overridden right after the base call so that the exit uses slide_exit_from_left.
        if (!isSlideBlocked()) {
            super.goBack();
            overridePendingTransition(R.anim.activity_anim_null, R.anim.slide_exit_from_left);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isSlideBlocked()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_anim_null, R.anim.slide_exit_from_left);
        }
    }

    @Override
    public void configActionBar(AppActionbar actionBar) {
        super.configActionBar(actionBar);
        this.actionBar = actionBar;
        actionBar.showBottomLine(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bi_material_edit_activity;
    }

    @Override
    public void configImmersionBar(ImmersionBar immersionBar) {
        super.configImmersionBar(immersionBar);
        immersionBar.navigationBarWithKitkatEnable(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        refreshContainer = findViewById(R.id.pull_to_refresh_framelayout);
        TextView titleText = findViewById(R.id.action_bar_title_tv);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        subTitleView = findViewById(R.id.sub_title_tv);

        scrollView = findViewById(R.id.edit_srcollview);
        upToTopButton = findViewById(R.id.up_to_top);

        // The content root is observed so that onGlobalLayout can publish its height to editModel.
        rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Restores the list that onSaveInstanceState wrote, so the record model shows the
        // recommendations again without a new request.
        if(savedInstanceState != null && (savedInstanceState.getSerializable("recommend_list")) != null){
            List<MaterialItemInfo> cacheRecommendList = (List<MaterialItemInfo>) savedInstanceState.getSerializable("recommend_list");
            recordModel.getRecommendList().setValue(cacheRecommendList);
        }

        statusView = findViewById(R.id.reload_view);

        statusView.setStatus(2);
        statusView.setErrorImage(R.drawable.search_network_error);
        // Retry path: a tap reloads by "bi_id" from the current intent, and finishes the activity
        // when that extra is missing or empty.
        statusView.setOuterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMaterialFromIntent(getIntent());
            }
        });

        loadBottomAd();
    }

    public final void loadBottomAd() {
        IBillingService service = ServiceLocator.locator.getService(IBillingProxyService.class);
        // Returns before touching any view when the purchase proxy reports a purchase. A missing
        // service counts as not purchased.
        if (service != null && service.isPurchased()) { //Vip用户不加载广告
            return;
        }
        FrameLayout adContainerFl = findViewById(R.id.adContainerFl);
        GpAdIds adIds = AdIdsProvider.instance.getAdIds();
        GpAdService service1 = ServiceLocator.locator.getService(GpAdService.class);
        // Both the ad id table and the ad service are required; without either one, no loader is
        // created.
        if (adIds == null || service1 == null) {
            return;
        }
        bannerAdLoader = service1.createNativeBannerUnifiedAdLoader();
        String materialEditBottomAdId = adIds.getMaterialEditBottomAdId();
        Logger.debug("MaterialEditActivity", "MaterialEditBottomAdId:" + materialEditBottomAdId);
        // Only with a configured id is the container cleared and filled. The ad view spans the
        // width, wraps its height and sits 10dp below the top, and loading starts once the view is
        // attached.
        if (materialEditBottomAdId != null && bannerAdLoader != null) {
            adContainerFl.removeAllViews();
            View adview = bannerAdLoader.createAdView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dp2px(10.0F);
            adview.setLayoutParams(params);
            adContainerFl.addView(adview);
            bannerAdLoader.loadAd(materialEditBottomAdId);
        }
    }

    @Override
    public void initData() {
        onInitDone();
        if(pushId > 0){
            fromFlag = 33;
            sourceFrom = 33;
        }
        Intent intent = getIntent();

        // These are the keys that launch() writes. When present, they override what the route
        // injector put into listPosition and tabType.
        if ( intent.hasExtra("list_position")) {
            listPosition = intent.getIntExtra("list_position", 0);
        }
        if (intent.hasExtra("exe_key_tab_type")) {
            tabType = intent.getStringExtra("exe_key_tab_type");
        }
        //获取Intent中 是否来自MvMaster
        isMvMaster = intent.getBooleanExtra("ext_key_is_mvmaster", false);
        if(isMvMaster){//如果是vMaster 编辑Activity中 也设置为Vmaster的状态
            editModel.setMvMasterMode(true);
        }
        // The holder gets the list position before any item is known, on every path, including the
        // one that ends in finish().
        holder.setListPosition(listPosition);
        // 数据中已经包含完整的 MaterialItem 数据时，不需要到服务器拉取
        if (intent.hasExtra("detail")) {
            MaterialItem materialItem = (MaterialItem) intent.getSerializableExtra("detail");
            if(materialItem != null){
                holder.setMaterialItem(materialItem);
                setTitleText(materialItem.biName == null ? "" : materialItem.biName);
                // Order matters here: dispatchMaterialItem sets the materialItem field, which
                // updateAuthorText reads and from which loadRecommendations builds its request.
                dispatchMaterialItem(materialItem);
                updateAuthorText();
                loadRecommendations(materialItem);
            }else {
                loadMaterialFromIntent(intent);
            }
        } else if (intent.hasExtra("bi_id")) {
            loadMaterialFromIntent(intent);
        } else {
            finish();
        }
    }

    /**
     * Does nothing until both the current item and the subtitle view exist. An empty or null
     * author name hides the subtitle instead of showing an empty credit.
     */
    public final void updateAuthorText() {
        if(materialItem != null && subTitleView != null) {
            if (TextUtils.isEmpty(materialItem.authorName)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(getString(R.string.provide_by_s, materialItem.authorName));
                subTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Multiplies the block size by the number of available blocks on the data partition and
     * compares the result with 200 MiB (209,715,200 bytes). For example, 51,200 free blocks of
     * 4,096 bytes give exactly 209,715,200 bytes, which counts as ready because the test is >=.
     */
    public boolean isInternalStorageReady2() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long bSize = statFs.getBlockSizeLong();
        long bCount = statFs.getAvailableBlocksLong();
        long availableStorage = bSize * bCount;
        boolean res = availableStorage >= 200L * 1024L * 1024L;
        MLog.debug("MaterialEditActivity", "isInternalStorageReady():" + res + ", availableStorage = " + availableStorage);
        return res;
    }

    public MaterialItem getMaterialItem() {
        return materialItem;
    }
    /**
     * A fling must travel more than one sixth of the window width to the right; on a 1080 px wide
     * window, that is more than 180 px.
     */
    public final void setupGestureDetector() {
        final int slideDistanceThresh = ScreenUtils.getInstance().getWindowWidthPixels() / 6;
        GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (null == e1 || null == e2) {
                    Logger.error("MaterialEditActivity", "onFling null == e1 || null == e2");
                    return false;
                }

                // The content fragment is asked first; if it intercepts the fling, the activity
                // does not treat it as a back swipe.
                if (null != contentFragment && contentFragment.interceptFling(e2)) {
                    return false;
                }

                float slideDistance = e2.getRawX() - e1.getRawX();
                // The motion must also be mostly horizontal and fast. With velocityX 1000 and
                // velocityY 500 the ratio is 0.5 and the fling passes, while velocityX 200 fails
                // the speed test. A zero velocityX gives Infinity or NaN from the float division,
                // not an exception, and both fail the ratio test.
                if (slideDistance > slideDistanceThresh &&
                        Math.abs(velocityY / velocityX) < 0.8 &&
                        Math.abs(velocityX) > 300) {
                    MaterialEditActivity.this.finish();
                    MaterialEditActivity.this.overridePendingTransition(R.anim.activity_anim_null,
                            R.anim.slide_exit_from_left);
                    return true;
                }
                return false;
            }
        };
        gestureDetector = new GestureDetector(this, onGestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event as handled, the views below never receive it.
        boolean ret = gestureDetector.onTouchEvent(ev);
        return ret || super.dispatchTouchEvent(ev);
    }

    @Override
    public void initListeners() {
        // Even an empty listener makes the container clickable, so taps on it are consumed there.
        refreshContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // While recording, the left and title areas become INVISIBLE and keep their layout space;
        // any other state shows them again.
        recordModel.getStateLiveData().observe(this, it -> {
            int visibility = it == RecordState.RECORDING ? View.INVISIBLE : View.VISIBLE;
            getActionBarView().getLeftLayout().setVisibility(visibility);
            getActionBarView().getTitleLayout().setVisibility(visibility);
        });
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            scrollDelta = scrollY;
            updateScrollState();
        });

        upToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
                // The recommendation layout keeps its own scroll position, so it is sent to its
                // top as well. Both offsets are then zeroed, and the check that follows hides the
                // button.
                if(recommendLayout instanceof ScrollObservable){
                    ((ScrollObservable) recommendLayout).scrollTop();
                }
                scrollDelta = 0;
                scrollOffset = 0;
                updateScrollState();
            }
        });
    }

    /**
     * The result is 1.5 screen heights, truncated to an int; a 1920 px screen gives 2880.
     */
    public final int getScrollThreshold(){
        return (int) (screenHeight * 1.5);
    }

    public final void updateScrollState(){
        int allDist = scrollDelta + scrollOffset;
        // The fragment is told only the scroll view's own position, not the combined distance.
        if (contentFragment != null && contentFragment instanceof IWatchActivityScroll) {
            ((IWatchActivityScroll) contentFragment).onScroll(scrollDelta);
        }
        // The display height is measured on first use. The strict comparisons below leave a dead
        // point: with a threshold of 2880, 3000 shows the button, 2000 hides it, and exactly 2880
        // leaves it as it is.
        if (screenHeight <= 0) {
            Display display = ScreenUtils.getDisplay(MaterialEditActivity.this);
            screenHeight = display.getHeight();
        }
        //大于1.5屏幕高度的时候出现
        if (allDist > getScrollThreshold() && upToTopButton.getVisibility() != View.VISIBLE) {
            upToTopButton.setVisibility(View.VISIBLE);
        } else if (allDist < getScrollThreshold() && upToTopButton.getVisibility() == View.VISIBLE) {
            upToTopButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void initOnce() {
        if( !isInited ) {
            ResourceInitializer.init();
            isInited = true;
        }
    }

    public final void onInitDone() {
    }
    @Override
    public void onGlobalLayout() {
        int r = rootView.getHeight();
        // Only a changed height is posted, so ordinary layout passes do not notify rootHeight
        // observers again with the same value.
        if (r != editModel.getRootHeight().getValue()) {
            editModel.getRootHeight().setValue(r);
        }
    }

    public final void onReadyForEdit() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 108 stop after the base class has seen them; every other result
        // is forwarded to the content fragment, if one exists.
        if (requestCode == 108) {
            return;
        }
        if (null != contentFragment) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            String newBiId = intent.getStringExtra("bi_id");
            listPosition = intent.getIntExtra("list_position", 0);
            pushId = intent.getLongExtra("ext_push_id",0);
            if(pushId > 0){
                fromFlag = 33;
                sourceFrom = 33;
            }else {
                fromFlag = intent.getIntExtra("from_flag", fromFlag);
                sourceFrom = intent.getIntExtra("source_from", 99);
            }
            // When the activity was opened with a serialized item, biId is filled from that item,
            // so an intent for the same item is recognised and does not trigger a reload.
            if (materialItem != null && biId == null) {
                biId = materialItem.getBiIdOrMateriaId();
            }
            // Only a different id triggers a reload. The old item is cleared from the field and
            // from editModel before the request starts.
            if (newBiId != null && !newBiId.equals(biId)) {
                biId = newBiId;
                materialItem = null;
                editModel.setMaterialItem(null);
                loadMaterialFromIntent(intent);
            }

            // The existing edit fragment gets the new flags in its arguments and is prepared again
            // with fromFlag, whether or not the item changed.
            if (contentFragment instanceof MaterialLocalVideoEditFragment) {
                contentFragment.getArguments().putInt("from_flag", fromFlag);
                contentFragment.getArguments().putInt("source_from", sourceFrom);
                ((MaterialLocalVideoEditFragment) contentFragment).onFragmentPrepared(0L, fromFlag);
            }

            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (contentFragment != null) {
            contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final boolean isSlideBlocked() {
        return false;
    }

    public void hideRecommendLayout() {
        if (recommendLayout != null){
            recommendLayout.setVisibility(View.GONE);
        }
    }


    @Subscribe
    public void onActivityFinish(ActivityFinishEvent event) {
        // Finishes on any ActivityFinishEvent, without looking at its content.
        finish();
    }

    @Subscribe
    public void onFragmentExitEvent(FragmentExitEvent event) {
        if (null != materialItem && materialItem.containCameraType()) {
        }
    }


    public final void loadRecommendations(MaterialItem materialItem){
        // The material service is told about the item even when no recommendation request follows.
        IMaterialService service = ServiceLocator.locator.getService(IMaterialService.class);
        if (service != null) {
            service.setLastMaterial(materialItem);
        }

        // The layout is created at most once per instance. If the recommendation service is
        // missing, the layout stays null, and the next call tries again.
        if(recommendLayout == null) {
            IMaterialRecommendService recommendService = ServiceLocator.locator.getService(IMaterialRecommendService.class);
            if (recommendService != null) {
                recommendLayout = recommendService.createLayout(this);
                LinearLayout container = findViewById(R.id.material_list_container);
                container.addView(recommendLayout);
                // This is an exact class comparison, so only a plain MaterialRecommendLayout, not
                // a subclass, gets configured and has this activity, a ScrollObserver, subscribed
                // to it.
                if(recommendLayout.getClass().equals(MaterialRecommendLayout.class)){
                    ((MaterialRecommendLayout)recommendLayout).showOnVip(View.GONE);
                    ((MaterialRecommendLayout)recommendLayout).subscribe(this);
                }
            }
        }

        //原资源是否可以拍摄
        if(!materialItem.containCameraType()){
            //不可拍摄的无需请求接口获取推荐列表
            return ;
        }

        // The request is built from the field, not from the parameter. Both callers run
        // dispatchMaterialItem with the same item just before, so the two match.
        MaterialRecommendRequest request = new MaterialRecommendRequest(this.materialItem);
        addDisposable(HttpMasterV2.INSTANCE.request(request, CachePolicy.ONLY_NET, new DataCallback<MaterialRecommendListRsp>() {
            @Override
            public void onError(DataFrom from, ErrorInfo errorInfo) {
                if (isDetached()) {
                    return;
                }
                // Only errors that came from the network are surfaced. Code -10001 shows the
                // no-network toast; any other code is only logged.
                if(from == DataFrom.Net) {
                    if (errorInfo.code == -10001) {
                        NorToast.error(R.string.str_null_network);
                    } else {
                        Logger.error("MaterialEditActivity", "getMaterialRecommendList error:" + errorInfo.toString());
                    }
                }
            }

            @Override
            public void onSuccess(DataFrom from, MaterialRecommendListRsp response) {
                if (isDetached()) {
                    return;
                }
                // A null or empty response leaves the previous list in place. Otherwise, the
                // current item goes first, flagged true, followed by the response items in order,
                // so three recommendations give a list of four.
                if(response != null && response.list != null && response.list.size() > 0){
                    List<MaterialItemInfo> materialItemInfoList = new ArrayList<>();
                    if(MaterialEditActivity.this.materialItem != null){
                       materialItemInfoList.add(new MaterialItemInfo(MaterialEditActivity.this.materialItem,true));
                    }
                    for (MaterialItem materialItem : response.list){
                        materialItemInfoList.add(new MaterialItemInfo(materialItem));
                    }
                    recordModel.getRecommendList().setValue(materialItemInfoList);
                }
            }
        }));
    }

    /**
     * 是否自动下载资源
     */
    public final boolean shouldAutoDownload(){
        return getIntent() != null && getIntent().getBooleanExtra("auto_download_resource",false);
    }

    @Override
    public void onSaveInstanceState(@Nullable  Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != outState) {
            outState.putString("extra_output_camera", this.cameraOutputPath);
            outState.putString("extra_output_crop", this.cropOutputPath);
            outState.putSerializable("recommend_list",(Serializable) recordModel.getRecommendList().getValue());
        }
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            this.cameraOutputPath = savedInstanceState.getString("extra_output_camera");
            this.cropOutputPath = savedInstanceState.getString("extra_output_crop");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void serverShareBack(ServerShareEvent event) {
        Logger.info("MaterialEditActivity", "serverShareBack $event");
        if(scrollView != null){
            scrollView.scrollTo(0, 0);
        }
        if(recommendLayout != null && recommendLayout instanceof ScrollObservable){
            ((ScrollObservable) recommendLayout).scrollTop();
        }
        scrollDelta = 0;
        scrollOffset = 0;
        updateScrollState();
    }

    /**
     * Builds an explicit intent whose serialized item lets initData skip the fetch. fromFlag is
     * written under both "from_flag" and "source_from".
     */
    public static void launch(Context context, MaterialItem detail, int listPosition, int fromFlag, String tabType,Boolean isMvMaster,Boolean autoDownload) {
        Intent intent = new Intent(context,MaterialEditActivity.class);
        intent.putExtra("detail",detail);
        intent.putExtra("from_flag",fromFlag);
        intent.putExtra("source_from",fromFlag);
        intent.putExtra("list_position",listPosition);
        intent.putExtra("exe_key_tab_type",tabType);//List来源
        intent.putExtra("ext_key_is_mvmaster",isMvMaster); // 是否来自MvMaster
        intent.putExtra("auto_download_resource",autoDownload); // 自动下载资源
        context.startActivity(intent);
    }

    public static void launch(Context context, MaterialItem detail, int listPosition, int fromFlag, String tabType) {
        launch(context, detail, listPosition, fromFlag, tabType, false,false);
    }

    public final void loadMaterialFromIntent(Intent intent) {
        String biId = intent.getStringExtra("bi_id");
        if (!TextUtils.isEmpty(biId)) {
            loadMaterialById(biId, CachePolicy.CACHE_NET);
        } else {
            finish();
        }
    }

    public final void loadMaterialById(final String biId, CachePolicy cachePolicy) {

        // The loading state is hidden in both callbacks, but only if the activity is still
        // attached when they run.
        showLoading();

        Logger.debug("MaterialEditActivity", "loadMaterialById : " + biId);

        MaterialByIdRequest request = new MaterialByIdRequest(biId, "");

        addDisposable(HttpMasterV2.INSTANCE.request(request, cachePolicy, new DataCallback<MaterialItem>() {
            @Override
            public void onError(DataFrom from, ErrorInfo errorInfo) {
                if (!isStillAttached()) {
                    return;
                }
                Logger.debug("MaterialEditActivity", "loadMaterialById Failed! Id: " + biId);
                hideLoading();
                // With code -10001, the retry status view appears only if no content fragment is
                // showing yet.
                if (errorInfo.code == -10001) {
                    NorToast.error(R.string.str_null_network);
                    if (contentFragment == null) {
                        statusView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Logger.error("MaterialEditActivity", "loadMaterialById error:" + errorInfo.toString());
                    // Any other error shows a toast, then calls goBack on the main thread 3000 ms
                    // later.
                    ToastUtil.showToast(R.string.country_no_support_resource);
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            goBack();
                        }
                    }, 3000L);
                }
            }

            @Override
            public void onSuccess(DataFrom from, MaterialItem response) {
                if (!isStillAttached()) {
                    return;
                }
                if (statusView.getVisibility() == View.VISIBLE) {
                    statusView.setVisibility(View.GONE);
                }
                hideLoading();
                if (response != null) {
                    MaterialEditActivity.getSharedHolder().setMaterialItem(response);
                    setTitleText(response.biName == null ? "" : response.biName);
                    // The match is case-sensitive: a type of "IMAGE_GIF" sets isGif, "gif" does
                    // not, and a null or empty type leaves it false.
                    MaterialEditActivity.this.isGif = !TextUtils.isEmpty(response.type) && response.type.contains("GIF");
                    dispatchMaterialItem(response);
                    updateAuthorText();
                    MaterialItem currentMaterial = getMaterialItem();
                    if (null != currentMaterial) {
                        currentMaterial.containCameraType();
                    }
                    loadRecommendations(response);
                } else if (from == DataFrom.Net) {
                    // A null item is reported only when it came from the network; a null from any
                    // other source is ignored.
                    NorToast.error(R.string.load_data_failed_with_data_invaild);
                }
            }
        }));
    }




    /**
     * 显示素材的详细数据，用以初始化界面
     */
    public final void dispatchMaterialItem(MaterialItem materialItem) {
        if (materialItem == null) {
            return;
        }
        Logger.verbose("MaterialEditActivity", "dispatchMaterialItem item=" + materialItem.toString());
        this.materialItem = materialItem;

        // The record model's list is reset to just this item, flagged true, until
        // loadRecommendations replaces it with the longer list.
        List<MaterialItemInfo> list = new ArrayList<>();
        list.add(new MaterialItemInfo(this.materialItem,true));
        recordModel.getRecommendList().setValue(list);
        editModel.setMaterialItem(this.materialItem);

        //通用信息
        editModel.setFromFlag(fromFlag);
        editModel.setListPosition(listPosition);
        editModel.setTabType(tabType);

        // The item's sourceFrom receives fromFlag, not the sourceFrom field.
        this.materialItem.sourceFrom = fromFlag;
        this.materialItem.dispatchId = TextUtils.isEmpty(dispatchIdOverride)?this.materialItem.dispatchId:dispatchIdOverride;
        this.materialItem.strategy = TextUtils.isEmpty(strategyOverride)?this.materialItem.strategy:strategyOverride;

        // 避免 biCateType 为空
        if (materialItem.biCateType == null) {
            materialItem.biCateType = "";
        }

        // Reuse comes first: the field, then a fragment the manager already holds under the
        // container tag, for example after recreation. A new fragment is created only when both
        // are missing. On a reload from onNewIntent, the new item therefore reaches the fragment
        // through the models, not through new arguments.
        if (contentFragment == null) {
            contentFragment = (MaterialEditBaseFragment) getSupportFragmentManager().findFragmentByTag("tag_material_container");

            if (contentFragment == null) {

                contentFragment = MaterialLocalVideoEditFragment.newInstance(materialItem, fromFlag, sourceFrom, listPosition, shouldAutoDownload(),0L, overrideTag, overrideTitle, overrideKey, tabType,isMvMaster);
            }
        }

        if (contentFragment != null) {
            showFragment(contentFragment);
        }
    }

    public final void showFragment(Fragment contentFragment) {
        // A fragment that is not yet added replaces the header container's content; one that is
        // already added is simply shown. commitAllowingStateLoss lets this run even after the
        // state has been saved, at the cost that the transaction can be lost if the activity is
        // recreated.
        if (isStillAttached() ) {
            onReadyForEdit();
            if (!contentFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(MaterialEditActivity.HEADER_LAYOUT_ID, contentFragment,
                                "tag_material_container").commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().show(contentFragment).commitAllowingStateLoss();
            }
        }
    }

    public boolean checkEnabled(boolean flag) {
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    public static MaterialEditHolder getSharedHolder() {
        return holder;
    }

    @Override
    public void onScroll(int scrollOffset) {
        // Receives the recommendation layout's own offset; updateScrollState combines it with the
        // scroll view's position.
        this.scrollOffset = scrollOffset;
        updateScrollState();
    }

    @Subscribe
    public void onEffectSelect(ItemListEvent event) {
        List<MaterialItemInfo> itemInfoList = event.getItems();
        // The first selected entry wins. With none selected, the current item stays as it was, but
        // the holder, title and author text are still refreshed from it.
        for (MaterialItemInfo item : itemInfoList) {
            if (item.getSelected()) {
                MaterialEditActivity.this.materialItem = item.getMaterialItem();
                editModel.setMaterialItem(MaterialEditActivity.this.materialItem);
                break;
            }
        }

        holder.setMaterialItem(MaterialEditActivity.this.materialItem);
        setTitleText(materialItem.biName == null ? "" : materialItem.biName);
        updateAuthorText();
        MaterialItem currentMaterial = getMaterialItem();
        if (null != currentMaterial) {
            currentMaterial.containCameraType();
        }
    }

}
