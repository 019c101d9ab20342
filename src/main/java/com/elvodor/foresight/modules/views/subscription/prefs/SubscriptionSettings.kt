package com.elvodor.foresight.modules.views.subscription.prefs

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.PreferenceStore
import com.elvodor.foresight.modules.views.pairing.PairingVideoPrefs

/**
 * What the free-subscription screens record: the premium promotion video counted as shown (the
 * pairing video flag), and that the onboarding device's subscription was confirmed.
 */
class SubscriptionSettings {
    private val prefs: PreferenceStore = PreferenceStore

    init {
        prefs.init(ForesightApplication.appContext)
    }

    fun markShown(shown: Boolean) = PairingVideoPrefs(ForesightApplication.appContext).setFirstTimeVideoPlayed(shown)

    var isSubscribed: Boolean
        get() = prefs.getValue("onboarding_device_subscribed", false) == true
        set(value) {
            prefs.putValue("onboarding_device_subscribed", value)
        }
}
