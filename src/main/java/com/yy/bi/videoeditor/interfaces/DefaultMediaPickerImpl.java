package com.yy.bi.videoeditor.interfaces;

/**
 * The media picker when the host gives none.
 */
public class DefaultMediaPickerImpl implements com.yy.bi.videoeditor.mediapicker.IMediaPicker {
}
