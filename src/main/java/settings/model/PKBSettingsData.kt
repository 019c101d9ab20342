package settings.model

import android.graphics.drawable.Drawable

/**
 * Model used for storing PKB Settings Data model
 *
 */
data class PKBSettingsData(
    var id : Int = 0,
    var name : String? = null,
    var isSelected : Boolean = false,
    var imageDrawable : Drawable? = null,
    var key : String? = null,
    var helpDrawable : Drawable? = null
)
