/*
 * Open Gson model holding an optional SUBSCRIPTION_IDS list, null until populated.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

open class PremiumFeature {

    @SerializedName("SUBSCRIPTION_IDS")
    var subscriptionIds: List<String>? = null
        /**
         * Callers can only read it; only this class can assign it.
         */
        private set

}
