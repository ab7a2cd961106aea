/*
 * Implements IVECropService by passing each request straight to a cropper activity's start method.
 * startMaskCrop opens the mask cropper with a source, mask, rectangle and output URI.
 * startMaskBgCrop opens the mask-and-background cropper, which also takes a background URI,
 * outputX and outputY.
 */
package app.modules.edit.core.crop;

import android.graphics.Rect;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.template.edit.videoeditor.cropper.VEMaskBgImageCropperActivity;
import com.template.edit.videoeditor.cropper.VEMaskImageCropperActivity;
import com.template.edit.videoeditor.media.IVECropService;

/**
 * Opens the mask croppers for a fragment, which gets the result in onActivityResult.
 */
public class VECropService implements IVECropService {

    @Override
    public void startMaskCrop(Fragment fragment, Uri sourceUri, Uri maskUri, Rect rect,
                              String outputUri, int requestCode, String activityName) {
        // Every argument, activityName included, is passed unchanged and in the order the
        // activity's start method takes them.
        VEMaskImageCropperActivity.start(fragment, sourceUri, maskUri, rect, outputUri, requestCode, activityName);
    }

    @Override
    public void startMaskBgCrop(Fragment fragment, Uri sourceUri, Uri maskUri, Uri bgUri,
                                Rect outputRect, String outputUri, int outputX, int outputY, int requestCode) {
        VEMaskBgImageCropperActivity.start(fragment, sourceUri, maskUri, bgUri, outputRect, outputUri,
                outputX, outputY, requestCode);
    }
}
