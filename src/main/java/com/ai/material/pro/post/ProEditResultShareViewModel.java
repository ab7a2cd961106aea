/*
 * Exports a watermarked copy of a video for sharing and reports the outcome through
 * shareInsStatus. shareToInstagram gets the watermark service on its first call, initialises it
 * with the given file and registers mExportListener, then asks it to export with the current uid.
 * The listener turns success, error and progress callbacks into PlayerAbnormalOperation events for
 * observers. The service and listener stay attached across calls until onCleared cancels the
 * export and detaches the listener.
 */
package com.ai.material.pro.post;

import android.app.Application;

import com.bi.basesdk.basic.SingleLiveEvent;
import com.ai.fly.login.LoginService;
import com.ai.material.proeditorimpl.R;
import com.template.share.service.IVideoWatermarkService;
import com.dralavo.arch.viewmodel.BaseAndroidViewModel;

import app.base.share.status.PlayerAbnormalOperation;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;

public final class ProEditResultShareViewModel extends BaseAndroidViewModel {
    private IVideoWatermarkService watermarkService;
    @NotNull
    private final Application mApplication;
    @NotNull
    private final SingleLiveEvent<PlayerAbnormalOperation> shareInsStatus = new SingleLiveEvent<>();
    /**
     * As an anonymous inner class it holds a reference to this view model for as long as the
     * service keeps it registered.
     */
    private final IVideoWatermarkService.ExportCallback mExportListener = new IVideoWatermarkService.ExportCallback() {
        @Override
        public void onSuccess(@NotNull File file) {
            IVideoWatermarkService service = ProEditResultShareViewModel.this.watermarkService;
            // 只处理当前水印服务导出的 Instagram 视频
            if (service != null && service.getInsMarkedVideoFile() == file) {
                ProEditResultShareViewModel.this.getShareInsStatus().postValue(PlayerAbnormalOperation.success(file.getAbsolutePath()));
            }
        }

        @Override
        public void onError(@NotNull Throwable tr) {
            // Every error posts the same localised message, and the Throwable itself is not passed
            // on.
            ProEditResultShareViewModel.this.getShareInsStatus().postValue(PlayerAbnormalOperation.error(ProEditResultShareViewModel.this.getMApplication().getString(R.string.share_error)));
        }

        @Override
        public void onProgress(int progress) {
            // The progress value is not forwarded, so each progress callback posts the same
            // loading message.
            ProEditResultShareViewModel.this.getShareInsStatus().postValue(new PlayerAbnormalOperation(1, ProEditResultShareViewModel.this.getMApplication().getString(R.string.str_loading)));
        }
    };

    public ProEditResultShareViewModel(@NotNull Application application) {
        super(application);
        this.mApplication = application;
    }

    public final void cancelWatermarkService() {
        IVideoWatermarkService iVideoWatermarkService = this.watermarkService;
        if (iVideoWatermarkService != null) {
            iVideoWatermarkService.cancel();
        }
    }

    @NotNull
    public final Application getMApplication() {
        return this.mApplication;
    }

    @NotNull
    public final SingleLiveEvent<PlayerAbnormalOperation> getShareInsStatus() {
        return this.shareInsStatus;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Removing the listener after cancelling stops the service from keeping this cleared view
        // model reachable through mExportListener.
        cancelWatermarkService();
        IVideoWatermarkService iVideoWatermarkService = this.watermarkService;
        if (iVideoWatermarkService != null) {
            iVideoWatermarkService.removeListener(this.mExportListener);
        }
    }

    public final void shareToInstagram(@NotNull String filePath) {
        // 首次分享时创建并初始化水印服务
        if (this.watermarkService == null) {
            IVideoWatermarkService iVideoWatermarkService = Axis.Companion.getService(IVideoWatermarkService.class);
            this.watermarkService = iVideoWatermarkService;
            // Initialisation and listener registration happen only once, and later calls reuse
            // this service, so a different filePath passed on a later call is never given to it.
            iVideoWatermarkService.init(null, new File(filePath), 0);
            this.watermarkService.addListener(this.mExportListener);
        }
        IVideoWatermarkService exportService = this.watermarkService;
        Axis.Companion companion = Axis.Companion;
        LoginService loginService = companion.getService(LoginService.class);
        // 已登录时传入 uid，未登录传空串
        String uid = "";
        // A missing LoginService counts as uid 0, which is treated as logged out. For example, uid
        // 12345 is passed as the string "12345".
        if ((loginService != null ? loginService.getUid() : 0L) > 0) {
            LoginService loginService2 = companion.getService(LoginService.class);
            uid = String.valueOf(loginService2 != null ? Long.valueOf(loginService2.getUid()) : null);
        }
        exportService.exportInsMarkedVideo(uid);
    }
}
