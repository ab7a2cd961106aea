/*
 * Process-wide registry of the video editor's pluggable services. A host installs a ServiceFactory
 * through setFactory, and each getter then creates its service on first use from that factory and
 * caches it in a public field. Most getters fall back to a Default implementation when there is no
 * factory or it returns null, but the server API, theme and server image getters can return null.
 * Because results are cached, setFactory only affects services not yet cached.
 */
package com.yy.bi.videoeditor.interfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.yy.bi.videoeditor.common.R;
import com.yy.bi.videoeditor.interfaces.interceptor.InterceptorService;
import com.yy.bi.videoeditor.mediapicker.IMediaPicker;
import com.yy.bi.videoeditor.serverapi.ServerAPIService;
import com.yy.bi.videoeditor.serviceimage.ServerImageService;

import tv.athena.util.RuntimeInfo;

/* <p> 扩展功能服务
 */
public class VeServices {

    static {
        // vector 兼容
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // 单例
    public static final VeServices instance = new VeServices();

    public static VeServices getInstance() {
        return instance;
    }


    // 工厂类
    public ServiceFactory factory;

    /**
     * Creates the factory by reflection, so the class needs an accessible no-argument constructor.
     * On failure the error is logged and the previous factory stays. Passing null clears the
     * factory, after which uncached getters use their defaults or return null.
     */
    public void setFactory(Class<? extends ServiceFactory> clazz) {
        try {
            factory = (clazz == null) ? null : clazz.newInstance();
        } catch (Exception e){
            tv.athena.klog.api.KLog.errorWithThrowable("VeServices", "setFactory failed.", e);
        }
    }

    /**
     * @return 用于创建ve module内的相关实例
     */
    public ServiceFactory getFactory() {
        return factory;
    }

    /**
     * 获取ServerAPIService实例，如果返回null需要您关注
     *
     * @return ServerAPIService实例，可能为null
     */
    @Nullable
    public ServerAPIService getServerApi() {
        // A null result is not cached, so every call while the factory yields null asks it again
        // and logs again.
        if (serverApi == null) {
            synchronized (this) {
                serverApi = (factory == null) ? null : factory.createServerAPIService();

                if (serverApi == null) {
                    tv.athena.klog.api.KLog.verbose("VeServices", "创建ServerAPIService实例失败，createServerAPIService返回null");
                }
            }
        }

        return this.serverApi;
    }

    public ServerAPIService serverApi;

    @Nullable
    public ExportResult getThemeSrv() {
        // Same lazy pattern with no fallback. A getThemeRes of 0 from the theme service means the
        // default theme is kept.
        if (themeSrv == null) {
            synchronized (this) {
                themeSrv = (factory == null) ? null : factory.createThemeSrv();
            }
        }
        return themeSrv;
    }

    public ExportResult themeSrv;

    @Nullable
    public Drawable getThemeDrawable(@AttrRes int attrId) {
        // Resolves attrId against the theme service's style, or against VideoEditorTheme when that
        // is absent or 0, and returns null when the attribute has no resource. Unlike
        // getThemeResId, the app-type override is not applied. The TypedArray is recycled in
        // finally on both return paths.
        int resId = R.style.VideoEditorTheme;
        if (getThemeSrv() != null) {
            if (getThemeSrv().getThemeRes() != 0)
                resId = getThemeSrv().getThemeRes();
        }
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeInfo.getAppContext(), resId);
        TypedArray typedArray = ctx.obtainStyledAttributes(resId, new int[]{attrId});
        try {
            int arrowResId = typedArray.getResourceId(0, 0);
            if (arrowResId == 0) {
                return null;
            } else {
                return ResourcesCompat.getDrawable(ctx.getResources(), arrowResId, ctx.getTheme());
            }
        } finally {
            typedArray.recycle();
        }
    }

    @NonNull
    public LayoutInflater getInflater(@Nullable Context source) {
        // A null source falls back to RuntimeInfo.getAppContext().
        return LayoutInflater.from(new ContextThemeWrapper(source == null ? RuntimeInfo.getAppContext() : source, getThemeResId()));
    }

