package com.yy.bi.videoeditor.mediapicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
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
     * Opens the video cropper on sourcePath, writing a clip of minDuration to maxDuration ms and
     * outputX by outputY pixels to outputPath; the answer comes to the fragment under requestCode.
     */
    void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath, long minDuration,
            long maxDuration, int outputX, int outputY, int startTime, int cropType, int requestCode);

    /**
     * Opens the app's picker for one medium (or up to maxCount when isMulti) of sourceType (1
     * pictures, 2 videos, 3 both); the result comes back under requestCode.
     */
    void startMediaPickerForResult(Fragment fragment, int maxLength, int minLength, String[] fileTypes,
            int sourceType, int requestCode, boolean isMulti, boolean fixedCount, int minCount,
            int maxCount, ArrayList<String> selectedPaths, List<?> cropOptions);

    void startMediaPickerForResult(Fragment fragment, int maxLength, String[] fileTypes, int sourceType,
            int requestCode, boolean isMulti);

    /**
     * Opens the app's picker for pictures: several (up to targetCount) when isMulti, with one crop
     * option per slot; needFaceDetection says for each slot whether its picture must show a face.
     */
    void startImagePickerForResult(Fragment fragment, int imageEditType, int requestCode, boolean isMulti,
            boolean lockMulti, int maxCount, int targetCount, ArrayList<String> selectedPaths, List<?> cropOptions,
            List<Boolean> needFaceDetection);

    /** One picture; photoTipsUrl is the page of tips for a good photo. */
    void startImagePickerForResult(Fragment fragment, int imageEditType, int requestCode, boolean isMulti,
            String photoTipsUrl, boolean useThirdAvatar, List<Boolean> needFaceDetection);

    /** The path of the first medium picked, or null. */
    String parseMediaResult(int requestCode, int resultCode, Intent data);

    /**
     * Opens the video cropper on sourcePath; the cut of at most maxLength ms, sized outputX by
     * outputY, goes to outputPath.
     */
    void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath, int maxLength,
            int outputX, int outputY, int startTimeMs, int aspectRatioType, boolean keepRatio, int requestCode);

    default void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath, long maxLength,
            int outputX, int outputY, int startTimeMs, int aspectRatioType, boolean keepRatio, int requestCode) {
        startVideoCropperForResult(fragment, sourcePath, outputPath, (int) maxLength, outputX, outputY, startTimeMs,
                aspectRatioType, keepRatio, requestCode);
    }

    /** Every medium picked, as videos or pictures; null when none. */
    List<UriResource> parseVideoResults(int requestCode, int resultCode, Intent data);

    List<UriResource> parseImageResults(int requestCode, int resultCode, Intent data);

    /** The cropper's video with the length of its cut, or null when it was not cropped. */
    UriResource parseVideoCropResult(int requestCode, int resultCode, Intent data);

    /** Opens the music store for a song of mp3/aac fileTypes, cut to maxLength; the pick comes back under requestCode. */
    void startMusicPickerForResult(Fragment fragment, int maxLength, String[] fileTypes, int requestCode);

    /** The song picked in the music store, or null. */
    MusicBean parseMusicResult(int requestCode, int resultCode, Intent data);
}
