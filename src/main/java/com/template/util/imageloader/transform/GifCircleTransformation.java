/*
 * Passes the wrapped Bitmap Transformation straight to Glide's GifDrawableTransformation and adds
 * no behaviour beyond its own type.
 */
package com.template.util.imageloader.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

/**
 * 将传入的Bitmap变换应用到GIF的每一帧
 */
public class GifCircleTransformation extends GifDrawableTransformation {
    public GifCircleTransformation(Transformation<Bitmap> wrapped) {
        super(wrapped);
    }
}
