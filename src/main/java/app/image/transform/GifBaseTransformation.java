package app.image.transform;

import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

public class GifBaseTransformation extends GifDrawableTransformation {

    protected GifBaseTransformation() {
        // Passes a no-op as the wrapped bitmap transformation.
        super(UnitTransformation.get());
    }
}
