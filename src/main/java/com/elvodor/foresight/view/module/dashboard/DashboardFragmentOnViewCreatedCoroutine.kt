/*
 * Delegates straight to the fragment's sortAndRefreshTiles and holds no logic of its own.
 */
package com.elvodor.foresight.view.module.dashboard

internal fun runOnViewCreatedCoroutine(fragment: DashboardFragment) {
    fragment.sortAndRefreshTiles()
}
