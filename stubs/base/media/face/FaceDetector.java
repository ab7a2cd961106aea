// Stand-in for the video engine's face detector (base.media.face.FaceDetector). The detection
// model is not rebuilt: every image is detected as holding no face.
package base.media.face;

import android.content.Context;

import base.media.face.model.FaceDetection;

import com.elbedex.ElbeDex;

public class FaceDetector {

    private FaceDetection mResult;

    public static FaceDetector create(Context context) {
        return new FaceDetector();
    }

    public void setSync(boolean sync) {
    }

    /**
     * Detects in an RGBA image of width x height; the result has no face.
     */
    public void detect(byte[] data, int width, int height, boolean isRgba, int rotation, boolean mirror) {
        FaceDetection result = new FaceDetection();
        result.timestamp = System.currentTimeMillis();
        result.frame = new ElbeDex.OF_FrameData();
        result.frame.imageData = data;
        result.frame.width = width;
        result.frame.height = height;
        result.frame.faceFrameDataArr = new ElbeDex.OF_FaceFrameData[0];
        mResult = result;
    }

    public FaceDetection getResult() {
        return mResult;
    }

    public void release(FaceDetection detection) {
        if (mResult == detection) {
            mResult = null;
        }
    }
}
