/*
 * Answers the editor's requests for each service one method at a time: the server API, statistics
 * and interceptor methods hand back an object, and the other twelve return null. No method keeps
 * state, so the factory may be asked again at any time.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import com.ai.fly.biz.material.edit.localvideoedit.config.InterceptorDelegate
import com.yy.bi.videoeditor.interfaces.CacheService
import com.yy.bi.videoeditor.interfaces.ExportResult
import com.yy.bi.videoeditor.interfaces.ProEditor
import com.yy.bi.videoeditor.interfaces.ReportService
import com.yy.bi.videoeditor.interfaces.ServiceFactory
import com.yy.bi.videoeditor.interfaces.Statistics
import com.yy.bi.videoeditor.interfaces.ToastService
import com.yy.bi.videoeditor.interfaces.TtsService
import com.yy.bi.videoeditor.interfaces.UiConfig
import com.yy.bi.videoeditor.interfaces.UserInfoService
import com.yy.bi.videoeditor.interfaces.VenusService
import com.yy.bi.videoeditor.interfaces.WatermarkService
import com.yy.bi.videoeditor.interfaces.interceptor.InterceptorService
import com.yy.bi.videoeditor.mediapicker.IMediaPicker
import com.yy.bi.videoeditor.serverapi.ServerAPIService
import com.yy.bi.videoeditor.serviceimage.ServerImageService
import tv.athena.core.axis.Axis

/**
 * The app's services for the video editor, which FlyApplication hands to VeServices: the server
 * API is Axis's ServerApiRepositoryImpl, events go to StatisticsAgent through VeStatisticImpl and
 * the inputs' lock is asked of InterceptorDelegate; the editor keeps its own defaults for the rest.
 */
class VideoEditorServicesFactory : ServiceFactory {
    /**
     * Looks the service up in Axis on every call instead of keeping it.
     */
    override fun createServerAPIService(): ServerAPIService? = Axis.getService(ServerAPIService::class.java)

    override fun createThemeSrv(): ExportResult? = null

    override fun createWatermarkService(): WatermarkService? = null

    override fun createMediaPicker(): IMediaPicker? = null

    override fun createCacheService(): CacheService? = null

    override fun createProEditor(): ProEditor? = null

    override fun createUserInfoService(): UserInfoService? = null

    override fun createVenusService(): VenusService? = null

    /**
     * A new VeStatisticImpl each call, so two calls never share one instance.
     */
    override fun createStatistics(): Statistics? = VeStatisticImpl()

    override fun createToastService(): ToastService? = null

    override fun createReportService(): ReportService? = null

    /**
     * Always the one InterceptorDelegate object, so the editor gets the same interceptor however
     * often it asks, and each page's setDelegate and clearDelegate change what it answers without
     * asking the factory again.
     */
    override fun createInterceptor(): InterceptorService? = InterceptorDelegate

    override fun createServerImageService(): ServerImageService? = null

    override fun createTtsService(): TtsService? = null

    override fun createUiConfig(): UiConfig? = null
}
