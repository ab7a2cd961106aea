package com.ai.fly.settings

import android.app.Activity

interface SettingService {
    fun gotoSetting(activity: Activity?)
}
