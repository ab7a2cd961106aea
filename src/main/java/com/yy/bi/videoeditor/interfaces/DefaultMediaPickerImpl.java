package com.yy.bi.videoeditor.interfaces;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.videoeditor.media.UriResource;
import com.template.util.videocropper.VideoCropperAPI;

import java.util.ArrayList;
import java.util.List;

import shared.media.picker.resource.selector.ResourceSelector;

/**
 * The media picker when the host gives none: it reads what the app's resource selector picked.
 */
public class DefaultMediaPickerImpl implements com.yy.bi.videoeditor.mediapicker.IMediaPicker {
    @Override
    public UriResource parseImageResult(int requestCode, int resultCode, Intent data) {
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
    public List<UriResource> parseImageResults(int requestCode, int resultCode, Intent data) {
        ArrayList<LocalResource> picked = ResourceSelector.getResult(resultCode, data);
        if (picked == null || picked.isEmpty()) {
            return null;
        }
        List<UriResource> resources = new ArrayList<>();
        for (LocalResource item : picked) {
            UriResource resource = new UriResource(item.path, item.durationMs);
            resource.setResourceType(item.type);
            resources.add(resource);
        }
        return resources;
    }

    @Override
    public void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath, long minDuration,
            long maxDuration, int outputX, int outputY, int startTime, int cropType, int requestCode) {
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
    public Integer parseVideoCropResult(int requestCode, int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK ? VideoCropperAPI.parseVideoCropperResult(requestCode, resultCode, data) : null;
    }
}
