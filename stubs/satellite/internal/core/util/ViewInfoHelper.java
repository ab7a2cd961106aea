// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// describes a view by its class and id name.
package satellite.internal.core.util;

import android.content.res.Resources;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class ViewInfoHelper {
    private ViewInfoHelper() {
    }

    public static Map<String, String> getViewInfo(View view) {
        Map<String, String> info = new HashMap<>();
        info.put("class", view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                info.put("id", view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                info.put("id", String.valueOf(view.getId()));
            }
        }
        return info;
    }
}
