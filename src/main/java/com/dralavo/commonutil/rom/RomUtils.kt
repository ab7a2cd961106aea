package com.dralavo.commonutil.rom

import android.os.Build

/**
 * Tells the vendor ROMs whose status bar does not follow the stock light/dark status bar flags.
 */
object RomUtils {

    private val SPECIAL_ROM_MANUFACTURERS = setOf("xiaomi", "meizu")

    @JvmStatic
    fun isSpecialRom(): Boolean = Build.MANUFACTURER?.lowercase() in SPECIAL_ROM_MANUFACTURERS
}
