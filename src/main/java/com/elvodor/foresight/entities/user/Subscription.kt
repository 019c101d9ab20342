/*
 * Realm-persisted record of one subscription's state: store identifiers, start and end times,
 * status strings, prompt counters and sync flags, plus a list of SubscriptionPackages. Timestamps
 * default to 0L and flags to false.
 */
package com.elvodor.foresight.entities.user

import com.elvodor.foresight.entities.subscription.SubscriptionPackages
import io.realm.RealmList
import io.realm.RealmObject

open class Subscription : RealmObject() {
    var id: String = ""
    var platform: String? = null
    var productId: String? = null
    var transactionId: String? = null
    var subscriptionStartDate: Long = 0L
    var subscriptionEndDate: Long = 0L
    var subscriptionStatus: String? = null
    var subscriptionPackage: String? = null
    var subscriptionSource: String? = null
    var couponCode: String? = null
    var autoRenewStatus: Boolean? = null
    var lastPrompt: Long = 0L
    var noOfPrompts: Long = 0L
    var isManual: Boolean = false
    var isSynced: Boolean = false
    var paymentSource: String? = null
    var expiryTimeMillis: Long = 0L//for subscription expire date in millis
    var cardioSignalAvailable: Boolean = false
    var availableProducts: RealmList<String>? = null
    /**
     * Starts as an empty RealmList rather than null, unlike availableProducts, so callers can add
     * to it directly.
     */
    var subscriptionPackages: RealmList<SubscriptionPackages> = RealmList()
    var hgSubscriptionEndDate: Long = 0L
}
