/*
 * Gives AxisProvider a new WallpaperServiceImpl on every buildAxisPoint call for WallpaperService.
 */
package com.ai.wallpaper

import tv.athena.core.axis.AxisProvider

class `WallpaperService$$AxisBinder`: AxisProvider<WallpaperService> {
    override fun buildAxisPoint(serviceClass: Class<WallpaperService>): WallpaperService {
        return WallpaperServiceImpl()
    }
}
