/*
 * Callback for a pro-edit post, with a final result and separate progress reports for the material
 * upload and the post.
 */
package com.ai.material.pro.post

import com.ai.material.pro.post.bean.ProEditPostResult

interface ProEditPostListener {

    fun onProEditPostResult(result: ProEditPostResult)

    fun onMaterialPostProgress(progress: Float)

    fun onProEditPostProgress(progress: Float)
}
