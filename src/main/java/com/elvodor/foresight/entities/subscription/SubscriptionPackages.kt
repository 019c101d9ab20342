package com.elvodor.foresight.entities.subscription

import io.realm.RealmObject

/**
 * A package of a subscription, held in Subscription.subscriptionPackages; no caller reads a field.
 */
open class SubscriptionPackages : RealmObject()
