/*
 * Stores every result it receives into slot 2 of the shared array, read as the video item.
 */
package com.ai.material.pro.post

import base.lib.upload.core.bean.PostItem
import io.reactivex.functions.Consumer

class UploadResultSetter2(val uploadResults: Array<PostItem?>) : Consumer<PostItem?> {
    override fun accept(uploadResult: PostItem?) {
        uploadResults[2] = uploadResult
    }
}
