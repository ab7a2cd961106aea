/*
 * Rewrites an entrance item's uedUrl in place, and only when it contains "govo": a test
 * environment turns it into "govotest", and a false use_govo_server preference swaps "govo" for
 * "iovo".
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.template.util.env.EnvUriSetting
import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.template.util.pref.CommonPref

internal object ApplyGovoUrl : (EntranceItem) -> Unit {
    override fun invoke(it: EntranceItem) {
        if (it.uedUrl.contains("govo")) {
            if (EnvUriSetting.isTest()) {
                it.uedUrl = it.uedUrl.replace("govo", "govotest")
            }

            // This runs after the test rewrite, so "govotest" becomes "iovotest". The preference
            // defaults to true, so an unset key leaves the URL alone.
            if (!CommonPref.instance().getBoolean("use_govo_server", true)) {
                it.uedUrl = it.uedUrl.replace("govo", "iovo")
            }
        }
    }
}
