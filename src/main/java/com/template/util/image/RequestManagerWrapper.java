/*
 * Wraps a Glide RequestManager so that image loads pass through OssImageCompressureUtil first:
 * from() stores an int on the wrapper, and load() uses it to rewrite String URLs and ImageResource
 * values before handing them to Glide. The typed as*() builders go straight to Glide and do not
 * receive the stored value.
 */
package com.template.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.template.util.share.ImageResource;

import java.io.File;

public final class RequestManagerWrapper implements IRequestManagerWrapper {
    public final RequestManager glideRequestManager;
    /**
     * Starts at -1 and persists: a value set by from() applies to every later load() on this
     * wrapper until it is changed again.
     */
    public int from;

    public RequestManagerWrapper(RequestManager glideRequestManager) {
        this.glideRequestManager = glideRequestManager;
        from = -1;
    }

    public final RequestBuilderWrapper<Bitmap> asBitmap() {
        return new RequestBuilderWrapper<>(glideRequestManager.asBitmap());
    }

    public final RequestBuilderWrapper<Drawable> asDrawable() {
        return new RequestBuilderWrapper<>(glideRequestManager.asDrawable());
    }

    public final RequestBuilderWrapper<File> asFile() {
        return new RequestBuilderWrapper<>(glideRequestManager.asFile());
    }

    public final RequestBuilderWrapper<GifDrawable> asGif() {
        return new RequestBuilderWrapper<>(glideRequestManager.asGif());
    }

    public final IRequestManagerWrapper from(int from) {
        this.from = from;
        return this;
    }

    public final RequestBuilderWrapper<Drawable> load(Object resource) {
        if (resource instanceof String) {
            resource = OssImageCompressureUtil.INSTANCE.getOssQualityScaleCompressUrl(
                    (String) resource,
                    from
            );
        } else if (resource instanceof ImageResource) {
            resource = OssImageCompressureUtil.INSTANCE.parseImageResource(from, (ImageResource) resource);
        }
        // Objects of any other type reach Glide unchanged, and the stored value is still passed to
        // the builder.
        return new RequestBuilderWrapper<>(
                glideRequestManager.load(resource),
                from
        );
    }
}
