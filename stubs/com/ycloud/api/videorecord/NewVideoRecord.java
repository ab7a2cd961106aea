// Stand-in for the ycloud video engine's camera recorder: the engine and the device's camera are
// not rebuilt. The preview reports that it started and shows nothing; recording and snapshots
// write no file, so no snapshot, progress or stop is reported.
package com.ycloud.api.videorecord;

import android.content.Context;
import android.view.SurfaceView;

import com.ycloud.api.config.AspectRatioType;
import com.ycloud.api.config.ResolutionType;
import com.ycloud.facedetection.b;
import com.ycloud.gpuimagefilter.filter.l0;
import com.ycloud.mediarecord.VideoRecordException;

public class NewVideoRecord {
    private final l0 filterSession = new l0();
    private CameraDataUtils.CameraFacing facing = CameraDataUtils.CameraFacing.FacingFront;
    private String outputPath;
    private boolean released;

    public NewVideoRecord(Context context, SurfaceView view, ResolutionType resolution) {
    }

    /** The filter session of the preview. */
    public l0 s() {
        return filterSession;
    }

    /** Starts the preview. */
    public void Z(h listener) throws VideoRecordException {
        if (released) {
            throw new VideoRecordException("recorder released");
        }
        listener.onStart();
    }

    /** Switches between the front and back camera. */
    public void b0() {
        facing = facing == CameraDataUtils.CameraFacing.FacingFront
                ? CameraDataUtils.CameraFacing.FacingBack : CameraDataUtils.CameraFacing.FacingFront;
    }

    public void L(CameraDataUtils.CameraFacing facing) {
        this.facing = facing;
    }

    /** The camera's maximum zoom: no camera, no zoom range. */
    public int r() {
        return 0;
    }

    public void Y(int zoom) {
    }

    /** Focuses at a point of the preview. */
    public void o(float x, float y, boolean lock) {
    }

    public void E(int position) {
    }

    public void U(float speed) {
    }

    public void B() {
    }

    public void M(boolean withMusic) {
    }

    public void I(String musicPath, long start, long length, boolean loop, long delay) {
    }

    public void D() {
    }

    public void k(int width, int height) {
    }

    public void F(AspectRatioType type, int offsetX, int offsetY) {
    }

    public void T(a_2 listener) {
    }

    public void H(j listener) {
    }

    public void S(f listener) {
    }

    public void Q(k listener) {
    }

    public void N(b listener) {
    }

    public void K(com.ycloud.toolbox.camera.core.k listener) {
    }

    public void n(boolean enableAudio) {
    }

    public void X(int recordParam) {
    }

    /** Sets the file that the next recording writes. */
    public void R(String outputPath) {
        this.outputPath = outputPath;
    }

    /** Starts recording. */
    public void a0() {
    }

    /** Takes a snapshot into the file. */
    public void d0(String path, int width, int height, int type, int quality, boolean flip) {
    }

    /** Stops recording. */
    public void z() {
    }

    public void y() throws VideoRecordException {
    }

    public void x() {
    }

    /** Releases the recorder. */
    public void A() {
        released = true;
    }
}
