/*
 * Gson model nesting a PKBDataRequest as partner settings.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.PKB.requestmodels.PKBDataRequest

/**
 * The settings property is written under the JSON key "pkb" and is null by default.
 */
data class PartnerSettingsModel(
        @SerializedName("pkb")
        @Expose
        var settings: PKBDataRequest? = null)
