/*
 * Declares the service contract that gives callers the gallery fragment's class.
 */
package com.dralavo.onlinegallery

import androidx.annotation.Keep

@Keep
interface OnlineGalleryService {
    fun getOnLineGalleryFragmentCls(): Class<*>?

}
