/*
 * Public entry to the crop feature: crop-type constants with the same values as
 * VideoCropActivity's, a request code, and builders for a CropConfig bound to an Activity or
 * Fragment.
 */
package com.template.util.videocropper;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * 视频裁剪相关的api
 */
public class VideoCropperAPI {

    public static final int CROP_TYPE_NONE = 0;
    public static final int CROP_TYPE_SIZE = 1; // 像素
    public static final int CROP_TYPE_RATIO = 2; // 比例
    public static final int CROP_TYPE_RATIO_SIZE = 3; // 像素和比例
    public static final int CROP_TYPE_FREE = 4; // 自由裁剪

    // 回调接口标识
    public static final int REQUEST_CODE = 7563;

    public static CropConfig.Builder with(Activity activity) {
        return new CropConfig.Builder(activity);
    }

    public static CropConfig.Builder with(Fragment fragment) {
        return new CropConfig.Builder(fragment);
    }

    /**
     * Returns the result code unchanged; the request code and data are not read.
     */
    public static int parseVideoCropperResult(int requestCode, int resultCode, Intent data) {
        return resultCode;
    }
}
