/*
 * Hosts the music store screen: a two-tab pager for local and featured music, a search entry, a
 * network-state view that opens system settings, and a banner ad. Bus events open either a
 * category screen or a clip dialog. Both child screens (category and search) are started with
 * request code 33, and a positive result from either is copied into this activity's own result
 * before it finishes. A confirmed clip either launches the record page directly or becomes the
 * result. Lifecycle methods pause and restore shared playback in IMusicStoreCore, and onDestroy
 * tears down ad and pager state.
 */
package com.template.list.music.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;

import com.ad.admob.GpAdIds;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.loader.AdLoader2;
import com.gyf.barlibrary.ImmersionBar;
import com.template.edit.videoeditor.component.BaseActivity;
import com.template.edit.videoeditor.component.BaseLinkFragment;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.list.music.service.IMusicStoreCore;
import com.template.list.widget.GBitampViewPagerSlider;
import com.template.list.widget.GTitleViewPagerIndicator;
import com.template.util.DensityUtils;
import com.template.util.StringUtils;
import com.template.util.log.MLog;
import com.template.util.taskexecutor.YYTaskExecutor;

import lib.template.music.store.callback.ArithmeticUtils;
import app.module.music.store.listener.OnMusicActionListener;
import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onOpenMusicTab_EventArgs;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;
import com.ad.admob.GpAdIdsProvider;

import java.util.ArrayList;
import java.util.List;

import mt.service.ad.IADService;
import mt.service.billing.IBillingProxyService;

/**
 * 音乐商店界面
 */
public class MusicStoreActivity extends BaseActivity implements OnMusicActionListener {

    private static final String TAG = "MusicStoreActivity";
    private static final String RECORD_PAGE = "com.bi.minivideo.main.camera.record.RecordActivity";

    /**
     * Intent extra keys read in onCreate; MusicStoreCategoryActivity reuses them to pass the same
     * values on.
     */
    public static final String PARA_RECORD_DURATION = "record_duration";
    public static final String PARA_MUSIC_FROM_PATH = "music_from_path";
    public static final String PARA_DEFAULT_NAVIGATE_ID = "music_default_navigate_id";
    /**
     * Values of the entry-path extra. The editor path skips releasing playback in onDestroy, and
     * the main or push paths make onClipDone open the record page instead of returning a result.
     */
    public static final String MUSIC_EDIT_FROM = "music_from_edit";
    public static final String MUSIC_MAIN_FROM = "music_from_main";
    public static final String MUSIC_PUSH_FROM = "music_from_push";
    /**
     * Result extra keys, written by onClipDone here and in MusicStoreCategoryActivity.
     */
    public static final String MUSIC_INFO = "music_info";
    public static final String MUSIC_START_TIME = "music_start_time";
    public static final String MUSIC_RECORD_DURATION = "music_record_duration";

    public NavPagerAdapter pagerAdapter;
    public SelectedViewPager viewPager;
    public GTitleViewPagerIndicator titleIndicator;
    public GBitampViewPagerSlider viewSlider;
    /**
     * Position handed to the pager by setupNavTabs; it ends up one past the chosen nav index.
     */
    public int currentTabIndex = 0;
    /**
     * Matched against MusicStoreNavInfo.id in setupNavTabs; -1 when the intent carries no id.
     */
    public int defaultNavigateId = -1;// 默认选中的tab
    /**
     * Falls back to 20 when the intent omits it; passed on to clip dialogs and child screens.
     */
    public int recordDuration;
    public View internetStateView;

    /**
     * Replaced by a new instance on every accepted clip response.
     */
    public MusicClipCompoent clipComponent;

    public String musicFromPath;

    public ImmersionBar immersionBar;

    public FrameLayout mAdContainer;

    public View bannerAdView;

