package com.ai.fly.base.bean

import androidx.annotation.Keep

/**
 * A REST answer of the app's servers: the payload is under "data".
 */
@Keep
class RestResponse<T>(var data: T? = null)
