package app.image.transform;

import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

public class DefaultGifTransformation extends GifDrawableTransformation {
    /**
     * Passes a no-op as the wrapped bitmap transformation.
     */
    protected DefaultGifTransformation() {
        super(UnitTransformation.get());
    }
}
