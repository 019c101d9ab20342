package settings.model

import android.graphics.drawable.Drawable

/**
 * Model used for storing AppAndWatch Settings Data model
 *
 */
data class AppAndWatchSettings(
    var id : Int = 0,
    var name : String? = null,
    var isSelected : Boolean = false,
    var imageDrawable : Drawable? = null,
    var type : Int = 0,
    var helpDrawable : Drawable? = null
)
