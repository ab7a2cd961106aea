package lib.face.detect.model;

/**
 * Faces found in one image: for each face its rect (left, top, right, bottom) and its landmark
 * points (x, y pairs).
 */
public class FaceDetectResult {

    public int faceCount;
    public float[][] faceRects = new float[0][];
    public FaceInfo faceInfo = new FaceInfo();

    public static class FaceInfo {
        public FaceFrameData[] faceFrameDataArr = new FaceFrameData[0];
    }

    public static class FaceFrameData {
        public float[] facePoints = new float[0];
    }
}
