package com.ai.material.pro;

import android.content.Context;

import com.ai.material.IVideoEditor3Service;
import com.ai.material.pro.ui.home.ProMaterialHomeActivity;
import com.dralavo.venus.VenusResourceService;
import com.yy.skymedia.SkyApi;
import com.yy.skymedia.SkyLog;

import java.util.Arrays;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.klog.api.KLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

import venus.resource.VenusResourceListener;

@Metadata(d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0011\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0007\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0007\u00a2\u0006\u0004\b\u0014\u0010\nJ%\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u0004H\u0002\u00a2\u0006\u0004\b\u0007\u0010\bJ\u000f\u0010\t\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\t\u0010\nJ\u0017\u0010\r\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\u000bH\u0016\u00a2\u0006\u0004\b\r\u0010\u000eR\u0019\u0010\u0010\u001a\u00020\u000f8\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0010\u0010\u0011\u001a\u0004\b\u0012\u0010\u0013\u00a8\u0006\u0016"}, d2 = {"Lcom/ai/material/pro/VideoEditor3Impl;", "Lcom/ai/material/IVideoEditor3Service;", "", "withType", "", "modelPath", "Lm/w1;", "setSdk", "(Ljava/lang/String;[Ljava/lang/String;)V", "init", "()V", "Landroid/content/Context;", "context", "startProHomeActivity", "(Landroid/content/Context;)V", "Lg/r/y/n;", "venusResourceListener", "Lg/r/y/n;", "getVenusResourceListener", "()Lg/r/y/n;", "<init>", "Companion", "videoeditor3_biugoRelease"}, mv = {1, 4, 2})
@ServiceRegister(serviceInterface = IVideoEditor3Service.class)
public final class VideoEditor3Impl implements IVideoEditor3Service {

    @NotNull
    public static final Companion Companion = new Companion(null);

    private static final String TAG;

    @NotNull
    private final VenusResourceListener venusResourceListener = new VenusResourceListener() {
        private final String[] NEED_VENUS_TYPE;

        {
            this.NEED_VENUS_TYPE = new String[]{"venus", "sky", "segment", "clothes", "hair"};
        }

        @Override
        public void onSingleVenusFail(@NotNull String modelType, @Nullable Throwable e) {
            Intrinsics.checkNotNullParameter(modelType, "modelType");
            KLog.wtfQuiet(TAG, "type = " + modelType + " throw exception : " + (e != null ? e.getLocalizedMessage() : null));
        }

        @Override
        public void onSingleVenusLoading(@NotNull String modelType, float progress) {
            Intrinsics.checkNotNullParameter(modelType, "modelType");
        }

        @Override
        public void onSingleVenusSuccess(@NotNull String modelType, @Nullable String[] modelPath) {
            Intrinsics.checkNotNullParameter(modelType, "modelType");
            if (modelPath == null || modelPath.length == 0) {
                KLog.wtfQuiet(TAG, "type = " + modelType + " is not ready");
                return;
            }
            setSdk(modelType, modelPath);
        }

        @Override
        @Nullable
        public String[] validModelTypeList() {
            return NEED_VENUS_TYPE;
        }

        // Applies the models that were already loaded before this listener was created.
        {
            VenusResourceService obj = (VenusResourceService) Axis.Companion.getService(VenusResourceService.class);
            Map<String, String[]> modelPaths = obj != null ? obj.getVenusModelHadLoadList((String[]) Arrays.copyOf(NEED_VENUS_TYPE, NEED_VENUS_TYPE.length)) : null;
            if (modelPaths != null) {
                for (Map.Entry<String, String[]> entry : modelPaths.entrySet()) {
                    if (entry.getValue() == null || ((String[]) entry.getValue()).length == 0) {
                        KLog.wtfQuiet(TAG, "type = " + (String) entry.getKey() + " is not ready");
                    } else {
                        setSdk((String) entry.getKey(), (String[]) entry.getValue());
                    }
                }
            }
        }
    };

    static {
        TAG = "com.ai.material.pro.VideoEditor3Impl";
    }

    private final void setSdk(String modelType, String[] modelPath) {
        KLog.info(TAG, "SkyApi set " + modelType + " : " + String.join(", ", modelPath));
        switch (modelType) {
            case "sky":
                SkyApi.setVenusSkyModelPaths(modelPath);
                break;
            case "hair":
                SkyApi.setVenusHairModelPaths(modelPath);
                break;
            case "venus":
                SkyApi.setVenusFaceModelPaths(modelPath);
                break;
            case "clothes":
                SkyApi.setVenusClothesModelPaths(modelPath);
                break;
            case "segment":
                SkyApi.setVenusSegmentModelPaths(modelPath);
                break;
            default:
                break;
        }
    }

    @NotNull
    public final VenusResourceListener getVenusResourceListener() {
        return venusResourceListener;
    }

    @Override
    public void init() {
        SkyLog.setLevel(4);
        SkyLog.setOnLogCallback(new SkyLogImpl());

        VenusResourceService obj = (VenusResourceService) Axis.Companion.getService(VenusResourceService.class);
        if (obj != null) {
            obj.register(getVenusResourceListener());
        } else {
            KLog.wtfQuiet(TAG, "videoeditor3 need venus!");
        }
    }

    @Override
    public void startProHomeActivity(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ProMaterialHomeActivity.launch(context);
    }

    @Metadata(d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007"}, d2 = {"Lcom/ai/material/pro/VideoEditor3Impl$Companion;", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "videoeditor3_biugoRelease"}, mv = {1, 4, 2})
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
