package com.template.edit.videoeditor.media;

import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

/**
 * Mask-based image crops. startMaskCrop names the target activity, while startMaskBgCrop adds a
 * background image and a fixed output size; both take a requestCode.
 */
@Keep
public interface IVECropService {

    /**
     * 带Mask的裁剪
     *
     * @param fragment 所在的fragment
     * @param sourceUri 裁剪的大图
     * @param maskUri 裁剪的mask图
     * @param outputUri 裁剪后的小图
     * @param requestCode
     */
    public void startMaskCrop(Fragment fragment, Uri sourceUri, Uri maskUri, Rect rect,
        String outputUri, int requestCode, String activityName);

    /**
     * 带背景和Mask的裁剪
     *
     * @param fragment 所在的fragment
     * @param sourceUri 裁剪的大图
     * @param maskUri 裁剪的mask图
     * @param bgUri 裁剪后的背景大图
     * @param outputUri 裁剪后的小图
     * @param requestCode
     */
    public void startMaskBgCrop(Fragment fragment, Uri sourceUri, Uri maskUri, Uri bgUri,
        Rect outputRect, String outputUri, int outputX, int outputY, int requestCode);
}
