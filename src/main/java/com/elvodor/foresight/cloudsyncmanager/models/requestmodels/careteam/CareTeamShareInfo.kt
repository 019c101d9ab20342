/*
 * Gson-mapped model of one care team share setting; enabled and active are integers defaulting to
 * 0 rather than booleans.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.careteam

import com.google.gson.annotations.SerializedName as c_2

open class CareTeamShareInfo(
    @c_2("enabled")
    var enabled: Int = 0,

    @c_2("title")
    var title: String? = null,

    @c_2("type")
    var type: String? = null,

    @c_2("active")
    var active: Int = 0

    )
