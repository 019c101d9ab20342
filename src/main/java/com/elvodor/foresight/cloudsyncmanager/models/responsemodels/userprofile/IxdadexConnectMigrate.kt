package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import n8.a_2
import n8.c_2

/**
 * bp is a val, unlike activity and weight, so changing it needs copy().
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
