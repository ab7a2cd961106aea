package com.yy.bi.videoeditor.utils

import app.ve.util.StringUtils

/** Line wrapping of an input's text, as the text input handler wraps it. */
object TextWrapUtil {
    @JvmStatic
    fun autoWrap(text: String, length: Int): String = StringUtils.autoWrap(text, length)
}
