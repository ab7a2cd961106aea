/*
 * Turns the share request into a ShareIntent and shows it in a new VideoShareDialog. The dialog's
 * page then does the sharing.
 */
package com.template.edit.videoeditor.service.share;

import androidx.fragment.app.FragmentManager;

import com.template.util.share.ShareIntent;

/**
 * Shows the share dialog of a published video: the video's share page with a button for each
 * share target.
 */
public class ShareServiceImpl implements IShareService {

    @Override
    public void showVideoShareDialog(FragmentManager fragmentManager, String videoFilePath, String shareText, int contentType,
                                     int contentStage, int templateKind, String templateId, String templateShareContent,
                                     int contentTypeFlagFrom, long restId, String playId, int shareFrom,
                                     boolean templateBStrategy, boolean isPrivate, String extra) {
        // The intent carries the video file path as its url, the template id and the template
        // share content.
        ShareIntent shareIntent = new ShareIntent.ShareIntentBuilder()
                .setUrl(videoFilePath)
                .setBiID(templateId)
                .setBiName(templateShareContent)
                .build();
        // A new dialog each call; show commits a fragment transaction, so fragmentManager must not
        // have saved its state yet.
        VideoShareDialog.newInstance(shareIntent).show(fragmentManager, VideoShareDialog.TAG);
    }
}
