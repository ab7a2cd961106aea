package com.yy.bi.videoeditor.mediapicker;

/**
 * Picks the editor's media (videos and pictures) for the host.
 */
public interface IMediaPicker {
}
