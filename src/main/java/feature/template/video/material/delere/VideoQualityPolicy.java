package feature.template.video.material.delere;

import android.content.Context;
import android.net.ConnectivityManager;

import com.template.util.BasicConfig;

/**
 * Which quality of a material's video to fetch.
 */
public final class VideoQualityPolicy {
    /**
     * The low-quality video is used on a metered network.
     */
    public static boolean isLowVideoEnabled() {
        ConnectivityManager manager = (ConnectivityManager) BasicConfig.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.isActiveNetworkMetered();
    }
}
