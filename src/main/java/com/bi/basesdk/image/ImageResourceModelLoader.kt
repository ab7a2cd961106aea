/*
 * Lets Glide load ImageResource models by turning each one into a scaled URL string and handing
 * that to the wrapped String-to-InputStream loader, which builds the actual load data.
 */
package com.bi.basesdk.image

import com.bi.baseapi.image.ImageResource
import com.bi.basesdk.image.util.getScaledImageUrl
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

/**
 * ImageResource loader for Glide
 */
class ImageResourceModelLoader(@JvmField val mLoader: ModelLoader<String, InputStream>) : ModelLoader<ImageResource, InputStream> {

    /**
     * Claims every ImageResource, whatever its path or domains.
     */
    override fun handles(imageResource: ImageResource): Boolean {
        return true
    }

    override fun buildLoadData(imageResource: ImageResource, width: Int, height: Int, options: Options): LoadData<InputStream>? {
        // Width is Glide's requested size: a positive width is scaled by the shared factor, and
        // zero or less asks for the original image.
        val url = imageResource.getScaledImageUrl(width);
        return mLoader.buildLoadData(url, width, height, options)
    }
}
