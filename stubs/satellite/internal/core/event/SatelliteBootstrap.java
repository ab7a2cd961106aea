// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// starts nothing.
package satellite.internal.core.event;

import satellite.internal.core.context.SatelliteContext;

public final class SatelliteBootstrap {
    private SatelliteBootstrap() {
    }

    public static void start(SatelliteContext satelliteContext) {
    }
}
