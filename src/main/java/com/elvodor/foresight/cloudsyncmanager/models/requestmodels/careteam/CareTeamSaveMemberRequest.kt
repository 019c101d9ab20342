/*
 * Gson-mapped request body that adds a nullable caregiver list and a locale to whatever fields
 * BaseRequestBody already carries.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.careteam

import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.BaseRequestBody

import java.util.ArrayList

import com.google.gson.annotations.SerializedName as c_2

open class CareTeamSaveMemberRequest(
    @c_2("careGiverList")
    var careGiverList: ArrayList<CareTeamSaveMember>? = null,

    @c_2("locale")
    var locale: String? = null,

    ) : BaseRequestBody()
