package app.image.transform;

import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

public class DefaultGifTransformation extends GifDrawableTransformation {
    /**
     * Passes null as the wrapped bitmap transformation.
     */
    protected DefaultGifTransformation() {
        super(null);
    }
}
