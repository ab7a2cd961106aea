/*
 * A single entry point for sharing a video: the caller passes the fragment manager to show the
 * dialog in, plus the video's file path and its share and template details.
 */
package com.template.edit.videoeditor.service.share;

import androidx.fragment.app.FragmentManager;

/**
 * Shares a published video.
 */
public interface IShareService {
    void showVideoShareDialog(FragmentManager fragmentManager, String videoFilePath, String shareText, int contentType,
                              int contentStage, int templateKind, String templateId, String templateShareContent,
                              int contentTypeFlagFrom, long restId, String playId, int shareFrom,
                              boolean templateBStrategy, boolean isPrivate, String extra);
}
