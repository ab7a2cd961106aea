/*
 * Empty marker interface; @Keep stops code shrinking from removing or renaming it.
 */
package com.template.util.http

import androidx.annotation.Keep

@Keep
interface IWebSocketPushData
