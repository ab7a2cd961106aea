/*
 * SlyMessage carrying one resource id, set by the constructor and defaulting to zero.
 */
package com.template.list.edit.event;

import tv.athena.core.sly.SlyMessage;

/**
 * 接受服务端编辑分享返回
 *
 */

public class EditServerShareBackEvent implements SlyMessage {
    public long resId = 0;

    public EditServerShareBackEvent(long id) {
        this.resId = id;
    }
}
