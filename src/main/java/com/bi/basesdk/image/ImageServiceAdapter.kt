/*
 * Declares a generic ImageCallback implementation with no body of its own.
 */
package com.bi.basesdk.image

import com.bi.baseapi.service.image.ImageCallback

class ImageServiceAdapter<T> : ImageCallback<T>
