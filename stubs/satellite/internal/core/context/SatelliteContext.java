// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// holds the app context and the settings that Satellite.init hands on.
package satellite.internal.core.context;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SatelliteContext {
    private final Context context;
    private final Map<String, String> config = new HashMap<>();
    private ContextInfoProvider contextInfoProvider;

    public SatelliteContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public void setContextInfoProvider(ContextInfoProvider contextInfoProvider) {
        this.contextInfoProvider = contextInfoProvider;
    }
}
