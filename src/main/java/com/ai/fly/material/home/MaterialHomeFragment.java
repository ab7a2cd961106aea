/*
 * Builds and drives the home screen: a two-column RecyclerView of materials whose adapter carries
 * three header views (a top block, a category row with two magic buttons, and an image banner),
 * plus a bottom ad banner, an interactive ad container and an optional new-user floating card.
 * initView creates the view models, adapter and headers. initListener wires the clicks and
 * subscribes to MaterialHomeViewModel's LiveData. initData requests the first page, and each list
 * result comes back through onMaterialListLoaded, which merges it into the adapter and advances
 * pageNum for load-more. New-user recommendations are pinned to the top of the list, or held in
 * pendingItems until the next first-page load if the list is still empty. Opening a material, a
 * typed category or either magic entry also calls tryShowSplashAdDelayed, and the magic picture
 * entry first makes sure the model types in modelTypes are loaded.
 */
package com.ai.fly.material.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ad.admob.GpAdIdConfig;
import com.ad.admob.GpAdIds;
import com.ai.bfly.calendar.CalendarService;
import com.ai.fly.base.service.IndiaCheckService;
import com.ai.fly.base.statistic.StatisticModule;
import com.ai.fly.biz.base.BizBaseFragment;
import com.ai.fly.ebevent.ScrollTopRefreshEvent;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.material.home.banner.BannerImgAdapter;
import com.ai.fly.material.home.bean.GetMaterialListRsp;
import com.ai.fly.material.home.bean.MaterialBanner;
import com.ai.fly.material.home.bean.MaterialCategory;
import com.ai.fly.material.home.category.MaterialCategoryActivity;
import com.ai.fly.material.home.interactive.InteractiveViewModel;
import com.ai.fly.material.home.search.MaterialSearchActivity;
import com.ai.fly.pay.PayService;
import com.ai.fly.settings.SettingService;
import com.ai.fly.utils.PlaceholderColors;
import com.ai.fly.utils.InterstitialAdUtils;
import com.ai.fly.view.FastScrollUpController;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrolin.imageeditor.ImageEditorLauncher;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.loader.AdLoader2;
import com.dralavo.arch.repository.DataFrom;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.commonutil.thread.ThreadUtil;
import com.dralavo.commonutil.util.DimensionUtil;
import com.dralavo.commonutil.util.network.NetworkUtil;
import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.dralavo.commonutil.util.statistics.StatisticsReporter;
import com.dralavo.commonutil.util.ToastUtil;
import com.dralavo.log.Logger2;
import com.dralavo.router.Router;
import com.dralavo.templatemaker.MaterialComponentService;
import com.dralavo.venus.VenusResourceService;
import com.dralavo.venus.bean.VenusLoadError;
import com.dralavo.venus.VenusLoadListener;
import com.dralavo.widget.MultiStatusView;
import com.template.list.hiido.MaterialShowEvaluator;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;

public class MaterialHomeFragment extends BizBaseFragment {

    /**
     * The ad view currently inside adBannerContainer; loadBannerAd removes it before adding a new
     * one, so a reload replaces the view rather than stacking a second one.
     */
    private View adBannerView = null;
    /**
     * Local copy of the last list passed to setBannerData. The banner listeners look up
     * MaterialBanner entries here by the position the banner reports, so it must match what was
     * handed to banner.setDatas.
     */
    private List<MaterialBanner> bannerList = new LinkedList<>();
    /**
     * Local copy of the last category list; setCategories rebuilds categoryLayout from it, one
     * inflated item per entry.
     */
    private List<MaterialCategory> categoryList = new LinkedList<>();

    private LinearLayout categoryLayout;

    /**
     * Shared by every category item view. It reads the MaterialCategory that setCategories stored
     * as the view's tag, so a view without a tag is ignored.
     */
    private View.OnClickListener categoryClickListener = (categoryInfoView -> {
        MaterialCategory category = (MaterialCategory) categoryInfoView.getTag();
        if (category == null) {
            return;
        }

        // A non-empty url wins over type: the url is routed directly and nothing is logged. A
        // type-only category opens MaterialCategoryActivity, logs CategoryBtnClick with the type
        // and schedules the splash ad. A category with neither does nothing.
        if (!TextUtils.isEmpty(category.url)) {
            Router.openUri(getContext(), category.url);
        } else if (!TextUtils.isEmpty(category.type)) {
            MaterialCategoryActivity.start(getContext(), category);
            StatisticsAgent.getInstance().onEventWithLabel("CategoryBtnClick", category.type);
            tryShowSplashAdDelayed();
        }
    });
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private GridLayoutManager layoutManager;
    private MaterialHomeListAdapter adapter;
    private Banner banner;

    private ViewGroup bannerContainer;
    private MaterialHomeViewModel viewModel;
    private InteractiveViewModel interactiveViewModel;

    /**
     * page num.
     */
    private int pageNum = 1;

    private LayoutInflater layoutInflater;
    private MultiStatusView statusView;
    private LinearLayout searchLayout;
    private ImageView topImageView, settingImageView;
    private ImageView magicPictureImageView, magicVideoImageView;

    /**
     * 21dp converted to pixels in initView. It is the scroll distance at which the top image
     * becomes fully transparent and the header icons switch to their selected look.
     */
    private int scrollThreshold;
    /**
     * Last selection state applied to searchLayout and settingImageView, so updateTopAlpha calls
     * setSelected only when the state flips.
     */
    private boolean topIconSelected;

    /**
     * Created in initView over recyclerView. Its show callback goes to reportExposure, it is reset
     * on each first-page load and it is destroyed in onDestroy.
     */
    private MaterialShowEvaluator exposureEvaluator;

