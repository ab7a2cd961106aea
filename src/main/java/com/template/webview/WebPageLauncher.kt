package com.template.webview

import android.app.Activity
import android.content.Intent

/**
 * Opens a web page, such as the pay page's policy pages, in the web screen under a title.
 */
object WebPageLauncher {
    @JvmStatic
    fun launch(activity: Activity, url: String, title: String) {
        val intent = Intent(activity, JsSupportWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("webtitle", title)
        activity.startActivity(intent)
    }
}
