/*
 * Gson-mapped SUBSCRIPTION_IDS list, required by the constructor with no default.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class PremiumReports(

    @SerializedName("SUBSCRIPTION_IDS")
    val subscriptionIds: List<String>

)
