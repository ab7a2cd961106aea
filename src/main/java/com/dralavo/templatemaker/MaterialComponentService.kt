package com.dralavo.templatemaker

import android.app.Activity

/**
 * The template maker's entry, found through Axis: the home screen's magic video button opens its
 * background category screen.
 */
interface MaterialComponentService {
    fun launchTmpBgCategoryActivity(activity: Activity)
}
