/*
 * Stores every result it receives into slot 0 of the shared array, read as the cover item.
 */
package com.ai.material.pro.post

import base.lib.upload.core.bean.PostItem
import io.reactivex.functions.Consumer

class UploadResultSetter0(val uploadResults: Array<PostItem?>) : Consumer<PostItem?> {
    override fun accept(uploadResult: PostItem?) {
        uploadResults[0] = uploadResult
    }
}
