package shared.media.picker.resource.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dralavo.commonutil.system.RuntimeContext;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.ResourceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the resource selector and reads what it picked. A picked gallery entry (a content
 * address) is copied into the app's cache, so each result has a file path.
 */
public final class ResourceSelector {

    private ResourceSelector() {
    }

    public static ResourceConfig.Builder create(Activity activity) {
        return new ResourceConfig.Builder(activity);
    }

    /**
     * The picked resources; null when the selector was cancelled or gave nothing readable.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<LocalResource> getResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<LocalResource> result = (ArrayList<LocalResource>) data.getSerializableExtra(ResourceSelectorActivity.EXTRA_RESULT);
        if (result == null) {
            return null;
        }
        for (LocalResource resource : result) {
            if (resource.path != null && resource.path.startsWith("content://")) {
                resource.path = copyToCache(Uri.parse(resource.path));
                if (resource.path == null) {
                    return null;
                }
            }
        }
        return result;
    }

    private static String copyToCache(Uri uri) {
        Context context = RuntimeContext.getContext();
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
