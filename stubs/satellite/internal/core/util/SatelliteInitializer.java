// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// prepares nothing.
package satellite.internal.core.util;

import android.content.Context;

public final class SatelliteInitializer {
    private SatelliteInitializer() {
    }

    public static void prepare(Context context) {
    }
}
