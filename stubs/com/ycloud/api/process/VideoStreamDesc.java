// Stand-in for the ycloud video engine (a probed video stream's description): the engine is not
// rebuilt; MediaProbe fills it from the platform's metadata reader.
package com.ycloud.api.process;

public class VideoStreamDesc {
    public int width;
    public int height;
    /** In seconds. */
    public double duration;
}
