/*
 * Exposes app name, package name, country and a flag; @Keep keeps it through code shrinking.
 */
package com.template.service.base

import androidx.annotation.Keep

@Keep
interface IAppService {
    fun appName(): String

    fun isBiugolite(): Boolean

    fun getCountry(): String

    fun pkgName(): String
}