    /**
     * whether use first admob splash id.
     */
    private boolean useFirstSplashId = true;

    /**
     * Holds the view delivered through InteractiveViewModel; observeInteractiveView swaps its
     * single child.
     */
    private FrameLayout adContainer;
    /**
     * Holds the bottom-aligned ad banner view created in loadBannerAd.
     */
    private FrameLayout adBannerContainer;
    /** adm loader */
    private AdLoader2 bannerAdLoader = null;

    public MaterialHomeFragment() {
    }

    public static MaterialHomeFragment newInstance() {
        return new MaterialHomeFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Creates a private LiveData bound to this fragment's lifecycle and passes it to
     * interactiveViewModel.observePlatforms to be filled. Each non-null view replaces whatever
     * adContainer held and fills it in both directions, while a null value leaves the container
     * unchanged.
     */
    private void observeInteractiveView() {
        MutableLiveData<View> view = new MutableLiveData<>();
        view.observe(this, v -> {
            if (v != null) {
                // add view to container
                adContainer.removeAllViews();
                ViewGroup.LayoutParams lp =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adContainer.addView(v, lp);
            }
        });
        interactiveViewModel.observePlatforms(view);
    }

    /**
     * Starts from page one, then wires the interactive container; the list result arrives
     * asynchronously through the observers set up in initListener.
     */
    @Override
    public void initData() {
        pageNum = 1;
        loadData();

        observeInteractiveView();
    }

    /**
     * Dereferences the views, adapter, view models and exposureEvaluator assigned in initView, so
     * it has to run after it. The LiveData observers are tied to the fragment's lifecycle and stop
     * delivering once it is destroyed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initListener() {
        // magic picture
        magicPictureImageView.setOnClickListener(this::onMagicPictureClick);

        // magic video
        magicVideoImageView.setOnClickListener(this::onMagicVideoClick);

        // search
        searchLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), MaterialSearchActivity.class)));
        // Pull-to-refresh resets pageNum to 1, so the request asks for the first page, and a
        // result with page 1 replaces the list instead of appending to it.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Load-more reuses loadData with the current pageNum, which onMaterialListLoaded has
        // already advanced to the following page after the last successful load.
        adapter.setOnLoadMoreListener(this::loadData, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                MaterialItem item = adapter.getItem(position);

                // item type 2 is the ad placeholder
                if (item == null || item.getItemType() == 2) {
                    return;
                }
                // Items with biCateType "ad" only follow their actionUrl. Every other item opens
                // in the editor with sourceFrom 1, followed by the delayed splash ad and, for
                // pinned new-user items, the NewUserClickTopMaterial event.
                if (item.biCateType != null && item.biCateType.equals("ad")) {
                    if (!TextUtils.isEmpty(item.actionUrl)) {
                        Router.openUri(getContext(), item.actionUrl);
                    }
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        item.sourceFrom = 1;
                        Axis.Companion.getService(MaterialEditService.class).start(activity, item);
                        tryShowSplashAdDelayed();

                        // 上报点击的模板id
                        reportTopMaterialClick(item.biId);
                    }
                }
            }
        });
        // onBannerSelected reports BannerShow with the url of each newly selected banner that has
        // one, and onBannerClicked routes to the url and logs BannerBtnClick. Both check the
        // position against bannerList first.
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void onBannerSelected(int position) {
                if (bannerList != null && position < bannerList.size()) {
                    MaterialBanner banner = bannerList.get(position);
                    if (banner != null && !TextUtils.isEmpty(banner.url)) {
                        StatisticsReporter statistics = StatisticsAgent.getInstance().getModule(StatisticModule.class);
                        if(statistics != null){
                            statistics.report("BannerShow", banner.url);
                        }
                    }
                }
            }

            @Override
            public void onBannerClicked(Object data, int position) {
                if (bannerList != null && position < bannerList.size()) {
                    MaterialBanner banner = bannerList.get(position);
                    if (!TextUtils.isEmpty(banner.url)) {
                        Router.openUri(getContext(), banner.url);
                        java.util.HashMap<String, String> map = new HashMap<>();
                        map.put("id", banner.id);
                        map.put("text", banner.text);
                        // The url is split at 100 characters. For a 150-character url, url gets
                        // characters 0 to 99 and url1 the remaining 50; urls of 100 or fewer
                        // characters go into url whole.
                        if (!TextUtils.isEmpty(banner.url) && banner.url.length() > 100) {
                            map.put("url", banner.url.substring(0, 100));
                            map.put("url1", banner.url.substring(100));
                        } else {
                            map.put("url", banner.url);
                        }
                        StatisticsAgent.getInstance().onEventWithParams("BannerBtnClick", "bannner点击", map);
                    }
                }
            }
        });
        statusView.setOnClickListener(this::onErrorRetry);

        // Drives the fading top bar: the negative top of row 0 is taken as the distance scrolled,
        // but only while row 0 is the first visible row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();

                // Once row 0 has scrolled out, no further update is made, so the bar keeps the
                // state set by the last update.
                if (firstPosition != 0) {
                    return;
                }
                View firstView = layoutManager.findViewByPosition(firstPosition);
                if (firstView != null) {
                    int topOffset = firstView.getTop();

                    // getTop() is zero or negative as row 0 moves up, so negating it gives the
                    // pixels scrolled; a top of -30 gives 30.
                    updateTopAlpha(-topOffset);
                }
            }
        });
        settingImageView.setOnClickListener(this::onSettingClick);

        // Category, banner and list data all come from MaterialHomeViewModel, and each observer
        // rebuilds its own header or list section.
        viewModel.categoryData.observe(this, this::setCategories);
        viewModel.bannerData.observe(this, this::setBannerData);
        viewModel.materialListData.observe(this, this::onMaterialListLoaded);

        // The evaluator hands over a set of visible adapter positions, which reportExposure maps
        // to material ids.
        exposureEvaluator.setOnShowListener(this::reportExposure);

        // 新用户推荐卡片排列
        viewModel.newUserMaterialData.observe(this, this::handleNewUserMaterials);
        // 新用户单个素材浮层
        viewModel.singleMaterialData.observe(this, this::showSingleMaterialFloat);

        findViewById(R.id.calendarIv).setOnClickListener(this::onCalendarClick);
    }

    /**
     * Must run before initListener and initData. It creates the view models, the two-column
     * adapter with its status empty view and three headers, the banner and the exposure evaluator,
     * and it starts the bottom ad banner.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(MaterialHomeViewModel.class);

        interactiveViewModel = new ViewModelProvider(this).get(InteractiveViewModel.class);
        layoutInflater = LayoutInflater.from(getContext());

        scrollThreshold = DimensionUtil.dipToPx(21);
        adContainer = getMRootView().findViewById(R.id.adFl);
        adBannerContainer = getMRootView().findViewById(R.id.adBannerFl);
        topImageView = getMRootView().findViewById(R.id.top_iv);
        settingImageView = getMRootView().findViewById(R.id.mBtnSettingIv);
        searchLayout = getMRootView().findViewById(R.id.search_ll);
        refreshLayout = getMRootView().findViewById(R.id.content_srl);
        // Pushes the top bar's container below the status bar by adding the status bar height to
        // its top margin.
        adjustStatusBarHeight(getMRootView().findViewById(R.id.offset_ll));

        recyclerView = getMRootView().findViewById(R.id.content_rv);

        layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new MaterialHomeListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // The status view is the adapter's empty view, so it is what shows while the list has no
        // items: loading at first, then the error state after a failed load.
        statusView = (MultiStatusView) layoutInflater.inflate(R.layout.include_multi_status_view, null);
        statusView.setErrorText(R.string.load_failed);
        statusView.setEmptyText(R.string.app_empty_status);
        statusView.setStatus(MultiStatusView.STATUS_LOADING);
        adapter.setEmptyView(statusView);

        // These calls fix the header order: the rounded top block first, then the category block,
        // then the banner block.
        ViewGroup topContentRoot = (ViewGroup) layoutInflater.inflate(R.layout.home_rounded_top_layout, null);
        adapter.addHeaderView(topContentRoot);

        ViewGroup categoryContentRoot =
                (ViewGroup) layoutInflater.inflate(R.layout.home_material_category_layout, null);
        categoryLayout = categoryContentRoot.findViewById(R.id.category_layout);
        magicPictureImageView = categoryContentRoot.findViewById(R.id.magic_picture_iv);
        magicVideoImageView = categoryContentRoot.findViewById(R.id.magic_video_iv);
        adapter.addHeaderView(categoryContentRoot);
        // The category row and the banner card start hidden. They are shown only when
        // setCategories or setBannerData receives a non-empty list.
        categoryLayout.setVisibility(View.GONE);


        ViewGroup bannerRoot = (ViewGroup) layoutInflater.inflate(R.layout.home_banner_layout, null);
        bannerContainer = bannerRoot.findViewById(R.id.banner_cv);
        banner = bannerRoot.findViewById(R.id.banner);
        initBanner();
        adapter.addHeaderView(bannerRoot);
        banner.getLayoutParams().height = viewModel.getBannerHeight(getActivity());
        bannerContainer.setVisibility(View.GONE);

        new FastScrollUpController(this, recyclerView, (ImageView) getMRootView().findViewById(R.id.scroll_up_iv), 0);


        exposureEvaluator = new MaterialShowEvaluator(recyclerView);

        loadBannerAd();
    }

    /**
     * Sets a circle indicator and a 3000 ms auto-play interval, with an empty BannerImgAdapter
     * that setBannerData later fills through setDatas.
     */
    private void initBanner() {
        banner.setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorGravity(Gravity.CENTER_HORIZONTAL)
                .setIndicatorSelectedColor(Color.parseColor("#ffff6c1d"))
                .setIndicatorNormalColor(Color.parseColor("#99FFFFFF"))
                .setDelayTime(3000L)
                .setAdapter(new BannerImgAdapter(this, new ArrayList<>()));
    }

    /**
     * Start and stop are skipped while the banner's adapter is missing or empty, so onResume and
     * onHiddenChanged do nothing before banner data arrive.
     */
    private void startBanner() {
        if (banner != null && banner.getAdapter() != null && banner.getAdapter().getItemCount() > 0) {
            banner.start();
        }
    }

    private void stopBanner() {
        if (banner != null && banner.getAdapter() != null && banner.getAdapter().getItemCount() > 0) {
            banner.stop();
        }
    }

    /**
     * Shows the loading state and asks the view model for page pageNum; the result arrives through
     * onMaterialListLoaded.
     */
    public final void loadData() {
        statusView.setStatus(MultiStatusView.STATUS_LOADING);
        viewModel.loadData(pageNum);
    }

    /**
     * 加载banner广告数据
     */
    private void loadBannerAd() {
        // Runs only when PayService is present and the user is not a member, and when
        // IndiaCheckService is present and does not disable ad loading. Missing ad ids or a null
        // home banner id also stop it.
        if (Axis.Companion.getService(PayService.class) != null && !Axis.Companion.getService(PayService.class
        ).isMember()) {
            if (Axis.Companion.getService(IndiaCheckService.class) != null && !Axis.Companion.getService
                    (IndiaCheckService.class).admobAdLoadDisable()) {
                GpAdIds gpAdIds = GpAdIdConfig.INSTANCE.getAdmobIds();
                if (gpAdIds == null) {
                    return;
                }
                if (gpAdIds.getHomePageBannerAdId() == null) {
                    return;
                }
                if (adBannerView != null) {
                    adBannerContainer.removeView(adBannerView);
                }

                if (AdServiceFactory.Companion.getInstance().getService() != null) {
                    bannerAdLoader = AdServiceFactory.Companion.getInstance().getService().createBannerAdLoader();
                    if (bannerAdLoader == null) {
                        return;
                    }
                    // The ad view is created with -1 for both size arguments and the home banner
                    // id. It is then placed at the bottom of adBannerContainer at full width and
                    // 60dp high.
                    adBannerView = bannerAdLoader.createAdView(getActivity(), -1, -1,
                            gpAdIds.getHomePageBannerAdId());
                    if (adBannerView != null) {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                                .MATCH_PARENT, DimensionUtil.dipToPx(60), Gravity.BOTTOM);
                        adBannerView.setLayoutParams(lp);
                        adBannerContainer.addView(adBannerView);
                    }
                }
            }
        }
    }

