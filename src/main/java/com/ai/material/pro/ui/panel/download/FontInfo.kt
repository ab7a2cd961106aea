package com.ai.material.pro.ui.panel.download

/**
 * A font that the server names, with the url of its file.
 */
data class FontInfo(val fontName: String?, val fontPath: String?)
