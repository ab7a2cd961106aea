/*
 * Contract for preparing a copy of the app's APK in the background and reading its path.
 */
package com.ai.fly.base.service

import androidx.annotation.Keep

@Keep
interface VFlyApkService {
    fun asyncFetchApkPath()

    fun fetchApkPath(): String?
}