    /**
     * 加载splash广告数据
     */
    private void loadSplashAd() {
        // Shows one interstitial and preloads the next.
        GpAdIds gpAdIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        if (gpAdIds == null) {
            return;
        }

        // The first call uses splash id 1. Later calls use id 2 unless an ad for id 1 is already
        // loaded, in which case id 1 is shown again. So call 1 shows id 1 and flips
        // useFirstSplashId to false, and call 2 shows id 2, or id 1 if it has a loaded ad.
        String splashAdId = useFirstSplashId ? gpAdIds.getSplashAdId1() : gpAdIds.getSplashAdId2();
        if (!useFirstSplashId && InterstitialAdUtils.isAdLoaded(gpAdIds.getSplashAdId1())) {
            splashAdId = gpAdIds.getSplashAdId1();
        }
        // useFirstSplashId flips only when an id was found, so a null id 1 keeps the first-id path
        // for the next call.
        if (splashAdId != null) {
            useFirstSplashId = false;
            InterstitialAdUtils.showAd(getActivity(), splashAdId);
        }

        // Id 2 is loaded after every call, so a later call has an ad ready for it.
        if (gpAdIds.getSplashAdId2() != null) {
            InterstitialAdUtils.loadAd(gpAdIds.getSplashAdId2(), null);
        }
    }