    /** The toast service, under the name that the component files give it. */
    @NonNull
    public ToastService getToastService() {
        return getToast();
    }

    /**
     * Not supplied by the factory: getAdService fills it with DefaultAdServiceImpl on first use,
     * without locking.
     */
    public AdService adService;

    @NonNull
    public AdService getAdService() {
        if (adService == null) {
            adService = new DefaultAdServiceImpl();
        }
        return adService;
    }

    @NonNull
    public LayoutInflater getLayoutInflater(@Nullable Context source) {
        // Same as getInflater; getThemeLayoutInflater below is another alias.
        return getInflater(source);
    }

    @NonNull
    public LayoutInflater getThemeLayoutInflater(@Nullable Context source) {
        return getInflater(source);
    }

    @NonNull
    public LayoutInflater getFragmentInflater(@NonNull Fragment source) {
        // Clones the fragment's own inflater into a context themed with getThemeResId, so the
        // clone keeps that inflater's factories, unlike getInflater.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(source.getContext(), getThemeResId());
        return source.getLayoutInflater().cloneInContext(contextThemeWrapper);
    }

    public int getThemeResId() {
        int resId = R.style.VideoEditorTheme;
        if (getThemeSrv() != null) {
            if (getThemeSrv().getThemeRes() != 0)
                resId = getThemeSrv().getThemeRes();
        }
        // An app type of 1 always wins: even when the theme service returns a style, the result is
        // VideoEditorBiugoTheme. Otherwise a non-zero theme service resource is used, else
        // VideoEditorTheme. This call also creates the UI config on first use.
        int isBiugo = VeServices.getInstance().getUiConfig().getAppType();
        return isBiugo == 1 ? R.style.VideoEditorBiugoTheme : resId;
    }

    /**
     * 获取WatermarkService实例，未配置时使用默认实现
     *
     * @return WatermarkService实例
     */
    @NonNull
    public WatermarkService getWatermark() {
        // Once set, it is never replaced, so every addWatermarkEffects call from the export path
        // reaches the same instance.
        if (watermark == null) {
            synchronized (this) {
                watermark = (factory == null) ? null : factory.createWatermarkService();
                if (watermark == null) {
                    watermark = new DefaultWatermarkImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultWatermarkImpl");
                }
            }
        }

        return this.watermark;
    }

    public WatermarkService watermark;


    /**
     * @return 用于管理视频素材等媒体资源
     */
    @NonNull
    public IMediaPicker getMediaPicker() {
        if (mediaPicker == null) {
            synchronized (this) {
                mediaPicker = (factory == null) ? null : factory.createMediaPicker();
                if (mediaPicker == null) {
                    mediaPicker = new DefaultMediaPickerImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultMediaPickerImpl");
                }
            }
        }
        return mediaPicker;
    }

    public IMediaPicker mediaPicker;

    /**
     * @return 用于管理临时性缓存资源
     */
    @NonNull
    public CacheService getCache() {
        // Reached by DefaultCacheImpl users only when the factory yields no CacheService.
        if (cache == null) {
            synchronized (this) {
                cache = (factory == null) ? null : factory.createCacheService();

                if (cache == null) {
                    cache = new DefaultCacheImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultCacheImpl");
                }
            }
        }

        return this.cache;
    }

    public CacheService cache;

    @NonNull
    public ProEditor getProEditor() {
        if (proEditor == null) {
            synchronized (this) {
                proEditor = (factory == null) ? null : factory.createProEditor();

                if (proEditor == null) {
                    proEditor = new DefaultProEditorImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultProEditorImpl");
                }
            }
        }

        return this.proEditor;
    }

    public ProEditor proEditor;

    /**
     * @return 用于处理用户数据
     */
    @NonNull
    public UserInfoService getUserInfo() {
        if (userInfo == null) {
            synchronized (this) {
                userInfo = (factory == null) ? null : factory.createUserInfoService();
                if (userInfo == null) {
                    userInfo = new DefaultUserInfoImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultUserInfoImpl");
                }
            }
        }

        return this.userInfo;
    }

    public UserInfoService userInfo;

