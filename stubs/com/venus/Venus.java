// Stand-in for the Venus face-detection SDK (com.venus.Venus), a renderer-side engine that is not
// rebuilt: the face frame data that SkyOFWrapper hands on, a plain type.
package com.venus;

public class Venus {
    public static class VN_FaceFrameDataArr {
    }
}
