/*
 * Implemented by objects that can return a copy of themselves as a Drawable.
 */
package com.template.util.image.drawable;

import android.graphics.drawable.Drawable;

public interface CloneableDrawable {
    Drawable cloneDrawable();
}
