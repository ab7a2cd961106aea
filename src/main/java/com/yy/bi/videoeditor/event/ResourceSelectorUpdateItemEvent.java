/*
 * Immutable SlyMessage event whose only state is the item position, which is set once in the
 * constructor and read back through getPosition.
 */
package com.yy.bi.videoeditor.event;

import tv.athena.core.sly.SlyMessage;

/**
 * 资源选择器单个Item更新消息事件
 */
public class ResourceSelectorUpdateItemEvent implements SlyMessage {

    private int mPosition;

    public ResourceSelectorUpdateItemEvent(int position) {
        mPosition = position;
    }

    /**
     * 获取更新的item的位置
     */
    public int getPosition() {
        return mPosition;
    }
}
