/*
 * Puts the nullable navigation data into the intent under the same key the alternative initializer
 * uses.
 */
package com.elvodor.foresight.view.module.home

import android.content.Intent

import navigation.NavigationData

internal class NavigationDataIntentInitializer(private val navigationData: NavigationData?): (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_NAVIGATION_DATA", navigationData)
    }
}
