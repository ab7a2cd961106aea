/*
 * Immutable SlyMessage carrying the content type, record draft id and template id of a failed
 * publish, all fixed at construction.
 */
package com.template.edit.videoeditor.event;

import tv.athena.core.sly.SlyMessage;

public class PublishFailEvent implements SlyMessage {
    private int contentType;
    private long recordDraftId;
    private String templateId;

    public PublishFailEvent(int contentType, long recordDraftId, String templateId) {
        this.contentType = contentType;
        this.recordDraftId = recordDraftId;
        this.templateId = templateId;
    }

    public int getContentType() {
        return contentType;
    }

    public long getRecordDraftId() {
        return recordDraftId;
    }

    public String getTemplateId() {
        return templateId;
    }
}
