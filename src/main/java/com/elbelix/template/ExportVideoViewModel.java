package com.elbelix.template;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.edit.videoeditor.bean.VideoExportBean;

import app.export.ResultObserver;
import app.export.VideoExporter;

import app.sdk.api.ConfigReader;
import g.g0.a.ExportConfig;
import g.m0.i.a.FilterSession;
import g.r.e.l.PrefStore;

import j.b.s0.b;

import m.d0;
import m.n2.v.f0;

import mt.service.ad.ADRewardConfig;
import mt.service.ad.IADService;

import t.f.a.c_2;
import t.f.a.d_2;

import tv.athena.core.axis.Axis;
import tv.athena.util.RuntimeInfo;

import app.klog.api.KLog;

/**
 * 导出视频
 */
@d0(d1 = "\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\u0018\u00002\u00020\u0001:\u0001$B\u0007\u00a2\u0006\u0004\b3\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0014\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u001d\u0010\t\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u0015\u0010\r\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\r\u0010\u000eJ\r\u0010\u000f\u001a\u00020\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0004J\u0015\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0011\u001a\u00020\u0010\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u0015\u0010\u0016\u001a\u00020\u00022\u0006\u0010\u0015\u001a\u00020\u0012\u00a2\u0006\u0004\b\u0016\u0010\u0017R\u001f\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00190\u00188\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u001a\u0010\u001b\u001a\u0004\b\u001c\u0010\u001dR\u0016\u0010!\u001a\u00020\u00198\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u001f\u0010 R\u0016\u0010#\u001a\u00020\u00198\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\"\u0010 R\u001f\u0010&\u001a\b\u0012\u0004\u0012\u00020\u00120\u00188\u0006@\u0006\u00a2\u0006\f\n\u0004\b$\u0010\u001b\u001a\u0004\b%\u0010\u001dR\u0016\u0010*\u001a\u00020'8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b(\u0010)R\u0018\u0010.\u001a\u0004\u0018\u00010+8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b,\u0010-R\u001f\u00102\u001a\b\u0012\u0004\u0012\u00020/0\u00188\u0006@\u0006\u00a2\u0006\f\n\u0004\b0\u0010\u001b\u001a\u0004\b1\u0010\u001d\u00a8\u00064", d2 = {"Lcom/elbelix/template/ExportVideoViewModel;",
        "Landroidx/lifecycle/ViewModel;", "Lm/w1;", "onCleared", "()V", "Lg/m0/i/a/l0;", "filter",
        "Lcom/template/edit/videoeditor/bean/VideoExportBean;", "config", "l",
        "(Lg/m0/i/a/l0;Lcom/template/edit/videoeditor/bean/VideoExportBean;)V", "Lg/g0/a/c;", "exportConfig", "k",
        "(Lg/g0/a/c;)V", "j", "Lcom/bi/basesdk/pojo/MaterialItem;", "material", "", "q",
        "(Lcom/bi/basesdk/pojo/MaterialItem;)Z", "isLastRewardOptionPositive", "r", "(Z)V",
        "Landroidx/lifecycle/MutableLiveData;", "", "c", "Landroidx/lifecycle/MutableLiveData;", "p",
        "()Landroidx/lifecycle/MutableLiveData;", "videoPathLiveData", "f", "Ljava/lang/String;",
        "PREF_REWARD_SHOWTIMES", "g", "PREF_REWARD_LAST_OPTION", "a", "m", "exportResult", "Lg/e0/b/e/p/j;", "e",
        "Lg/e0/b/e/p/j;", "exporter", "Lj/b/s0/b;", "d", "Lj/b/s0/b;", "disposable", "", "b", "o", "progressLiveData",
        "<init>", "theme_template_biugoRelease"}, mv = {1, 4, 2})
public final class ExportVideoViewModel extends ViewModel {
    /**
     * 导出结果
     */
    @c_2
    public final MutableLiveData<Boolean> exportResult = new MutableLiveData<Boolean>();

    /**
     * 导出进度
     */
    @c_2
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<Integer>();

    /**
     * 结果路径
     */
    @c_2
    public final MutableLiveData<String> videoPathLiveData = new MutableLiveData<String>();

    public final VideoExporter exporter = new VideoExporter(RuntimeInfo.b());
    public b disposable;

    /**
     * 取消当前导出任务
     */
    public final void cancelExport() {
        KLog.info(Constants.TAG, "cancel ");
        b d = disposable;
        if (d != null) {
            d.dispose();
        }
    }

    /**
     * 开始导出
     */
    public final void startExport(@c_2 ExportConfig exportConfig) {
        f0.e(exportConfig, "exportConfig");
        exportVideo(exportConfig.getFilter(), exportConfig.getConfig());
    }

