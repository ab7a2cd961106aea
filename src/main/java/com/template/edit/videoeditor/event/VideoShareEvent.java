/*
 * Message describing a video to share: the file path plus content, template, source and privacy
 * values. Only videoFilePath is private. The other fields are public and mutable, so receivers can
 * read or change them directly as well as through the getters. isPrivate defaults to false, but
 * the constructor always assigns it.
 */
package com.template.edit.videoeditor.event;

import android.text.TextUtils;

import tv.athena.core.sly.SlyMessage;

public class VideoShareEvent implements SlyMessage {

    private String videoFilePath;
    public int contentType;
    public int contentStage;
    public int templateKind;
    public String templateId;
    public String templateShareContent;
    public int contentTypeFlagFrom;
    public long restid;
    public String playid;
    public int shareFrom;
    public boolean isTemplateB;

    public boolean isPrivate = false;

    public VideoShareEvent(String videoFilePath,
                           int contentType,
                           int contentStage,
                           int templateKind,
                           String templateId,
                           String templateShareContent,
                           int contentTypeFlagFrom,
                           long restid,
                           String playid,
                           int shareFrom,
                           boolean isTemplateB,
                           boolean isPrivate) {
        this.videoFilePath = videoFilePath;
        this.contentType = contentType;
        this.contentStage = contentStage;
        this.templateKind = templateKind;
        this.templateId = templateId;
        this.templateShareContent = templateShareContent;
        this.contentTypeFlagFrom = contentTypeFlagFrom;
        this.restid = restid;
        this.playid = playid;
        this.shareFrom = shareFrom;
        this.isTemplateB = isTemplateB;
        this.isPrivate = isPrivate;
    }


    public String getVideoFilePath() {
        return videoFilePath;
    }

    public int getContentType() {
        return contentType;
    }

    public int getContentStage() {
        return contentStage;
    }

    public int getTemplateKind() {
        return templateKind;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateShareContent() {
        return templateShareContent;
    }

    public int getContentTypeFlagFrom() {
        return contentTypeFlagFrom;
    }

    public long getRestid() {
        return restid;
    }

    public String getPlayid() {
        return playid;
    }

    public int getShareFrom() {
        return shareFrom;
    }

    /**
     * True only when isTemplateB is set and templateId is neither null nor empty. For example,
     * isTemplateB true with templateId "" gives false.
     */
    public boolean isTemplateBStrategy() {
        return isTemplateB && !TextUtils.isEmpty(templateId);
    }
}
