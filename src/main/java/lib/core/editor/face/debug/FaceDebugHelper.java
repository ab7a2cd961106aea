/*
 * Logs the face count with the bitmap's size, then each face's rectangle and point count.
 * faceRects and faceFrameDataArr must each hold at least faceCount entries.
 */
package lib.core.editor.face.debug;

import android.graphics.Bitmap;

import com.template.util.log.MLog;

import lib.face.detect.model.FaceDetectResult;

/**
 * Debug builds: shows a face detection result in the log, one line per face.
 */
public class FaceDebugHelper {

    public static void showDetectResult(FaceDetectResult result, Bitmap bitmap) {
        MLog.debug("FaceDebugHelper", "%d face(s) in %dx%d", result.faceCount, bitmap.getWidth(),
                bitmap.getHeight());
        for (int i = 0; i < result.faceCount; i++) {
            float[] rect = result.faceRects[i];
            // Points are stored as x,y pairs, so the count is half the array length; 212 floats
            // give 106 points.
            MLog.debug("FaceDebugHelper", "face %d: [%.1f, %.1f, %.1f, %.1f], %d points", i, rect[0],
                    rect[1], rect[2], rect[3], result.faceInfo.faceFrameDataArr[i].facePoints.length / 2);
        }
    }
}
