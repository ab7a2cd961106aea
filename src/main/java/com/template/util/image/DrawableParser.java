/*
 * Contract that turns a byte array of image data into a Drawable.
 */
package com.template.util.image;

import android.graphics.drawable.Drawable;

public interface DrawableParser {
    Drawable parse(byte[] data);
}
