/*
 * Abstract base over Glide's BitmapTransformation that declares no members of its own.
 */
package com.template.util.imageloader.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class YYBitmapTransformation extends BitmapTransformation{
}
