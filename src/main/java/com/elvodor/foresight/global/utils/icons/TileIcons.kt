package com.elvodor.foresight.global.utils.icons

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.getDrawableResourceFromName

/**
 * Drawable ids of the dashboard tiles' icons, looked up by the icon names of the tile
 * configuration. 0 (no icon) when the name matches no drawable.
 */
object TileIcons {

    fun getIconRes(iconName: String?): Int =
        ForesightApplication.getAppContext().getDrawableResourceFromName(iconName) ?: 0
}
