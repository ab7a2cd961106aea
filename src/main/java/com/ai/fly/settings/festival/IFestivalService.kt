package com.ai.fly.settings.festival

import androidx.annotation.Keep

@Keep
interface IFestivalService {
    /**
     * Returns the festival description with the India festival reminder tag added where it
     * applies.
     */
    fun appendIndiaFestivalReminderTag(desc: String?): String?
}
