package venus.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Told how the loading of each venus model type goes; the model types it wants are those that
 * validModelTypeList names.
 */
public interface VenusResourceListener {

    void onSingleVenusFail(@NonNull String modelType, @Nullable Throwable e);

    void onSingleVenusLoading(@NonNull String modelType, float progress);

    /**
     * modelPath holds the files of the loaded model.
     */
    void onSingleVenusSuccess(@NonNull String modelType, @Nullable String[] modelPath);

    @Nullable
    String[] validModelTypeList();
}