    /**
     * Stays null when the user has purchased, no ad id is configured, or no ad service exists, so
     * every lifecycle use checks it for null first.
     */
    public AdLoader2 bannerAd;

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 33 is used by both the category and search screens. A confirmed selection there is
        // passed back unchanged to whoever opened this store, and this screen closes.
        if (requestCode == 33 && resultCode== RESULT_OK) {
            Logger.debug(TAG, "musicStoreActivityResult==");
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both the framework window and the AppCompat delegate get the no-title feature, which has
        // to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_musicstore);
        initImmersionBar();
        recordDuration = getIntent().getIntExtra(PARA_RECORD_DURATION, 20);
        musicFromPath = getIntent().getStringExtra(PARA_MUSIC_FROM_PATH);
        defaultNavigateId = getIntent().getIntExtra(PARA_DEFAULT_NAVIGATE_ID, -1);

        // Only the template entry path, compared case-insensitively, enables real clipping in the
        // shared core; every other path, including null, disables it.
        if (!TextUtils.isEmpty(musicFromPath) && musicFromPath.equalsIgnoreCase("music_from_template")) {
            Axis.Companion.getService(IMusicStoreCore.class).setNeedRealClip(true);
        } else {
            Axis.Companion.getService(IMusicStoreCore.class).setNeedRealClip(false);
        }

        // Views must exist before loadBannerAd runs, because it adds the ad to mAdContainer, which
        // initViews looks up.
        initViews();
        // Reset to false in onDestroy.
        Axis.Companion.getService(IMusicStoreCore.class).setEnableAutoPlayAfterDownloaded(true);
        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the shared-core settings made in onCreate, so the next user of IMusicStoreCore
        // starts without them.
        Axis.Companion.getService(IMusicStoreCore.class).resetCachedMusicState();
        Axis.Companion.getService(IMusicStoreCore.class).setEnableAutoPlayAfterDownloaded(false);
        IADService adFactory = Axis.Companion.getService(IADService.class);
        if (adFactory != null) {
            adFactory.destroyAd(7);
        }
        // When the store was opened from the editor, playback state is left in place; any other
        // entry path releases it.
        if (!MUSIC_EDIT_FROM.equals(musicFromPath)) {
            Axis.Companion.getService(IMusicStoreCore.class).releasePlayState();
        }
        Axis.Companion.getService(IMusicStoreCore.class).setNeedRealClip(false);
        releaseResources();
        if (null != immersionBar) {
            immersionBar.destroy();
        }
        if (null != bannerAd){
            bannerAd.destroy();
        }
    }

    /**
     * Called through the binder for each clip response. Responses with no info or an empty music
     * path are ignored. Otherwise a fresh clip dialog is built with the record duration and entry
     * path, given the event's clip path, and shown under the tag MusicClipCompoent.
     */
    @MessageBinding
    public void onMusicClipResponse(IMusicStoreClient_onMusicClipResponse_EventArgs event) {
        MusicStoreInfoData musicInfoData = event.getMusicInfo();
        if (null != musicInfoData && !StringUtils.isEmpty(musicInfoData.musicPath)) {
            MLog.info(TAG, "onMusicClipResponse musicPath = " + musicInfoData.musicPath);
            clipComponent = MusicClipCompoent.newInstance(musicInfoData, recordDuration, MusicStoreActivity.this,
                    true, 0, musicFromPath);
            clipComponent.onClipPathSelected(event.getClipPath());
            if (!clipComponent.isShowing()) {
                clipComponent.show(getSupportFragmentManager(), "MusicClipCompoent");
            }
        }
    }


