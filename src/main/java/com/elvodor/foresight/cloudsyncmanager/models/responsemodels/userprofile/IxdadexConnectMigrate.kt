/*
 * Three Int values under the keys activity, bp and weight, read by Gson.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * bp is a val while activity and weight are vars, so only those two can be reassigned.
 */
data class IxdadexConnectMigrate(

    @a_2
    @c_2("activity")
    var activity: Int,

    @a_2
    @c_2("bp")
    val bp: Int,

    @a_2
    @c_2("weight")
    var weight: Int
)
