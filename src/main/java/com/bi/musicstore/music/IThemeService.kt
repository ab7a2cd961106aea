package com.bi.musicstore.music

import androidx.annotation.StyleRes

/**
 * 业务接入接口
 */
interface IThemeService {

    /**
     * 提供哪个 theme
     */
    @get:StyleRes
    val themeRes: Int

}
