/*
 * Serves the editor's picking and cropping requests by starting the app's resource selector, the
 * video cropper and the music store screen from a fragment. It turns their results back into
 * UriResource objects, plain paths or a MusicBean. Starting and parsing are separate calls: a
 * start method's requestCode comes back through the fragment's result, and the parse methods read
 * the result data without checking that code. Each parse method returns null when nothing usable
 * came back.
 */
package com.yy.bi.videoeditor.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.template.edit.resourceselector.resource.ResourceConfig;
import com.template.util.videocropper.VideoCropActivity;
import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.videoeditor.media.UriResource;
import com.template.util.videocropper.VideoCropperAPI;

import com.template.list.music.repo.MusicStoreInfoData;
import com.template.util.RuntimeContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.video.edit.helper.UriCopyUtil;
import shared.media.picker.resource.selector.ResourceSelector;

/**
 * The media picker when the host gives none: it reads what the app's resource selector picked.
 */
public class DefaultMediaPickerImpl implements com.yy.bi.videoeditor.mediapicker.IMediaPicker {
    @Override
    public UriResource parseImageResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked resource is kept, with its path, duration and type.
        ArrayList<LocalResource> picked = ResourceSelector.getResult(resultCode, data);
        if (picked == null || picked.isEmpty()) {
            return null;
        }
        LocalResource first = picked.get(0);
        UriResource resource = new UriResource(first.path, first.durationMs);
        resource.setResourceType(first.type);
        return resource;
    }

    @Override
    public void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath, long minDuration,
            long maxDuration, int outputX, int outputY, int startTime, int cropType, int requestCode) {
        // maxDuration becomes the output duration; cropType is passed on as given.
        VideoCropperAPI.with(fragment)
                .setInputVideoPath(sourcePath)
                .setOutputVideoPath(outputPath)
                .setOutputVideoDuration(maxDuration)
                .setOutputVideoSize(outputX, outputY)
                .setOutputStartTimeMs(startTime)
                .setCropType(cropType)
                .setRequestCode(requestCode)
                .open();
    }

    @Override
    public void startMediaPickerForResult(Fragment fragment, int maxLength, int minLength, String[] fileTypes,
            int sourceType, int requestCode, boolean isMulti, boolean fixedCount, int minCount,
            int maxCount, ArrayList<String> selectedPaths, List<?> cropOptions) {
        // A multi pick allows up to maxCount items and a single pick one; the selector gets
        // sourceType as its type.
        ResourceSelector.fromFragment(fragment)
                .setType(sourceType)
                .setMaxNumber(isMulti ? maxCount : 1)
                .setRequestCode(requestCode)
                .start();
    }

    @Override
    public void startMediaPickerForResult(Fragment fragment, int maxLength, String[] fileTypes, int sourceType,
            int requestCode, boolean isMulti) {
        // Fills the longer form with no minimum length, no fixed count, at least one item and at
        // most ResourceConfig.MAX_NUMBER.
        startMediaPickerForResult(fragment, maxLength, 0, fileTypes, sourceType, requestCode, isMulti, false,
                1, ResourceConfig.MAX_NUMBER, new ArrayList<>(), null);
    }

    @Override
    public List<UriResource> parseVideoResults(int requestCode, int resultCode, Intent data) {
        ArrayList<LocalResource> picked = ResourceSelector.getResult(resultCode, data);
        // Gives null rather than an empty list when nothing was picked; otherwise it makes one
        // UriResource per pick, in the selector's order.
        if (picked == null || picked.isEmpty()) {
            return null;
        }
        List<UriResource> result = new ArrayList<>();
        for (LocalResource resource : picked) {
            UriResource uriResource = new UriResource(resource.path, resource.durationMs);
            uriResource.setResourceType(resource.type);
            result.add(uriResource);
        }
        return result;
    }

    @Override
    public List<UriResource> parseImageResults(int requestCode, int resultCode, Intent data) {
        // Pictures come back through the same selector result, so they are parsed the same way.
        return parseVideoResults(requestCode, resultCode, data);
    }

    @Override
    public void startImagePickerForResult(Fragment fragment, int imageEditType, int requestCode, boolean isMulti,
            boolean lockMulti, int maxCount, int targetCount, ArrayList<String> selectedPaths, List<?> cropOptions,
            List<Boolean> needFaceDetection) {
        // A multi pick is capped at targetCount, not maxCount.
        ResourceSelector.fromFragment(fragment)
                .setType(1)
                .setMaxNumber(isMulti ? targetCount : 1)
                .setRequestCode(requestCode)
                .start();
    }

    @Override
    public void startImagePickerForResult(Fragment fragment, int imageEditType, int requestCode, boolean isMulti,
            String photoTipsUrl, boolean useThirdAvatar, List<Boolean> needFaceDetection) {
        // Passes maxCount and targetCount as 1, so even with isMulti true the selector allows one
        // item.
        startImagePickerForResult(fragment, imageEditType, requestCode, isMulti, false, 1, 1, new ArrayList<>(),
                null, needFaceDetection);
    }

    @Override
    public String parseMediaResult(int requestCode, int resultCode, Intent data) {
        ArrayList<LocalResource> picked = ResourceSelector.getResult(resultCode, data);
        if (picked == null || picked.isEmpty()) {
            return null;
        }
        LocalResource first = picked.get(0);
        // From Android 10 on a picked video is a content:// URI, and the video cropper opens files: it gets a copy.
        if (first.type == LocalResource.TYPE_VIDEO && first.path.startsWith("content://")) {
            String copy = new File(RuntimeContext.getContext().getCacheDir(), System.currentTimeMillis() + ".mp4").getPath();
            return UriCopyUtil.copyUriToFile(Uri.parse(first.path), copy) ? copy : first.path;
        }
        return first.path;
    }

    @Override
    public void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath, int maxLength,
            int outputX, int outputY, int startTimeMs, int aspectRatioType, boolean keepRatio, int requestCode) {
        // keepRatio selects CROP_TYPE_RATIO_SIZE and otherwise CROP_TYPE_SIZE; maxLength is the
        // output duration.
        VideoCropperAPI.with(fragment)
                .setInputVideoPath(sourcePath)
                .setOutputVideoPath(outputPath)
                .setOutputStartTimeMs(startTimeMs)
                .setOutputVideoDuration(maxLength)
                .setOutputVideoSize(outputX, outputY)
                .setCropType(keepRatio ? VideoCropperAPI.CROP_TYPE_RATIO_SIZE : VideoCropperAPI.CROP_TYPE_SIZE)
                .setRequestCode(requestCode)
                .open();
    }

    @Override
    public UriResource parseVideoCropResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop or missing data gives null, as does a result without an output path.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        String path = data.getStringExtra(VideoCropActivity.KEY_OUTPUT_VIDEO_PATH);
        if (path == null) {
            return null;
        }
        int start = data.getIntExtra(VideoCropActivity.KEY_CLIP_START_TIME, 0);
        // The duration is the clip's end minus its start: start 2000 and end 7000 give 5000. A
        // missing end defaults to start, giving 0, and a missing start defaults to 0.
        int end = data.getIntExtra(VideoCropActivity.KEY_CLIP_END_TIME, start);
        return new UriResource(path, end - start);
    }

    /**
     * The store is started through setClassName, so an activity must exist under exactly this name
     * in the app.
     */
    static final String MUSIC_STORE = "com.template.list.music.ui.MusicStoreActivity";

    @Override
    public void startMusicPickerForResult(Fragment fragment, int maxLength, String[] fileTypes, int requestCode) {
        // The store gets maxLength as record_duration and music_from_path set to music_from_edit.
        Intent intent = new Intent().setClassName(fragment.requireContext(), MUSIC_STORE)
                .putExtra("record_duration", maxLength)
                .putExtra("music_from_path", "music_from_edit");
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public com.yy.bi.videoeditor.mediapicker.MusicBean parseMusicResult(int requestCode, int resultCode, Intent data) {
        // The instanceof test also fails when the extra is missing, since null is no instance, so
        // only an OK result carrying MusicStoreInfoData gets past.
        if (resultCode != Activity.RESULT_OK || data == null
                || !(data.getSerializableExtra("music_info") instanceof MusicStoreInfoData)) {
            return null;
        }
        MusicStoreInfoData info = (MusicStoreInfoData) data.getSerializableExtra("music_info");
        com.yy.bi.videoeditor.mediapicker.MusicBean bean = new com.yy.bi.videoeditor.mediapicker.MusicBean(
                info.name, info.musicPath, info.imgUrl, info.lyricUrl);
        // The clip path is not a constructor argument, so it is set on the bean afterwards.
        bean.clipPath = info.musiClipPath;
        return bean;
    }
}
