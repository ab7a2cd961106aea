// Stand-in for SVGAPlayer's SVGADynamicEntity (JitPack only): the bitmaps that replace image
// layers of an animation, by layer key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;

public class SVGADynamicEntity {

    public final HashMap<String, Bitmap> dynamicImage = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }
}
