/*
 * Gson model mapping the SUBSCRIPTIONS key to nested string-keyed maps of integers, readable from
 * outside but settable only inside.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubscriptionPackageRule {
    @Expose
    @SerializedName("SUBSCRIPTIONS")
    var rulesMap: HashMap<String, HashMap<String, Int>>? = null
        private set
}
