// Stand-in for the effect engine's SDK (com.elbedex.ElbeDex): only the frame data that a face,
// gesture, body, audio or AR detection fills in, which FaceDetectUtils copies and reads. The engine
// itself is not rebuilt.
package com.elbedex;

public class ElbeDex {

    public static class OF_FrameData {
        public byte[] imageData;
        public int width;
        public int height;
        public int widthStep;
        public int format;
        public int rotateType;
        public OF_FaceFrameData[] faceFrameDataArr;
        public OF_GestureFrameData[] gestureFrameDataArr;
        public OF_BodyFrameData[] bodyFrameDataArr;
        public OF_SegmentFrameData segmentFrameData;
        public OF_AudioFrameData audioFrameData;
        public OF_ArCameraData arCameraData;
        public float[] cameraMat;
        public boolean trackOn;
        public int curNode;
        public float[] pickPoint;
        public boolean pickOn;
        public boolean pickResult;
        public boolean isUseOFFace;
    }

    public static class OF_FaceFrameData {
        /** x, y pairs, relative to the frame's size. */
        public float[] facePoints;
        public boolean isBrowJump;
        public boolean isEyeBlink;
        public boolean isHeadPitch;
        public boolean isHeadYaw;
        public boolean isMouthOpen;
        public float openMouthIntensity;
    }

    public static class OF_GestureFrameData {
        public int type;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public static class OF_BodyFrameData {
        public float[] bodyPoints;
        public float[] bodyPointsScore;
    }

    public static class OF_SegmentFrameData {
    }

    public static class OF_AudioFrameData {
        public boolean beat;
        public float[] frequencyData;
        public float loudness;
        public float loudnessSmooth;
    }

    public static class OF_ArCameraData {
        public int state;
        public float[] transform;
        public float[] eulerAngles;
    }
}
