/*
 * Defines one subscription error case, whose human-readable description says the default falls
 * back to heartGuide.
 */
package com.elvodor.foresight.view.module.subscription

enum class SubscriptionTypeError(val description:String) {
    UnknownSubscription("Could not determine subscription type, setting to heartGuide by default")
}
