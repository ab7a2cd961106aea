/*
 * Extends IRecycleView with access to the view's underlying image drawable and a way to clear it.
 */
package com.template.util.memoryrecycle.views;

import android.graphics.drawable.Drawable;

public interface IImageRecycleView extends IRecycleView {
    /**
     * 获得当前真实的真正对象
     *
     * @return
     */
    Drawable getImageDrawableInner();

    /**
     * 设置图片为null
     */
    void setImageDrawableToNull();

}
