/*
 * Contract a view implements so drawable recycling can check whether it is attached to a window,
 * read and clear its background, and turn off its automatic recycling.
 */
package com.template.util.memoryrecycle.views;

import android.graphics.drawable.Drawable;

public interface IRecycleView {
    /**
     * 是否当前View已经被绑定到Window窗口
     *
     * @return
     */
    boolean isAttachToWindow();

    /**
     * 获得真实的背景
     */
    Drawable getBackgroundInner();

    /**
     * 将背景设置为null
     */
    void setBackgroundToNull();

    /**
     * 关闭自身的自动回收机制
     */
    boolean closeAutoRecycleDrawables();
}
