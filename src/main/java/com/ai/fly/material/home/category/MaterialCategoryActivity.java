/*
 * Shows a category's materials as tabbed pages, with an All page first and then one page per
 * sub-category. The category comes either from routed name and type extras, which ARouter
 * injection copies into fields, or from a serialized MaterialCategory passed by start(); with
 * neither, the screen closes. After the pager is set up it reloads the push interstitial, may post
 * an ad id toast, and adds a bottom banner ad for non-members. The banner's AdLoader2 is kept in a
 * field so that pause, resume and destroy reach it.
 */
package com.ai.fly.material.home.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ad.admob.GpAdIdConfig;
import com.ad.admob.GpAdIds;
import com.ad.admob.PushShowAdManager;
import com.ai.fly.base.service.IndiaCheckService;
import com.ai.fly.biz.base.BizBaseActivity;
import com.ai.fly.material.home.R;
import com.ai.fly.material.home.bean.MaterialCategory;
import com.ai.fly.material.home.bean.MaterialSubCategory;
import com.ai.fly.pay.PayService;
import com.ai.fly.utils.InterstitialAdUtils;
import com.ai.fly.view.AppToolbar;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayoutEx;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.loader.AdLoader2;
import com.dralavo.commonutil.thread.ThreadUtil;
import com.dralavo.commonutil.util.DimensionUtil;
import com.dralavo.commonutil.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;

/**
 * Reachable by route path; routed name and type extras take precedence over a category extra.
 */
@Route(path = "/home/category")
public class MaterialCategoryActivity extends BizBaseActivity {

    public CategoryFragmentAdapter pagerAdapter;
    /**
     * Tabs in pager order; index 0 is the All entry added in initView.
     */
    public List<MaterialSubCategory> subCategories = new ArrayList<>();

    @Autowired(name = "name")
    public String name;
    @Autowired(name = "type")
    public String type;

    public TabLayoutEx tabLayout;
    public ViewPager viewPager;
    public AppToolbar toolbar;

    public FrameLayout adBannerContainer;
    /**
     * Current banner view, removed before a new one is added so that repeated loads don't stack
     * banners.
     */
    public View adBannerView = null;
    /**
     * Banner loader, null until loadBannerAd creates one; the lifecycle callbacks forward to it.
     */
    public AdLoader2 adLoader = null;


    @Override
    public int getLayoutId() {
        return R.layout.category_activity;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        toolbar = findViewById(R.id.toolbarView);
        initToolbar(toolbar);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.content_vp);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // This must run before name and type are read below, because it fills them from the Intent
        // extras.
        ARouter.getInstance().inject(this);

        MaterialCategory category = null;
        // A routed launch carries only name and type, so the category built here has no subList
        // and shows no tab bar.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)) {
            category = new MaterialCategory();
            category.name = name;
            category.type = type;
        }

        if (category == null) {
            // The extra may be absent or of another type; a failed cast is caught and leaves
            // category null.
            try {
                category = (MaterialCategory) getIntent().getSerializableExtra("category");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // There is nothing to show without a category, so the screen closes instead of showing an
        // empty pager.
        if (category == null) {
            finish();
            return;
        }

        toolbar.setTitle(category.name);

        // The All page passes an empty sub-category type to its fragment's query.
        MaterialSubCategory all = new MaterialSubCategory();
        all.name = "All";
        all.type = "";
        subCategories.add(all);

        // Tabs appear only when there are real sub-categories; otherwise the single All page fills
        // the screen without a tab bar.
        if (category.subList != null && !category.subList.isEmpty()) {
            tabLayout.setVisibility(View.VISIBLE);
            subCategories.addAll(category.subList);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // With autoRefresh false, the tabs are not rebuilt when the adapter's data later changes.
        tabLayout.setupWithViewPager(viewPager, false);
        // Every page gets the parent category's type, and each page adds its own sub-category
        // type.
        pagerAdapter = new CategoryFragmentAdapter(category.type, subCategories, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);


        PushShowAdManager.INSTANCE.reloadAd(this);

        loadSplashAd();

        adBannerContainer = findViewById(R.id.adBannerFl);
        loadBannerAd();
    }

    /**
     * load banner ad
     */
    public final void loadBannerAd() {
        //not member
        IndiaCheckService indiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        PayService payService = Axis.Companion.getService(PayService.class);
        // No banner is shown for members, when either service is missing, or when the check
        // service disables ad loading.
        if (payService == null || payService.isMember() || indiaCheckService == null || indiaCheckService.admobAdLoadDisable()) {
            return;
        }
        GpAdIds gpAdIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        // Without a banner id configured for the category page, no banner is shown.
        if (gpAdIds == null || gpAdIds.getCategoryPageBannerAdId() == null) {
            return;
        }
        // The previous banner is removed first, so only one stays in the container, even if a
        // later check returns without adding a new one.
        if (adBannerView != null) {
            adBannerContainer.removeView(adBannerView);
        }
        if (AdServiceFactory.Companion.getInstance().getService() == null) {
            return;
        }
        // The loader is kept in a field so that onPause, onResume and onDestroy can reach it.
        adLoader = AdServiceFactory.Companion.getInstance().getService().createBannerAdLoader();
        if (adLoader == null) {
            return;
        }
        adBannerView = adLoader.createAdView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, gpAdIds.getCategoryPageBannerAdId());
        if (adBannerView == null) {
            return;
        }
        // The view is created as MATCH_PARENT but placed 60 dp tall and pinned to the bottom of
        // the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtil.dipToPx(60), Gravity.BOTTOM);
        adBannerView.setLayoutParams(layoutParams);
        adBannerContainer.addView(adBannerView);
    }

    /**
     * Toolbar back does the same as onBackPressed: it hides the keyboard and offers the push
     * interstitial before closing.
     */
    private void onNavigationClick(View view) {
        KeyboardUtils.hideSoftInput(this);
        PushShowAdManager.INSTANCE.showPushInterstitial(this);
        finish();
    }

    /**
     * Loads no ad itself: for non-members, unless the check service disables ad loading, it posts
     * a toast with the first splash ad id after 100 ms.
     */
    public final void loadSplashAd() {
        /**
         * 显示广告测试toast
         * */
        IndiaCheckService indiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        //禁止印度用户广告加载
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return;
        }
        //非会员启动广告查看
        if (!Axis.Companion.getService(PayService.class).isMember()) {
            GpAdIds admobIds = GpAdIdConfig.INSTANCE.getAdmobIds();
            if (admobIds != null) {
                String adId = admobIds.getSplashAdId1();
                if (adId != null) {
                    ThreadUtil.postDelayed(() -> {
                        showToast(adId);
                    }, 100);
                }
            }
        }
    }

    /**
     * 弹出广告id提示
     *
     * @param text 提示内容
     */
    private void showToast(String text) {
        InterstitialAdUtils.showAdIdToast(this, text);
    }


    @Override
    public void onBackPressed() {
        // Hides the keyboard and offers the push interstitial before the activity finishes.
        KeyboardUtils.hideSoftInput(this);
        PushShowAdManager.INSTANCE.showPushInterstitial(this);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner loader once the activity is torn down.
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    public void onPause() {
        // The banner pauses before the activity does, and onResume resumes it after super, in
        // mirror order.
        if (adLoader != null) {
            adLoader.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLoader != null) {
            adLoader.resume();
        }
    }

    /**
     * Launch path that passes the whole category, including its sub-category list, as a
     * Serializable extra; initView reads it only when name or type is empty.
     */
    public static void start(Context context, MaterialCategory category) {
        Intent intent = new Intent(context, MaterialCategoryActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }


}
