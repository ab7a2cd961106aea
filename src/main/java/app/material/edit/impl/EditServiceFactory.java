/*
 * Supplies the editor module with its host-side services. Each create or get method returns either
 * an adapter from this package or a service looked up through Axis. Most create methods build a
 * new object on every call, so a caller that needs one shared instance must keep the result
 * itself. Theme and optional services are not provided and come back as null.
 */
package app.material.edit.impl;

import androidx.annotation.Nullable;

import com.ixlevia.edit.biz.material.edit.localvideoedit.report.VeStatisticImpl;
import com.yy.bi.videoeditor.mediapicker.IMediaPicker;
import com.yy.bi.videoeditor.serverapi.ServerAPIService;
import com.yy.bi.videoeditor.serviceimage.ServerImageService;

import org.jetbrains.annotations.NotNull;

import videoeditor.api.EditServices;
import videoeditor.api.EditorLauncher;
import videoeditor.api.EncodeConfigApi;
import videoeditor.api.EventReporter;
import videoeditor.api.OptionalService;
import videoeditor.api.TemplateStore;
import videoeditor.api.ThemeSrv;
import videoeditor.api.ToastApi;
import videoeditor.api.UserInfo;
import videoeditor.api.VenusApi;
import videoeditor.api.WatermarkApi;
import videoeditor.api.CrashReportApi;
import videoeditor.api.helper.ServiceHelper;

import app.material.edit.helper.EditHelperHolder;

import tv.athena.core.axis.Axis;

public class EditServiceFactory implements EditServices {

    @Nullable
    @Override
    public WatermarkApi createWatermarkFeature() {
        return new WatermarkFeature();
    }

    @Override
    public IMediaPicker getMediaPicker() {
        // Resolved through the Axis service registry on each call rather than constructed here.
        return Axis.Companion.getService(IMediaPicker.class);
    }

    @NotNull
    @Override
    public ServerAPIService getServerApi() {
        return new ServerApiImpl();
    }

    @Nullable
    @Override
    public ThemeSrv createThemeSrv() {
        // Returns null, so callers must cope with having no theme service.
        return null;
    }

    @Override
    public TemplateStore createTemplateStore() {
        return new TemplateStoreImpl();
    }

    @Nullable
    @Override
    public VenusApi createVenusApi() {
        return new VenusApiWrapper();
    }

    @Nullable
    @Override
    public ToastApi createToastReporter() {
        return new ToastReporter();
    }

    @Nullable
    @Override
    public CrashReportApi createCrashReporter() {
        return new CrashReporter();
    }

    @Nullable
    @Override
    public EncodeConfigApi createEventTracker() {
        // Despite the method name, this returns an encode configuration object, not a statistics
        // tracker; event reporting goes through createStatistics.
        return new EncodeConfig();
    }

    @Nullable
    @Override
    public ServiceHelper getConfig() {
        // Unlike the create methods, this returns the same shared holder instance on every call.
        return EditHelperHolder.INSTANCE;
    }

    @Override
    public EditorLauncher createLauncher() {
        return new VideoEditorLauncher();
    }

    @Nullable
    @Override
    public EventReporter createStatistics() {
        return new VeStatisticImpl();
    }

    @Nullable
    @Override
    public ServerImageService getServerImageService() {
        return new AppHolder();
    }

    @Nullable
    @Override
    public OptionalService createOptionalService() {
        // No optional service is supplied; callers receive null.
        return null;
    }

    @Override
    public UserInfo createUserInfoProvider() {
        return new UserInfoProvider();
    }
}
