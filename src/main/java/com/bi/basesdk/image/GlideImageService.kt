/*
 * Declares an ImageOption implementation whose constructor takes a Glide RequestManager; the class
 * body is empty.
 */
package com.bi.basesdk.image

import com.bi.baseapi.service.image.ImageOption
import com.bumptech.glide.RequestManager

class GlideImageService(glideRequestManager: RequestManager) : ImageOption {
}