    /**
     * 导出视频
     * @param filter 输入session
     * @param config 配置参数
     */
    public final void exportVideo(@c_2 FilterSession filter, @c_2 final VideoExportBean config) {
        f0.e(filter, "filter");
        f0.e(config, "config");

        KLog.info(Constants.TAG, "export config=" + config);
        exporter.exportVideo(filter, config, new ResultObserver<String>() {
            @Override
            public void onSubscribe(@c_2 j.b.s0.b d) {
                f0.e(d, "d");
                b d1 = disposable;
                if (d1 != null) {
                    d1.dispose();
                }
                disposable = d;
            }

            @Override
            public void onProgress3(int progress) {
                super.onProgress3(progress);
                KLog.info(Constants.TAG, "onProgress " + progress);
                getProgressLiveData().postValue(progress);
            }

            @Override
            public void onSuccess(@d_2 String it) {
                getExportResult().postValue(true);
                getVideoPathLiveData().postValue(config.dstPath);
                KLog.info(Constants.TAG, "export success " + it);

            }

            @Override
            public void onFailure(@d_2 Throwable e) {
                getExportResult().postValue(false);
                KLog.debugWithThrowable(Constants.TAG, "onFailure ", e);
            }
        }, ProcessAudioCallback.INSTANCE);
    }

    @c_2
    public final MutableLiveData<Boolean> getExportResult() {
        return exportResult;
    }

    @c_2
    public final MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        cancelExport();
    }

    @c_2
    public final MutableLiveData<String> getVideoPathLiveData() {
        return videoPathLiveData;
    }

    @d0(d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007", d2 = {"com/elbelix/template/ExportVideoViewModel$a",
            "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "theme_template_biugoRelease"}, mv = {1, 4, 2})
    public static final class Constants {
        static final String TAG = "ExportVideoViewModel";
    }

    // ----------------------------- 广告：激励视频 配置 start ---------------------------------------
    public final String PREF_REWARD_SHOWTIMES = "PREF_REWARD_SHOWTIMES";
    public final String PREF_REWARD_LAST_OPTION = "PREF_REWARD_LAST_OPTION";

    /**
     * 是否应该展示 激励视频广告
     */
    public final boolean shouldShowRewardAd(@c_2 MaterialItem material) {
        f0.e(material, "material");
        if (!material.needWatermark()) {
            return false;
        }
        IADService adService = Axis.Companion.getService(IADService.class);
        if (adService == null || !adService.canShowAD(4)) {
            return false;
        }

        // 广告配置逻辑处理
        ADRewardConfig rewardConfig = ConfigReader.getObject("shell_ad_reward_config", null, ADRewardConfig.class);
        if (rewardConfig == null) {
            return false;
        }

        // 广告展示次数、间隔配置记录
        boolean lastRewardOption = PrefStore.getBoolean(PREF_REWARD_LAST_OPTION, true); // 上次选择
        int currentRewardShowTimes = PrefStore.getInt(PREF_REWARD_SHOWTIMES, 0); //当前累计次数

        int showTimes = 0;
        int interval = 0; //实际间隔次数+1
        if (lastRewardOption) {
            showTimes = rewardConfig.getPositive().getShowTimes();
            interval = rewardConfig.getPositive().getInterval() + 1;
        } else {
            showTimes = rewardConfig.getNegative().getShowTimes();
            interval = rewardConfig.getNegative().getInterval() + 1;
        }

        // 不限制
        if (showTimes < 0) {
            return true;
        } else if (showTimes == 0) { // 不展示
            return false;
        } else {
            // 次数未超出 且 间隔符合 展示
            return currentRewardShowTimes % interval == 0 && currentRewardShowTimes / interval < showTimes;
        }
    }

    /**
     * 更新激励视频广告观看记录
     */
    public final void updateRewardRecord(boolean isLastRewardOptionPositive) {
        // 广告展示次数、间隔配置记录
        boolean lastRewardOption = PrefStore.getBoolean(PREF_REWARD_LAST_OPTION, true); // 上次选择
        if (lastRewardOption != isLastRewardOptionPositive) {
            // 切换选择了，now次数置为1
            PrefStore.putInt(PREF_REWARD_SHOWTIMES, 1);
        } else {
            int currentRewardShowTimes = PrefStore.getInt(PREF_REWARD_SHOWTIMES, 0); // 当前累计次数
            PrefStore.putInt(PREF_REWARD_SHOWTIMES, currentRewardShowTimes + 1);
        }
        // 记录选择
        PrefStore.putBoolean(PREF_REWARD_LAST_OPTION, isLastRewardOptionPositive);
    }
    // ----------------------------- 广告：激励视频 配置 end ------------------------------------------
}
