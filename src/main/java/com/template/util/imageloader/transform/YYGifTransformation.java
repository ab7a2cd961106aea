/*
 * Hands the wrapped Bitmap Transformation unchanged to Glide's GifDrawableTransformation and adds
 * nothing beyond a distinct type name.
 */
package com.template.util.imageloader.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

/**
 * 用于指定图片不进行格式转换
 */
public class YYGifTransformation extends GifDrawableTransformation {
    public YYGifTransformation(Transformation<Bitmap> wrapped) {
        super(wrapped);
    }
}
