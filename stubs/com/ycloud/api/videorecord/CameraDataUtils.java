// Stand-in for the ycloud video engine ('s camera facing values): the engine is not rebuilt.
package com.ycloud.api.videorecord;

public class CameraDataUtils {
    public enum CameraFacing {
        FacingUnknown, FacingFront, FacingBack
    }
}
