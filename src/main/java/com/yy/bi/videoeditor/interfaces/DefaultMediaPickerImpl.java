package com.yy.bi.videoeditor.interfaces;

import android.content.Intent;

import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.videoeditor.media.UriResource;

import java.util.ArrayList;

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
}
