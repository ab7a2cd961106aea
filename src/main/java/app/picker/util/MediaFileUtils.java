/*
 * Static picker helpers. One builds a timestamp-named file path under the cache directory and
 * makes its parent folder. The other two map int codes onto media types and select-action flags.
 */
package app.picker.util;

import android.content.Context;

import androidx.annotation.NonNull;

import app.picker.annotation.PickerAnnotations.ActionType;
import app.picker.annotation.PickerAnnotations.ResourceType;
import com.template.edit.resourceselector.resource.ResourceConfig;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileUtils {

    public static File createMediaFile(@NonNull Context context, int type) {
        // type 1 and unknown types keep the png suffix
        String suffix = ".png";
        switch (type) {
            case 2:
                suffix = ".jpg";
                break;
            case 3:
                suffix = ".webp";
                break;
            case 4:
                suffix = ".mp4";
                break;
        }

        // Names have one-second resolution, so two calls within the same second with the same type
        // yield the same path.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String name = df.format(new Date()) + suffix;
        // The file itself is not created here; only its parent directory under the app cache is
        // made below.
        File file = new File(context.getCacheDir().getAbsolutePath()
                + File.separatorChar
                + "ri_resource_selector"
                + File.separatorChar
                + name);
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Codes 2 and 3 pass through unchanged; every other value, including 1, maps to 1.
     */
    public static int toMediaType(@ResourceType int type) {
        int ret = 1;
        switch (type) {
            case 2:
                ret = 2;
                break;
            case 3:
                ret = 3;
                break;
            default:
                ret = 1;
        }
        return ret;
    }

    public static int toSelectAction(@ActionType int action) {
        int ret = 0;
        // Only bits 2 and 1 are kept; e.g. action 7 gives 3, while action 4 gives 0 and throws
        // below.
        if ((action & 2) != 0) {
            ret = ret | 2;
        }

        if ((action & 1) != 0) {
            ret = ret | 1;
        }

        if (ret == 0) {
            throw new InvalidParameterException(
                    "invalid type. You should call " + ResourceConfig.ConfigParams.class.getSimpleName() + " setAction() method first.");
        }

        return ret;
    }
}
