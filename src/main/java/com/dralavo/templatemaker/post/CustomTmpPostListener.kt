package com.dralavo.templatemaker.post

import com.dralavo.templatemaker.post.bean.CustomTmpPostResult

/**
 * Hears a template post: the background video's upload progress, the made video's upload
 * progress, and the failures and results on the way.
 */
interface CustomTmpPostListener {
    fun onResult(result: CustomTmpPostResult)

    fun onBgVideoProgress(progress: Float)

    fun onEffectProgress(progress: Float)
}
