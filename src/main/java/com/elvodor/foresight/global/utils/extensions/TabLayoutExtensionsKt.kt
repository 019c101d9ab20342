/*
 * Registers a TabLayout listener built from up to three optional lambdas, so a caller supplies
 * only the tab events it needs. A missing lambda makes that event do nothing. Each call adds
 * another listener; earlier ones stay registered.
 */
package com.elvodor.foresight.global.utils.extensions

import com.google.android.material.tabs.TabLayout

fun TabLayout.onTabSelectedListener(
    onReselected: ((tab: TabLayout.Tab) -> Unit)? = null,
    onUnselected: ((tab: TabLayout.Tab) -> Unit)? = null,
    onSelected: ((tab: TabLayout.Tab) -> Unit)? = null
) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            onReselected?.invoke(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            onUnselected?.invoke(tab)
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            onSelected?.invoke(tab)
        }
    })
}
