/*
 * Contract that takes a link string and returns nothing.
 */
package com.ai.fly.base.service

import androidx.annotation.Keep

@Keep
interface GetLinkService {
    fun getLink(link: String)
}
