// Stand-in for the ycloud video engine (the camera state listener): the engine is not rebuilt.
package com.ycloud.toolbox.camera.core;

import com.ycloud.api.videorecord.CameraDataUtils;

public interface k {
    void onCameraOpenSuccess(CameraDataUtils.CameraFacing facing);

    void onCameraPreviewParameter(CameraDataUtils.CameraFacing facing, h parameter);

    void onCameraOpenFail(CameraDataUtils.CameraFacing facing, String failMessage);

    void onCameraRelease(CameraDataUtils.CameraFacing facing);
}
