/*
 * Pairs insight subscription IDs with their display features, both read from JSON.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class Insights(@SerializedName("SUBSCRIPTION_IDS") val subscriptionIds: List<String>,
                    @SerializedName("DISPLAY_CONFIGURATION") val insightDisplayConfiguration: AppDisplayFeatures)
