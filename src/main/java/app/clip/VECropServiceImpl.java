/*
 * Registered as the IVECropService implementation, this class forwards each crop request to the
 * matching cropper activity, launched from the caller's fragment. Its lifecycle hooks hold no
 * state and do nothing.
 */
package app.clip;

import android.graphics.Rect;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.template.edit.videoeditor.cropper.VEMaskBgImageCropperActivity;
import com.template.edit.videoeditor.cropper.VEMaskImageCropperActivity;
import com.template.edit.videoeditor.media.IVECropService;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.AxisLifecycle;

@ServiceRegister(
        serviceInterface = IVECropService.class
)
public class VECropServiceImpl implements IVECropService, AxisLifecycle {
    public VECropServiceImpl() {
    }

    @Override
    public void init() {
    }

    @Override
    public void unInit() {
    }

    @Override
    public void startMaskBgCrop(Fragment fragment, Uri inPutUri, Uri inMaskBgUri, Uri inMaskUri, Rect cropRect, String cropInfo, int maskType, int selRatio, int scale) {
        // The mask-background variant also passes the background image, the mask type and the
        // selected ratio.
        VEMaskBgImageCropperActivity.start(fragment, inPutUri, inMaskBgUri, inMaskUri, cropRect, cropInfo, maskType, selRatio, scale);
    }

    @Override
    public void startMaskCrop(Fragment fragment, Uri inPutUri, Uri inMaskUri, Rect cropRect, String cropInfo, int scale, String jsonPath) {
        // The mask-only variant takes a JSON path instead of a background image or mask type.
        VEMaskImageCropperActivity.start(fragment, inPutUri, inMaskUri, cropRect, cropInfo, scale, jsonPath);
    }
}
