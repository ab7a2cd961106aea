package com.yy.bi.videoeditor.mediapicker;

import android.content.Intent;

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
}
