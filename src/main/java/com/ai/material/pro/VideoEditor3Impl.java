/*
 * Connects the video editor to the app's service framework and feeds model file paths to the
 * SkyApi media SDK. Creating an instance builds the resource listener, which at once applies any
 * model paths VenusResourceService already holds. init then sets SDK logging to INFO through
 * SkyLogImpl and registers that listener for later per-type results. Both routes end in setSdk,
 * which picks the SkyApi setter by model type.
 */
package com.ai.material.pro;

import android.content.Context;
import android.util.Log;

import com.ai.material.IVideoEditor3Service;
import com.ai.material.pro.ui.home.ProMaterialHomeActivity;
import com.dralavo.venus.VenusResourceService;
import com.yy.skymedia.SkyApi;
import com.yy.skymedia.SkyLog;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.klog.api.KLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

import venus.resource.VenusResourceListener;

@ServiceRegister(serviceInterface = IVideoEditor3Service.class)
public final class VideoEditor3Impl implements IVideoEditor3Service {

    @NotNull
    public static final Companion Companion = new Companion(null);

    private static final String TAG;

    @NotNull
    private final VenusResourceListener venusResourceListener = new VenusResourceListener() {
        // The five model types this listener asks for; setSdk has a case for each of them.
        private final String[] NEED_VENUS_TYPE;

        {
            this.NEED_VENUS_TYPE = new String[]{"venus", "sky", "segment", "clothes", "hair"};
        }

        @Override
        public void onSingleVenusFail(@NotNull String modelType, @Nullable Throwable e) {
            Intrinsics.checkNotNullParameter(modelType, "modelType");
            // Failures are only logged: no paths are applied and nothing retries, and a null
            // throwable logs its message as null.
            KLog.wtfQuiet(TAG, "type = " + modelType + " throw exception : " + (e != null ? e.getLocalizedMessage() : null));
        }

        @Override
        public void onSingleVenusLoading(@NotNull String modelType, float progress) {
            // Progress is ignored; only success or failure has any effect.
            Intrinsics.checkNotNullParameter(modelType, "modelType");
        }

        @Override
        public void onSingleVenusSuccess(@NotNull String modelType, @Nullable String[] modelPath) {
            Intrinsics.checkNotNullParameter(modelType, "modelType");
            // A null or empty path array counts as not ready and never reaches setSdk.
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
            // This runs after the initializer that fills NEED_VENUS_TYPE, because instance
            // initializers run in textual order; placed above it, copyOf would get a null array.
            // With no VenusResourceService, nothing is applied here.
            VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);
            // The service receives a copy, so changes to that array never reach NEED_VENUS_TYPE.
            Map<String, String[]> modelPaths = venusService != null ? venusService.getVenusModelHadLoadList(Arrays.copyOf(NEED_VENUS_TYPE, NEED_VENUS_TYPE.length)) : null;
            if (modelPaths != null) {
                for (Map.Entry<String, String[]> entry : modelPaths.entrySet()) {
                    // Entries are filtered the same way as in onSingleVenusSuccess before any path
                    // is applied.
                    if (entry.getValue() == null || entry.getValue().length == 0) {
                        KLog.wtfQuiet(TAG, "type = " + entry.getKey() + " is not ready");
                    } else {
                        setSdk(entry.getKey(), entry.getValue());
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
        // Matches the exact string: for example "segment" goes to setVenusSegmentModelPaths, while
        // an unknown type hits default and is only logged above.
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
        SkyLog.setLevel(Log.INFO);
        SkyLog.setOnLogCallback(new SkyLogImpl());

        // Without the resource service the editor still starts, but no model paths are ever set
        // and only a log line records it.
        VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);
        if (venusService != null) {
            // Previously loaded models were already applied when this instance was built;
            // registering is what lets later per-type results reach setSdk.
            venusService.register(getVenusResourceListener());
        } else {
            KLog.wtfQuiet(TAG, "videoeditor3 need venus!");
        }
    }

    @Override
    public void startProHomeActivity(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ProMaterialHomeActivity.launch(context);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
