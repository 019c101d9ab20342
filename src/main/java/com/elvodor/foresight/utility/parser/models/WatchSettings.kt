/*
 * Parsed watch setting: Gson fills four fields by their JSON keys, and only name is declared
 * nullable.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName as c_2

data class WatchSettings (

    @c_2("notificationKey") var notificationKey : String,
    @c_2("tag"              ) var tag              : Int,
    @c_2("name"             ) var name             : String?,
    @c_2("status"           ) var status           : Boolean

)
