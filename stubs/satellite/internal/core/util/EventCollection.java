// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// collects no device or app information.
package satellite.internal.core.util;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import satellite.internal.core.dispatch.DynamicInfoDelegate;
import satellite.internal.core.dispatch.StaticInfoDelegate;

public class EventCollection {
    public EventCollection(Context context) {
    }

    public Map<String, String> getCommonInfo() {
        return Collections.emptyMap();
    }

    public void setDynamicInfoDelegate(DynamicInfoDelegate delegate) {
    }

    public void setStaticInfoDelegate(StaticInfoDelegate delegate) {
    }
}
