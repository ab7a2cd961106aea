/*
 * Stores every result it receives into slot 1 of the shared array, read as the res item.
 */
package com.ai.material.pro.post

import base.lib.upload.core.bean.PostItem
import io.reactivex.functions.Consumer

class UploadResultSetter1(val uploadResults: Array<PostItem?>) : Consumer<PostItem?> {
    override fun accept(uploadResult: PostItem?) {
        uploadResults[1] = uploadResult
    }
}