    /**
     * Stops playback and posts events that reset play state to NORMAL and refresh music info, then
     * opens the category screen with request code 33, whose result onActivityResult forwards.
     */
    @MessageBinding
    public void onOpenMusicNavTab(IMusicStoreClient_onOpenMusicTab_EventArgs event) {
        MusicStoreNavInfo musicInfoData = event.getNavInfo();
        if (null != musicInfoData) {
            MLog.info(TAG, "onOpenMusicNavTab musicPath = " + musicInfoData.id + " " + musicInfoData.name);

            Axis.Companion.getService(IMusicStoreCore.class).playMusic(false);
            Sly.Companion.postMessage(new IMusicStoreClient_resetMusicPlayState_EventArgs(0L, IMusicStoreClient.PlayState.NORMAL));
            Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(false));
            MusicStoreCategoryActivity.start(MusicStoreActivity.this, 33,
                    this.musicFromPath, recordDuration, musicInfoData);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bannerAd) {
            bannerAd.pause();
        }
        // Paired with the delayed restorePlayMusic(true) in onResume.
        Axis.Companion.getService(IMusicStoreCore.class).restorePlayMusic(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        internetStateView.setVisibility(View.GONE);
        // Playback restore is posted to the main thread 200 ms later rather than run at once.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Axis.Companion.getService(IMusicStoreCore.class).restorePlayMusic(true);
            }
        }, 200);
        if (null != bannerAd) {
            bannerAd.resume();
        }
    }

    /**
     * Must run after setContentView. It wires the network view and the title bar first, then
     * builds the pager, connects the indicator and slider to it, selects the initial tab, and only
     * then registers the page listener.
     */
    public final void initViews() {
        mAdContainer = findViewById(R.id.gpAdFl);
        internetStateView = findViewById(R.id.internet_state);
        internetStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Tries the wireless settings screen first and falls back to the general settings
                // screen if nothing resolves it. Either start is wrapped so a failure is only
                // logged.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
                intent.setAction("android.intent.action.VIEW");
                if (getPackageManager().resolveActivity(intent, 0) == null) {
                    MLog.info(TAG, "resolveActivity null --" + intent);
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    try {
                        MusicStoreActivity.this.startActivity(intent);
                    } catch (Throwable e) {
                        MLog.error(TAG, e);
                    }
                } else {
                    try {
                        MusicStoreActivity.this.startActivity(intent);
                    } catch (Throwable e) {
                        MLog.error(TAG, e);
                    }
                }
            }
        });
        bindListeners();
        viewPager = findViewById(R.id.pager);
        titleIndicator = findViewById(R.id.view_indicator);
        viewSlider = findViewById(R.id.view_slider);
        pagerAdapter = new NavPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two tabs, this keeps both fragments alive once they are created.
        viewPager.setOffscreenPageLimit(2);
        titleIndicator.setViewPager(viewPager);
        viewSlider.setGViewPager(viewPager);
        // getNavInfos returns a copy, so setupNavTabs cannot change the adapter's tabs.
        setupNavTabs(pagerAdapter.getNavInfos());
        // Registered after setupNavTabs, so the initial selection made there does not run this
        // listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MLog.info(TAG, "onPageSelected : " + position);
                highlightTab(position);
                Axis.Companion.getService(IMusicStoreCore.class).playMusic(false);
                Sly.Companion.postMessage(new IMusicStoreClient_resetMusicPlayState_EventArgs(0L, IMusicStoreClient.PlayState.NORMAL));
                Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(false));

                if (pagerAdapter.getItem(position) instanceof BaseLinkFragment) {
                    ((BaseLinkFragment) pagerAdapter.getItem(position)).onTabSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets a white status bar with dark icons and fitted system windows. Below API 23 the white is
     * replaced by the half-transparent color. init() applies the settings.
     */
    public final void initImmersionBar(){
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.flymeOSStatusBarFontColor(R.color.color_666);
        immersionBar.statusBarColor(R.color.white);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.statusBarColor(R.color.color_status_bar_half_transparent);
        }
        immersionBar.init();
    }


    /**
     * Skips the ad for purchasers and when no music-select ad id is configured. Any earlier ad
     * view is removed from the container before a new loader and view are created. The request is
     * sent only when a loader exists.
     */
    public final void loadBannerAd() {
        IBillingProxyService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if (billingService != null && billingService.isPurchased()) {
            return;
        }
        GpAdIds adIds = GpAdIdsProvider.getAdIds();
        if (adIds == null) return;
        String musicSelectAdId = adIds.getMusicSelectAdId();
        if (TextUtils.isEmpty(musicSelectAdId)) {
            return;
        }
        if (null != bannerAdView) {
            mAdContainer.removeView(bannerAdView);
        }
        AdService adFactory = AdServiceFactory.Companion.getInstance().getService();
        if (adFactory != null) {
            bannerAd = adFactory.createBannerAdLoader();
            bannerAdView = bannerAd.createAdView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, musicSelectAdId);
        }
        if (null != bannerAdView) {
            // The width is the screen width in pixels, and the height wraps the ad.
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(DensityUtils.getWidthPx(), ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerAdView.setLayoutParams(adParams);
            mAdContainer.addView(bannerAdView);
        }
        if (null != musicSelectAdId && null != bannerAd) {
            Logger.debug(TAG,"music banner ad Id:" + musicSelectAdId);
            bannerAd.loadAd();
        }
    }
    /**
     * 清除相关资源，置空引用
     */
    public void releaseResources() {
        Logger.debug(TAG,"clean musicStore env");
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        if (viewPager != null) {
            viewPager = null;
        }
    }

    /**
     * Left title button closes the screen. The search field stops playback, resets shared play
     * state and opens the search screen with request code 33, whose result onActivityResult
     * forwards.
     */
    public final void bindListeners() {
        findViewById(R.id.titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs checkPermissions for both storage permissions; what follows a grant is up to the
        // ArithmeticUtils callback.
        findViewById(R.id.titlebar_right).setOnClickListener(w ->
                checkPermissions(new ArithmeticUtils(this), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));
        TextView searchView = findViewById(R.id.music_search_tv);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Axis.Companion.getService(IMusicStoreCore.class).playMusic(false);
                Sly.Companion.postMessage(new IMusicStoreClient_resetMusicPlayState_EventArgs(0L, IMusicStoreClient.PlayState.NORMAL));
                Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(false));
                MusicStoreSearchActivity.launchForResult(MusicStoreActivity.this, 33,
                        getMusicFromPath(), getRecordDuration());
            }
        });
    }

    public String getMusicFromPath() {
        return musicFromPath;
    }

    public int getRecordDuration() {
        return recordDuration;
    }


    /**
     * Holds two fixed tabs, local music at position 0 and featured music at position 1. Tabs are
     * told apart by identity with the two final fields, and each fragment it creates is cached by
     * position.
     */
    public class NavPagerAdapter extends FragmentStatePagerAdapter {
        public List<MusicStoreNavInfo> navInfos = new ArrayList<>();

        /**
         * Both tabs use id 0, so setupNavTabs cannot tell them apart by id.
         */
        public final MusicStoreNavInfo localTabInfo = new MusicStoreNavInfo(0, getString(R.string.local_music_tab_name), "");
        public final MusicStoreNavInfo defaultTabInfo = new MusicStoreNavInfo(0, getString(R.string.default_music_tab_name), "");

        public SparseArray<Fragment> fragmentCache = new SparseArray<>();

        public NavPagerAdapter(FragmentManager fm) {
            super(fm);
            navInfos.add(0, localTabInfo);
            navInfos.add(1, defaultTabInfo);
        }

        /**
         * Called from releaseResources. Afterwards getCount returns 0 and getItem returns a blank
         * Fragment.
         */
        public void release() {
            if (fragmentCache != null) {
                fragmentCache.clear();
                fragmentCache = null;
                Logger.debug(TAG,"clean musicStore fragments adapter env");
            }
            if (navInfos != null) {
                navInfos.clear();
                navInfos = null;
            }
        }

        @Override
        public int getCount() {
            if (navInfos != null) {
                return navInfos.size();
            }
            return 0;
        }

        /**
         * Checks the cache first, so repeated calls for one position return the same instance. On
         * a miss, the fragment type depends on which of the two fixed tab objects sits at that
         * position.
         */
        @Override
        public Fragment getItem(int position) {
            if (navInfos != null) {
                MusicStoreNavInfo navInfo = navInfos.get(position);
                Fragment fragment = fragmentCache.get(position);

                if (fragment == null) {
                    if (navInfo == localTabInfo) {
                        fragment = LocalMusicFragment.newInstance();
                        fragmentCache.put(position, fragment);
                    } else if (navInfo == defaultTabInfo) {
                        fragment = MusicFeaturedFragment.newInstance(navInfo);
                        fragmentCache.put(position, fragment);
                    }
                }

                return fragment;
            }

            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return navInfos.get(position).name;
        }

        /**
         * Returns a copy, so callers cannot alter the adapter's tab list.
         */
        public List<MusicStoreNavInfo> getNavInfos() {
            return new ArrayList<MusicStoreNavInfo>(navInfos);
        }
    }

    /**
     * Static accessors for callers that hold only an activity reference.
     */
    public static void highlightTabOf(MusicStoreActivity activity, int position) {
        activity.highlightTab(position);
    }

    public static int getRecordDurationOf(MusicStoreActivity activity) {
        return activity.recordDuration;
    }

    public static String getMusicFromPathOf(MusicStoreActivity activity) {
        return activity.musicFromPath;
    }

    public static NavPagerAdapter getPagerAdapterOf(MusicStoreActivity activity) {
        return activity.pagerAdapter;
    }


    /**
     * Bolds the title view at currentItem and sets the others to the default typeface. A child
     * that is not a TextView makes the cast throw; the exception is caught per child, so the loop
     * still reaches the rest.
     */
    public final void highlightTab(int currentItem) {
        if (titleIndicator != null) {
            for (int i = 0; i < titleIndicator.getChildCount(); i++) {
                try {
                    TextView textView = (TextView)titleIndicator.getChildAt(i);
                    textView.setTypeface(currentItem == i ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClipDone(MusicStoreInfoData item, int clipStartTime, int clipEndTime, int position) {
        Axis.Companion.getService(IMusicStoreCore.class).playMusic("", false);
        Intent data = new Intent();
        if (null != item) {
            data.putExtra(MUSIC_INFO, item);
        }
        if (0 <= clipStartTime) {
            data.putExtra(MUSIC_START_TIME, clipStartTime);
        }
        if (0 <= clipEndTime) {
            data.putExtra(MUSIC_RECORD_DURATION, clipEndTime);
        }
        if (MUSIC_MAIN_FROM.equals(musicFromPath) || MUSIC_PUSH_FROM.equals(musicFromPath)) {
            data.setClassName(getPackageName(), RECORD_PAGE);
            data.putExtra("source_from", "99");
            startActivity(data);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onClipCancel(MusicStoreInfoData item, int duration) {

    }

    /**
     * Picks the start tab: the first nav whose id equals defaultNavigateId, else the first with id
     * 1, else 0. The index is then shifted up by one when the list is not empty. With the two
     * built-in tabs (both id 0) and no id in the intent, defaultNavigateId is -1, neither match is
     * found, and currentTabIndex goes from 0 to 1, so the featured tab opens. With an id of 0, the
     * first tab matches at index 0 and the result is also 1.
     */
    public void setupNavTabs(List<MusicStoreNavInfo> navInfos) {
        // Does nothing once viewPager is null, for example after releaseResources.
        if (viewPager != null) {
            int defIndex = -1;
            int localIndex = -1;
            for (MusicStoreNavInfo info : navInfos) {
                if (defaultNavigateId == info.id) {
                    if (defIndex < 0) {
                        defIndex = navInfos.indexOf(info);
                    }
                }
                if (1 == info.id) {
                    if (localIndex < 0) {
                        localIndex = navInfos.indexOf(info);
                    }
                }
            }

            if (defIndex >= 0) {
                currentTabIndex = defIndex;
            } else if (localIndex >= 0) {
                currentTabIndex = localIndex;
            }

            if (navInfos.size() > 0) {
                currentTabIndex = currentTabIndex + 1;
            }

            viewPager.setCurrentItem(currentTabIndex, true);
        }
    }


}
