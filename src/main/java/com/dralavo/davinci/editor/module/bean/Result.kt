package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * The server's answer: a negative code marks an error, described by msg; data holds the payload.
 */
@Keep
class Result<T>(val code: Int, val msg: String?, val data: T?)
