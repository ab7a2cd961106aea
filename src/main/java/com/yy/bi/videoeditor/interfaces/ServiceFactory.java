package com.yy.bi.videoeditor.interfaces;

import com.yy.bi.videoeditor.interfaces.interceptor.InterceptorService;
import com.yy.bi.videoeditor.mediapicker.IMediaPicker;
import com.yy.bi.videoeditor.serverapi.ServerAPIService;
import com.yy.bi.videoeditor.serviceimage.ServerImageService;

/**
 * The host's services for the editor, set with VeServices.setFactory; a null answer makes
 * VeServices use its default where it has one.
 */
public interface ServiceFactory {
    ServerAPIService createServerAPIService();

    ExportResult createThemeSrv();

    WatermarkService createWatermarkService();

    IMediaPicker createMediaPicker();

    CacheService createCacheService();

    ProEditor createProEditor();

    UserInfoService createUserInfoService();

    VenusService createVenusService();

    Statistics createStatistics();

    ToastService createToastService();

    ReportService createReportService();

    InterceptorService createInterceptor();

    ServerImageService createServerImageService();

    TtsService createTtsService();

    UiConfig createUiConfig();
}
