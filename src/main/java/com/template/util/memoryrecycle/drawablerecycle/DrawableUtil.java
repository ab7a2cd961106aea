/*
 * Loads a drawable resource by id through the application context held by BasicConfig.
 */
package com.template.util.memoryrecycle.drawablerecycle;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.template.util.BasicConfig;

public class DrawableUtil {
    /**
     * 获取资源对应的Drawable，资源不存在时将NotFoundException抛给调用方
     */
    public static Drawable getDrawable(int resourceId) throws Resources.NotFoundException {
        Drawable drawable = null;
        try {
            // The catch only rethrows, so a missing id reaches the caller as the same
            // NotFoundException.
            drawable = BasicConfig.getInstance().getAppContext().getResources().getDrawable(resourceId);
        } catch (Resources.NotFoundException e) {
            throw e;
        }
        return drawable;
    }

}
