package app.image.transform;

import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

public class GifBaseTransformation extends GifDrawableTransformation {

    protected GifBaseTransformation() {
        // Passes null as the wrapped bitmap transformation.
        super(null);
    }
}
