package com.template.util.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.template.util.share.ImageResource;
import com.template.util.share.ImageResourceUtilKt;

import java.io.InputStream;

/**
 * Loads an ImageResource by turning it into the URL of the size the target asks for and handing
 * that to the loader for String.
 */
public class ImageResourceLoader implements ModelLoader<ImageResource, InputStream> {
    private final ModelLoader<String, InputStream> urlLoader;

    public ImageResourceLoader(ModelLoader<String, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull ImageResource resource, int width, int height,
                                               @NonNull Options options) {
        String url = ImageResourceUtilKt.parseDefaultImageResource(resource, width);
        return url.isEmpty() ? null : urlLoader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(@NonNull ImageResource resource) {
        return true;
    }
}
