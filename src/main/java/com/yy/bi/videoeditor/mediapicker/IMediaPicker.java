package com.yy.bi.videoeditor.mediapicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

import com.template.edit.videoeditor.media.UriResource;

/**
 * Picks the editor's media (videos and pictures) for the host.
 */
public interface IMediaPicker {
    /**
     * The picture or video that a picker opened under requestCode answered; null when none was
     * picked.
     */
    UriResource parseImageResult(int requestCode, int resultCode, Intent data);

    /**
     * Every picture or video that a picker opened under requestCode answered, in order; null when
     * none was picked.
     */
    List<UriResource> parseImageResults(int requestCode, int resultCode, Intent data);

    /**
     * Opens the video cropper on sourcePath, writing a clip of minDuration to maxDuration ms and
     * outputX by outputY pixels to outputPath; the answer comes to the fragment under requestCode.
     */
    void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath, long minDuration,
            long maxDuration, int outputX, int outputY, int startTime, int cropType, int requestCode);

    /**
     * The cropper's result code; null when the answer is not the cropper's or nothing was cropped.
     */
    Integer parseVideoCropResult(int requestCode, int resultCode, Intent data);
}
