/*
 * Holds the medication subscription IDs, read from the JSON key SUBSCRIPTION_IDS.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class Medication(@SerializedName("SUBSCRIPTION_IDS") val subscriptionIds: List<String>)
