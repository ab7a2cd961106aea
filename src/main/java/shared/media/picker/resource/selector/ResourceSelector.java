package shared.media.picker.resource.selector;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.ResourceConfig;

import java.util.ArrayList;

/**
 * Opens the resource selector and reads what it picked (each a file path: the selector gives
 * gallery entries a file of their own before it answers).
 */
public final class ResourceSelector {

    private ResourceSelector() {
    }

    public static ResourceConfig.Builder create(Activity activity) {
        return new ResourceConfig.Builder(activity);
    }

    public static ResourceConfig.Builder fromActivity(Activity activity) {
        return new ResourceConfig.Builder(activity);
    }

    public static ResourceConfig.Builder fromFragment(Fragment fragment) {
        return new ResourceConfig.Builder(fragment);
    }

    public static ArrayList<LocalResource> parseResult(int resultCode, Intent data) {
        return getResult(resultCode, data);
    }

    /**
     * The picked resources; null when the selector was cancelled.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<LocalResource> getResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return (ArrayList<LocalResource>) data.getSerializableExtra(ResourceSelectorActivity.EXTRA_RESULT);
    }
}
