// Stand-in for the video engine's face detection result (base.media.face.model.FaceDetection): the
// counts of what was found and the frame data that holds it.
package base.media.face.model;

import com.elbedex.ElbeDex;

public class FaceDetection {
    public int faceCount;
    public int bodyCount;
    public int gestureCount;
    public long timestamp;
    public int resultCode;
    public ElbeDex.OF_FrameData frame;
}
