/*
 * Dashboard tile definition that Gson fills from JSON whose keys match the annotations.
 */
package dashboard.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin supplies a no-argument constructor, and absent keys
 * keep these defaults; isSelected has no annotation, so Gson matches it by its field name.
 */
data class DashboardItem (
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("key")
    var key: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("selectedImage")
    var selectedImage: String? = null,

    @SerializedName("deselectedImage")
    var deselectedImage: String? = null,

    @SerializedName("selectedColor")
    var selectedColor: String? = null,

    @SerializedName("deselectedColor")
    var deselectedColor: String? = null,

    @SerializedName("isEnabled")
    var isEnabled: Boolean = false,

    var isSelected: Boolean = false
)
