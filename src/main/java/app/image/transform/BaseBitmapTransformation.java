/*
 * Common abstract base for the bitmap transformations here; it adds nothing to Glide's
 * BitmapTransformation.
 */
package app.image.transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class BaseBitmapTransformation extends BitmapTransformation {

}
