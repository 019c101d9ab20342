/*
 * Gson-mapped item that pairs a numeric id with an enabled flag.
 */
package belrefen.model

import com.google.gson.annotations.SerializedName

data class BelreFenItem (
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("isEnabled")
    var isEnabled: Boolean = false
)
