package com.ai.fly.commopt.bean

/**
 * What a material's app-install lock shows and opens: the app's name, icon, the lock's title and
 * text, the url that installs the app and the package that unlocks the material once installed.
 */
data class AppInstallLockInfo(
    val app: String?,
    val icon: String?,
    val title: String?,
    val desc: String?,
    val url: String?,
    val packageName: String?
)