    // 处理新用户单素材浮层显示逻辑
    private void showSingleMaterialFloat(Pair<MaterialItem, String> pair) {
        // 检查 pair 是否为空
        if (pair == null) {
            // Nothing happens without a pair. The stub is inflated at most once: after inflate() a
            // ViewStub removes itself from its parent, so for a later pair findViewById no longer
            // finds it and no float is shown.
            return;
        }

        // 加载新用户浮层的 ViewStub
        ViewStub materialStub = (ViewStub) findViewById(R.id.materialViewStub);

        // 如果 ViewStub 存在
        if (materialStub != null) {
            // 加载布局到 ViewStub 中
            View inflated = materialStub.inflate();

            // 设置点击浮层的逻辑
            inflated.setOnClickListener(v -> onNewUserFloatClick(pair, inflated, v));

            // 获取浮层中的图片控件
            ImageView view = inflated.findViewById(R.id.singleMaterialIv);
            // 加载图片，并设置占位符颜色
            com.dralavo.imageloader.ImageLoader.with(this).loadWithPlaceholder(view, pair.getFirst().biImg, PlaceholderColors.INSTANCE.randomPlaceholderColor());

            // 设置关闭浮层的点击逻辑
            inflated.findViewById(R.id.singleMaterialClose).setOnClickListener(v -> hideView(inflated, v));

            // 如果当前生命周期状态为 STARTED 或更高，则播放动画
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // The jump animation runs only if the fragment is at least STARTED; otherwise the
                // float appears without it.
                Animation animation = AnimationUtils.loadAnimation(inflated.getContext(),R.anim.material_home_jump_material_anim);
                inflated.startAnimation(animation);
            }

            // 上报新用户浮层展示的统计事件
            java.util.HashMap<String, String> extra = new java.util.HashMap<>();
            // The show event carries the material's biId and the media source taken from the
            // pair's second value.
            extra.put("id", pair.getFirst().biId);
            extra.put("media_source", pair.getSecond());
            StatisticsAgent.getInstance().onEventWithParams("NewUserShowFloatWindow", pair.getFirst().biId, extra);
        }
    }

    /**
     * 处理新用户浮层点击事件
     */
    static void onNewUserFloatClick(Pair pair, View view, View v) {
        // 启动素材编辑
        Axis.Companion.getService(MaterialEditService.class).start(v.getContext(), ((MaterialItem) pair.getFirst()).biId);

        // 隐藏视图
        view.setVisibility(View.GONE);

        // 上报点击事件
        java.util.HashMap<String, String> extra = new java.util.HashMap<>();
        // Starts editing the pair's material by its biId, hides the float and logs
        // NewUserClickFloatWindow with the same id and media source. The pair arrives untyped, so
        // each value is cast.
        extra.put("id", ((MaterialItem) pair.getFirst()).biId);
        extra.put("media_source", (String) pair.getSecond());
        StatisticsAgent.getInstance().onEventWithParams("NewUserClickFloatWindow", ((MaterialItem) pair.getFirst()).biId, extra);
    }

    /**
     * 隐藏浮层
     */
    static void hideView(View view, View v) {
        // Hides the whole float, not only the close button that was tapped.
        view.setVisibility(View.GONE);
    }

    /**
     * Skips when IndiaCheckService disables ad loading or the user is a member. Otherwise
     * loadSplashAd runs 100 ms later through ThreadUtil, after the navigation call made just
     * before each use of this method.
     */
    private void tryShowSplashAdDelayed() {
        IndiaCheckService indiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return;
        }
        if (!Axis.Companion.getService(PayService.class).isMember()) {
            ThreadUtil.postDelayed(this::loadSplashAd, 100);
        }
    }

    /**
     * Replaces bannerList with the new data, with null counted as empty. An empty list stops
     * auto-play and hides the banner card. Otherwise the card is shown, the data handed to the
     * banner and auto-play restarted.
     */
    private void setBannerData(List<MaterialBanner> it) {
        bannerList.clear();
        if (it != null) {
            bannerList.addAll(it);
        }
        if (bannerList.isEmpty()) {
            banner.stop();
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            banner.setDatas(bannerList);
            banner.start();
        }
    }

    /**
     * 分类入口填充
     * @param categories
     */
    private void setCategories(List<MaterialCategory> categories) {
        // Rebuilds the category row from scratch on every call; null categories count as empty and
        // hide the row.
        categoryList.clear();
        if (categories != null) {
            categoryList.addAll(categories);
        }

        categoryLayout.removeAllViews();

        // 360dp is base width.
        float scale = 1.0f * DimensionUtil.getScreenWidth() / 360;

        // padding
        int padding = (int) (16 * scale);
        // Sizes scale from a 360dp-wide design. On a 1080 px wide screen the scale is 3.0, giving
        // outer padding 48, inner padding 36, icon width 156 and icon height 120 px. The value
        // named marginBottom is used as the icon height.
        int paddingInner = (int) (12 * scale);
        int marginBottom = (int) (40 * scale);
        int width = (int) (52 * scale);

        int count = categoryList.size();
        for (int i = 0; i < count; ++i) {
            MaterialCategory category = categoryList.get(i);
            ViewGroup categoryItem =
                    (ViewGroup) layoutInflater.inflate(R.layout.home_material_category_item, null);
            // Child 0 of home_material_category_item must be the ImageView and child 1 the
            // TextView, because both are cast by index below.
            ViewGroup.LayoutParams params = categoryItem.getChildAt(0).getLayoutParams();
            params.width = width;
            params.height = marginBottom;

            // The first item gets the wide padding on its start side, the last on its end side,
            // and the rest get narrow padding on both sides. With a single item only the first
            // branch applies, so it has wide start padding and narrow end padding.
            if (i == 0) {
                categoryItem.setPaddingRelative(padding, 0, paddingInner, 0);
            } else if (i == count - 1) {
                categoryItem.setPaddingRelative(paddingInner, 0, padding, 0);
            } else {
                categoryItem.setPaddingRelative(paddingInner, 0, paddingInner, 0);
            }
            // categoryClickListener reads this tag when the item is tapped.
            categoryItem.setTag(category);

            LinearLayout.LayoutParams categoryLayoutParam =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryItem.setOnClickListener(categoryClickListener);

            ImageView imageView = (ImageView) categoryItem.getChildAt(0);
            TextView tv = (TextView) categoryItem.getChildAt(1);

            // 将Icon地址填入到icon中
            com.dralavo.imageloader.ImageLoader.with(this).load(imageView, category.icon);

            // 设置分类名称
            tv.setText(category.name);

            // 将分类项加入分类布局中
            categoryLayout.addView(categoryItem, categoryLayoutParam);
        }

        if (categoryList.isEmpty()) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses banner auto-play while the fragment is hidden and resumes it when the fragment is
     * shown again, through the guarded helpers, so an empty banner is left alone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (banner != null) {
            if (hidden) {
                stopBanner();
            } else {
                startBanner();
            }
        }

        super.onHiddenChanged(hidden);
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        pageNum = 1;
        loadData();
    }

    /**
     * 加载错误重新刷新
     *
     * @param v
     */
    private void onErrorRetry(View v) {
        // Bound to a tap anywhere on the status view, including while it shows loading, and
        // restarts from page one.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registered here and unregistered at the end of onDestroy, so onScrollTopRefresh receives
     * events for the fragment's whole life.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Releases the ad loader and exposure evaluator, detaches the Venus load listener, dismisses
     * any progress dialog and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerAdLoader != null) {
            bannerAdLoader.destroy();
        }
        if (exposureEvaluator != null) {
            exposureEvaluator.destroy();
        }

        if (venusListener != null) {
            VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
            if (venusResourceService != null) {
                venusResourceService.unRegister(venusListener);
            }
        }
        hideProgressDialog();
        unregisterVenus();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops banner auto-play and pauses the ad loader before the base pause; onResume undoes both
     * after the base resume.
     */
    @Override
    public void onPause() {
        if (null != banner) {
            banner.stop();
        }
        if (bannerAdLoader != null) {
            bannerAdLoader.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdLoader != null) {
            bannerAdLoader.resume();
        }
        startBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollTopRefresh(ScrollTopRefreshEvent event) {
        // Only events for PAGE_HOME are handled; events for other pages are ignored.
        if (ScrollTopRefreshEvent.PAGE_HOME.equals(event.page)) {
            if (event.refresh) {
                // Always scrolls to the top. A refresh also shows the spinner and loads the
                // first page again.
                recyclerView.scrollToPosition(0);
                refreshLayout.setRefreshing(true);
                pageNum = 1;
                loadData();
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    // 保存新用户指定模板id
    private List<String> topMaterialIds;
    // 保存待插入的新用户指定卡片
    private List<MaterialItem> pendingItems;

    /**
     * Pins new-user materials to the top of the list, but only while pageNum is 1 or 2 and the
     * incoming list is non-empty. Every incoming biId is added to topMaterialIds so later clicks
     * can be reported, even for items already in the list, and ids can be appended more than once
     * across calls.
     */
    private void handleNewUserMaterials(List<MaterialItem> materialItems) {
        // 页码或数据不符合时不处理
        if (pageNum != 1 && pageNum != 2 || materialItems == null || materialItems.size() <= 0) {
            Logger2.info("NewUserArrangement", "mPageNum != 1 || materialItems == null || materialItems.size() <= 0");
            return;
        }

        for (MaterialItem loopItem : materialItems) {
            if (topMaterialIds == null) {
                topMaterialIds = new ArrayList<>();
            }
            topMaterialIds.add(loopItem.biId);
        }

        // currentData is the adapter's own list; it is edited in place and then redrawn with
        // notifyDataSetChanged.
        List<MaterialItem> currentData = adapter.getData();
        // If items are already shown, the new ones are merged now and any pending batch is
        // dropped. If the list is empty, the batch waits in pendingItems for the next first-page
        // load in updateMaterialListUI.
        if (currentData.size() > 0) {
            pendingItems = null;
            for (MaterialItem loopItem : materialItems) {
                Logger2.info("NewUserArrangement", "id:" + loopItem.biId + ", name:" + loopItem.biName);
                boolean containTop = false;
                for (MaterialItem item : currentData) {
                    if (TextUtils.equals(item.biId, loopItem.biId)) {
                        containTop = true;
                        break;
                    }
                }
                if (!containTop) {
                    // Each missing item goes to index 0, so the batch ends up reversed: with
                    // current [X] and incoming [A, B], inserting A gives [A, X], then inserting B
                    // gives [B, A, X]. Items whose biId is already present stay where they are.
                    currentData.add(0, loopItem);
                    Logger2.info("NewUserArrangement", "插入 id:" + loopItem.biId + ", name:" + loopItem.biName);
                } else {
                    Logger2.info("NewUserArrangement", "已存在 id:" + loopItem.biId);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            pendingItems = materialItems;
            Logger2.info("NewUserArrangement", "主模板列表未加载，延迟插入");
        }
    }

    /**
     * Merges one page into the adapter. A first page (isRefresh) replaces the data after exposure
     * tracking is reset and pending new-user items are merged; any other page is appended. A null
     * list becomes an empty one.
     */
    public final void updateMaterialListUI(List<MaterialItem> list, boolean isRefresh) {
        List<MaterialItem> materialItems = list;
        if (list == null) {
            materialItems = new ArrayList<>();
        }

        GpAdIds gpAdIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        AdService adService = AdServiceFactory.Companion.getInstance().getService();
        // bl3 ends up true only when ad loading is not disabled, the user is not a member, a home
        // flow ad id is set, an AdService exists and the list is non-null. Only then is the ad
        // placeholder inserted.
        boolean bl3 = Axis.Companion.getService(IndiaCheckService.class) == null || !(
                Axis.Companion.getService(IndiaCheckService.class)).admobAdLoadDisable();
        if (bl3 && !Axis.Companion.getService(PayService.class).isMember() && gpAdIds != null && !TextUtils.isEmpty(gpAdIds.getHomeMaterialFlowAdId()) && adService != null) {
            bl3 = true;
        } else {
            bl3 = false;
        }
        bl3 = bl3 && list != null;
        if (bl3) {
            // The placeholder goes at index 5. A 5-item list gets it appended as the sixth item,
            // an 8-item list gets it between items 5 and 6, and shorter lists get none. Each page
            // is checked on its own, so every page of 5 or more items carries one.
            if (list.size() == 5) {
                list.add(createAdPlaceholderItem());
            } else if (list.size() > 5) {
                list.add(5, createAdPlaceholderItem());
            }
        }

        if (isRefresh) {
            exposureEvaluator.reset();
            // 如果有待插入的新用户卡片，刷新到新数据中
            if (pendingItems != null && pendingItems.size() > 0) {
                // Pending items are merged as in handleNewUserMaterials, each missing one inserted
                // at index 0. They therefore land above the ad placeholder and push it down: two
                // new items move a placeholder from index 5 to 7.
                for (MaterialItem loopItem : pendingItems) {
                    boolean containTop = false;
                    for (MaterialItem item : materialItems) {
                        if (TextUtils.equals(item.biId, loopItem.biId)) {
                            containTop = true;
                            break;
                        }
                    }
                    if (!containTop) {
                        materialItems.add(0, loopItem);
                        Logger2.info("NewUserArrangement", "延迟插入 id:" + loopItem.biId + ", name:" + loopItem.biName);
                    } else {
                        Logger2.info("NewUserArrangement", "已存在 id:" + loopItem.biId);
                    }
                }
                // Cleared after one merge, so pending items apply to one refresh only.
                pendingItems = null;
            }
            adapter.setNewData(materialItems);
        } else {
            // Later pages are appended as they are, with no pending items merged and no exposure
            // reset.
            adapter.addData(materialItems);
        }
    }

    /**
     * An otherwise empty item marked with multiItemType 2, the type that the click handler skips
     * as the ad placeholder.
     */
    private MaterialItem createAdPlaceholderItem() {
        MaterialItem item = new MaterialItem();
        item.multiItemType = 2;
        return item;
    }
    
    /**
     * Handles every list result. A missing body, missing data or negative code counts as a
     * failure. From cache, it only ends the load-more state and keeps showing loading; from any
     * other source, it shows a no-network or load-failed message, marks load-more as failed and
     * shows the error view.
     */
    private void onMaterialListLoaded(FetchResult2<GetMaterialListRsp> result) {
        GetMaterialListRsp rsp = result.data;
        if (rsp == null || rsp.data == null || rsp.code < 0) {
            if (result.from == DataFrom.Cache) {
                adapter.loadMoreComplete();
                statusView.setStatus(MultiStatusView.STATUS_LOADING);
            } else {
                // A getNetworkType() of -1 is treated as no network, which selects the no-network
                // text for both the toast and the error view.
                if (NetworkUtil.getNetworkType() == -1) {
                    ToastUtil.show(R.string.str_error_null_network);
                    statusView.setErrorText(R.string.str_error_null_network);
                } else {
                    statusView.setErrorText(R.string.app_load_material_info_failed);
                    ToastUtil.show(R.string.load_failed);
                }
                adapter.loadMoreFail();
                statusView.setStatus(MultiStatusView.STATUS_ERROR);
            }
        } else {
            GetMaterialListRsp.Data dt = rsp.data;

            // A response with page 1 replaces the list; any other page is appended.
            updateMaterialListUI(dt.list, (dt.page == 1));

            // More pages are expected only when page is below totalCount and this page was
            // non-empty. Page 2 with totalCount 5 and 20 items sets pageNum to 3, while page 5 or
            // an empty page ends load-more.
            if ((dt.page < dt.totalCount) && (dt.list != null && !dt.list.isEmpty())) {
                adapter.loadMoreComplete();
                pageNum = dt.page + 1;
            } else {
                adapter.loadMoreEnd();
            }
        }

        // The refresh spinner is stopped for every result, success or failure.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Adds the system status bar height, read from the framework's status_bar_height dimension, to
     * the view's current top margin.
     */
    public final void adjustStatusBarHeight(View view) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin + statusBarHeight, lp.rightMargin, lp.bottomMargin);
    }

    /**
     * Turns the evaluator's visible positions into material ids. Positions that map below zero and
     * missing items are skipped, and items whose biCateType is "ad" are left out; positions {0, 3}
     * give data index 2 only. Any exception is logged and the batch is not reported.
     */
    private void reportExposure(Set<Integer> set) {
        try {
            List<Integer> exportList = new ArrayList<>(set.size());
            for (Integer position : set) {
                // 位置减1后对应数据下标
                position--;
                if (position < 0) {
                    continue;
                }

                MaterialItem item = adapter.getItem(position);
                if (item == null) {
                    continue;
                }

                //如果为广告数据，不保存上报
                if (TextUtils.isEmpty(item.biCateType) || !"ad".equals(item.biCateType)) {
                    // Non-ad items are reported by their id field, not by biId.
                    exportList.add(item.id);
                }
            }
            exposureEvaluator.report(exportList);
        } catch (Exception e) {
            Logger2.error("VideoHome", e, "处理素材上报统计异常");
        }
    }

    /**
     * Reports NewUserClickTopMaterial only for ids in topMaterialIds, together with the view
     * model's current media source.
     */
    private void reportTopMaterialClick(String materialId) {
        if (topMaterialIds != null && topMaterialIds.contains(materialId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("media_source", viewModel.getMediaSource());
            params.put("id", materialId);
            StatisticsAgent.getInstance().onEventWithParams("NewUserClickTopMaterial", "", params);
        }
    }

    /**
     * If the models are not ready, checkOrDownloadVenusModels starts loading them and this click
     * ends. Once loading succeeds, the listener clicks the button again, and this time the editor
     * opens with MaterialEditService's result activity.
     */
    private void onMagicPictureClick(View v) {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        if (!checkOrDownloadVenusModels()) {
            return;
        }

        ImageEditorLauncher.launch(act, new Intent(act, Axis.Companion.getService(MaterialEditService.class).getImageEditorResultActivityCls()));
        StatisticsAgent.getInstance().onEvent("MagicPictureBtnClick");
        tryShowSplashAdDelayed();
    }

    /**
     * Opens launchTmpBgCategoryActivity through MaterialComponentService, then logs
     * MagicVideoBtnClick and schedules the splash ad, without any model check.
     */
    private void onMagicVideoClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Axis.Companion.getService(MaterialComponentService.class).launchTmpBgCategoryActivity(activity);
        StatisticsAgent.getInstance().onEvent("MagicVideoBtnClick");
        tryShowSplashAdDelayed();
    }

    /**
     * The model types that are checked and loaded before the magic picture editor is launched;
     * both the readiness check and the load use this list.
     */
    private static final String[] modelTypes = new String[]{"vn2Portrait", "vn2Head"};
    /**
     * Created once in checkOrDownloadVenusModels and reused. It is registered while a load runs
     * and unregistered on full success, failure, cancel or destroy.
     */
    private VenusLoadListener venusListener;

    private void unregisterVenus() {
        VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
        if (venusResourceService != null) {
            if (venusListener != null) {
                venusResourceService.unRegister(venusListener);
            }
        }
    }

    /**
     * Set when the user cancels the progress dialog or the retry dialog. It suppresses further
     * progress dialogs and the automatic re-click after loading.
     */
    private boolean modelLoadCancelled;

    /**
     * 检测模型是否已加载，未加载则开始加载并返回false
     */
    private boolean checkOrDownloadVenusModels() {
        // Returns true only when every model type already has existing files. Otherwise, if the
        // service is present, it shows a 0% progress dialog, registers the shared listener, starts
        // the load and returns false, so the caller stops and waits for the listener.
        if (areModelsLoaded(modelTypes)) {
            return true;
        }

        VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
        if (venusResourceService == null) {
            return false;
        }

        // Cancelling the progress dialog marks the load as cancelled and detaches the listener, so
        // no automatic re-click follows.
        DialogInterface.OnCancelListener listener = dialog -> {
            // stop showing progress after user cancelled.
            modelLoadCancelled = true;
            unregisterVenus();
        };

        if (venusListener == null) {
            venusListener = new VenusLoadListener() {

                // Retry repeats the start sequence of checkOrDownloadVenusModels: it clears the
                // cancel flag, shows the 0% dialog, then registers and starts the load again.
                private void retryModelLoad(DialogInterface.OnCancelListener listener, VenusResourceService venusResourceService, DialogInterface dialog, int which) {
                    modelLoadCancelled = false;
                    showProgressDialog(getString(R.string.mh_loading_model_files, 0), listener);
                    venusResourceService.register(venusListener);
                    venusResourceService.startLoad(modelTypes);
                }

                private void cancelModelLoad(DialogInterface dialog, int which) {
                    modelLoadCancelled = true;
                }

                @Override
                public String[] validModelTypeList() {
                    return modelTypes;
                }

                @Override
                public void onSingleVenusLoading(@NotNull String modelType, float progress) {
                    Log.d(MaterialHomeFragment.class.getSimpleName(), "onSingleVenusLoading() modelType = [" + modelType + "], progress = [" + progress + "]");
                    // The shown percentage is progress times 100, truncated: 0.375 becomes 37.
                    if (!modelLoadCancelled) {
                        showProgressDialog(getString(R.string.mh_loading_model_files, (int) (progress * 100)), listener);
                    }
                }

                @Override
                public void onSingleVenusSuccess(@NotNull String modelType, @NotNull String[] modelFiles) {
                    Logger2.debug(MaterialHomeFragment.class.getSimpleName(), "onSingleVenusSuccess() : modelType = [" + modelType + "]");
                    // Success of one model type is not enough; the load finishes only when all
                    // types pass areModelsLoaded. If the user has not cancelled, the click is then
                    // replayed on the magic picture button, which re-enters onMagicPictureClick
                    // with the models ready.
                    if (areModelsLoaded(modelTypes)) {
                        unregisterVenus();
                        hideProgressDialog();
                        if (!modelLoadCancelled) {
                            magicPictureImageView.performClick();
                        }
                    }
                }

                // Records the error and detaches the listener. If the failing type is in
                // modelTypes, the progress dialog is replaced by a retry dialog whose text depends
                // on whether the error message contains "no space left", compared
                // case-insensitively.
                @Override
                public void onSingleVenusFail(@NotNull String modelType, Throwable tr, VenusLoadError error) {
                    FirebaseCrashlytics.getInstance().recordException(tr);
                    tr.printStackTrace();

                    Logger2.debug(MaterialHomeFragment.class.getSimpleName(), "onSingleVenusFail() : modelType = [" + modelType + "]");
                    unregisterVenus();

                    boolean spaceNotEnough = tr.getMessage() != null && tr.getMessage().toLowerCase(Locale.US).contains("no space left");

                    String[] mts =  modelTypes;
                    for (String mt : mts) {
                        if (modelType.equals(mt)) {
                            hideProgressDialog();
                            String message = spaceNotEnough ? getString(R.string.str_venus_model_load_fail_no_space) : getString(R.string.str_venus_model_load_fail);
                            showRetryDialog(message, (dialog, which) -> retryModelLoad(listener, venusResourceService, dialog, which), (dialog, which) -> cancelModelLoad(dialog, which));
                            break;
                        }
                    }
                }
            };
        }

        modelLoadCancelled = false;
        showProgressDialog(getString(R.string.mh_loading_model_files, 0), listener);
        venusResourceService.register(venusListener);
        venusResourceService.startLoad(modelTypes);
        return false;
    }

    /**
     * A type counts as loaded only if the service lists at least one file for it and every listed
     * file exists on disk. The first failing type ends the check with false, and a missing service
     * also gives false.
     */
    private boolean areModelsLoaded(String[] modelTypes) {
        VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
        if (venusResourceService == null) {
            return false;
        }

        HashMap<String, String[]> files = venusResourceService.getVenusModelHadLoadList(modelTypes);

        boolean finished = true;
        for (String type : modelTypes) {
            String[] fs = files.get(type);
            if (fs == null || fs.length <= 0) {
                finished = false;
                break;
            }

            for (String f : fs) {
                if (!new File(f).exists()) {
                    finished = false;
                    break;
                }
            }

            if(!finished){
                break;
            }
        }
        return  finished;
    }

    // Alpha取值[0-255]，透明到不透明
    private void updateTopAlpha(int topOffset) {
        // Clamps the offset to scrollThreshold and maps it linearly onto 0..255. With a threshold
        // of 63 px, an offset of 31 gives alpha 125 and image alpha 130; 63 or more gives alpha
        // 255, a fully transparent top image and user_icon_setting instead of the white icon.
        topOffset = Math.min(scrollThreshold, topOffset);
        int alpha = (int) (1.0f * topOffset / scrollThreshold * 255);
        topImageView.setImageAlpha(255 - alpha);
        // Only a full 255 counts as selected, so any offset below the threshold keeps the white
        // setting icon and the unselected state.
        boolean select = (alpha == 255);
        if (select) {
            settingImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_icon_setting));
        } else {
            settingImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_icon_setting_white));
        }

        if (topIconSelected == select) {
            return;
        }
        topIconSelected = select;
        searchLayout.setSelected(topIconSelected);
        settingImageView.setSelected(topIconSelected);
    }

    private void onSettingClick(View view) {
        Axis.Companion.getService(SettingService.class).gotoSetting(getActivity());
    }

    /**
     * Opens the calendar only if a CalendarService is registered; otherwise the tap does nothing.
     */
    private void onCalendarClick(View view) {
        CalendarService service = Axis.Companion.getService(CalendarService.class);
        if (service != null) {
            service.startCalendarActivity(getActivity());
        }
    }
}
