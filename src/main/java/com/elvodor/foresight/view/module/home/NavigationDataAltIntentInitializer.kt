/*
 * Attaches the given navigation data, which may be null, to an intent under a single extra key.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

import navigation.NavigationData

internal class NavigationDataAltIntentInitializer(private val navigationData: NavigationData?): (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_NAVIGATION_DATA", navigationData)
    }
}
