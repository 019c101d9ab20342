package settings.model

/**
 * This model is used to keep the array index ( selectedId)
 * and the string name of a field.
 *
 */
data class Tag (
    var key : String,
    var name : String?,
    var selectedId: Int?
)
