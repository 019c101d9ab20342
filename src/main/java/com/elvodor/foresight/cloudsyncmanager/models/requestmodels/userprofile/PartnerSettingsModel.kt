/*
 * Wraps a single PKBDataRequest under the JSON key "pkb" for Gson; the nested value stays null
 * unless set.
 */
package com.elvodor.foresight.cloudsyncmanager.models.requestmodels.userprofile

import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.pkb.PKBDataRequest
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class PartnerSettingsModel (
        @a_2
        @c_2("pkb")
        var settings: PKBDataRequest? = null
)
