package com.dralavo.davinci.editor.segment

/**
 * The grey level that divides subject from background in the segment screen's masks.
 */
object MaskDefaults {
    const val LEVEL = 128
}