    @NonNull
    public VenusService getVenus() {
        if (venus == null) {
            synchronized (this) {
                venus = (factory == null) ? null : factory.createVenusService();
                if (venus == null) {
                    venus = new DefaultVenusImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultVenusImpl");
                }
            }
        }

        return this.venus;
    }

    public VenusService venus;


    @NonNull
    public Statistics getStatisticsService() {
        // Alias of getStatistics.
        return getStatistics();
    }

    @NonNull
    public Statistics getStatistics() {
        if (statistics == null) {
            synchronized (this) {
                statistics = (factory == null) ? null : factory.createStatistics();
                if (statistics == null) {
                    statistics = new DefaultStatisticsImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultStatisticsImpl");
                }
            }
        }

        return this.statistics;
    }

    public Statistics statistics;


    @NonNull
    public ToastService getToast() {
        if (toast == null) {
            synchronized (this) {
                toast = (factory == null) ? null : factory.createToastService();
                if (toast == null) {
                    toast = new DefaultToastImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultToastImpl");
                }
            }
        }

        return this.toast;
    }

    public ToastService toast;

    /** The input components report their events through the statistics. */
    public Statistics getReportService() {
        // Returns the Statistics service, not the ReportService from getReport.
        return getStatistics();
    }


    @NonNull
    public ReportService getReport() {
        // Separate from getReportService: this service comes from createReportService and falls
        // back to DefaultReportImpl.
        if (report == null) {
            synchronized (this) {
                report = (factory == null) ? null : factory.createReportService();
                if (report == null) {
                    report = new DefaultReportImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultReportImpl");
                }
            }
        }

        return this.report;
    }

    public ReportService report;

    public InterceptorService getInterceptor() {
        // Only an interceptor from the factory replaces the fallback. The fallback lambda calls
        // getAdService() on every check, so a later change to adService takes effect.
        if (interceptor == null) {
            synchronized (this) {
                interceptor = (factory == null) ? null : factory.createInterceptor();
                if (interceptor == null) {
                    // The inputs ask it unguarded; without the host's, an input is locked as the ad service says.
                    interceptor = bean -> getAdService().isLocked(bean);
                }

                if (serverImage == null) {
                    tv.athena.klog.api.KLog.verbose("VeServices", "创建ServerImageService实例失败，createServerImageService返回null");
                }
            }
        }

        return this.interceptor;
    }

    public InterceptorService interceptor;
    
/**
     * 获取ServerImageService实例，如果返回null需要您关注
     *
     * @return ServerImageService实例，可能为null
     */
    @Nullable
    public ServerImageService getServerImageService() {
        // Alias of getServerImage.
        return getServerImage();
    }

    @Nullable
    public ServerImageService getServerImage() {
        // As with getServerApi, a null is never cached, so every call retries the factory and
        // logs.
        if (serverImage == null) {
            synchronized (this) {
                serverImage = (factory == null) ? null : factory.createServerImageService();

                if (serverImage == null) {
                    tv.athena.klog.api.KLog.verbose("VeServices", "创建ServerImageService实例失败，createServerImageService返回null");
                }
            }
        }

        return this.serverImage;
    }

    public ServerImageService serverImage;

    @NonNull
    public TtsService getTts() {
        if (tts == null) {
            synchronized (this) {
                tts = (factory == null) ? null : factory.createTtsService();
                if (tts == null) {
                    tts = new DefaultTTSImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultTTSImpl");
                }
            }
        }

        return this.tts;
    }

    public TtsService tts;

    @NonNull
    public UiConfig getUiConfig() {
        // getThemeResId reads this, so the first themed inflater or theme lookup creates it.
        if (uiConfig == null) {
            synchronized (this) {
                uiConfig = (factory == null) ? null : factory.createUiConfig();
                if (uiConfig == null) {
                    uiConfig = new DefaultUIConfigImpl();
                    tv.athena.klog.api.KLog.verbose("VeServices", "use DefaultUIConfigImpl");
                }
            }
        }

        return this.uiConfig;
    }

    public UiConfig uiConfig;
}
