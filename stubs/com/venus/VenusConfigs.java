// Stand-in for the Venus segmentation SDK's configuration types (the renderer-side engine is not
// rebuilt): a segment config holds the segment type and the size that the engine is asked for.
package com.venus;

public class VenusConfigs {
    public static class VenusConfig {
        public final String type;
        public final int width;
        public final int height;

        public VenusConfig(String type, int width, int height) {
            this.type = type;
            this.width = width;
            this.height = height;
        }
    }
}
