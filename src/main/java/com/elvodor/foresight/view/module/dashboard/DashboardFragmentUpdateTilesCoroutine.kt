/*
 * The chosen index is written into the caller's Ref.IntRef, so the caller sees the final value
 * after this returns. It starts from the host's selected tab, and then a pending navigation focus,
 * a cardio-signal argument or an AppState focus request may override it, checked in that order.
 * After sorting, the selected item is found again by identity, so the same item stays selected
 * even though its position changed.
 */
package com.elvodor.foresight.view.module.dashboard

import android.os.Handler
import com.elvodor.foresight.view.module.home.HomeActivity
import appstate.AppState
import kotlin.jvm.internal.Ref

// Chooses the tile to select, puts enabled tiles first and refreshes the tiles adapter.
internal fun updateTilesAdapterCoroutine(fragment: DashboardFragment, selectedIndex: Ref.IntRef) {
    // Runs only when the host's tab index is inside the list; otherwise selectedIndex keeps the
    // value the caller passed in.
    fragment.dashboardItems.getOrNull((fragment.hostActivity as HomeActivity).selectedTabIndex)?.let {
        selectedIndex.element = (fragment.hostActivity as HomeActivity).selectedTabIndex
        // With focus pending, the last item with id 110 wins because the loop never breaks, and
        // the flag is cleared only when such an item exists.
        if ((fragment.hostActivity as HomeActivity).getOverflowViewModel().getNavigationState().isFocusPending()) {
            var i: Int = 0
            while (i < fragment.dashboardItems.size) {
                if (fragment.dashboardItems.get(i).id == 110) {
                    selectedIndex.element = i
                    (fragment.hostActivity as HomeActivity).getOverflowViewModel().getNavigationState().setFocusPending(false)
                }
                i++
            }
        } else {
            val dashboardFragment = fragment
            val args = dashboardFragment.getArguments()
            // Missing arguments count as not coming from cardio signal; as above, the last item
            // with id 104 is chosen.
            if (args != null && args.getBoolean("IS_FROM_CARDIO_SIGNAL", false)) {
                var i: Int = 0
                while (i < dashboardFragment.dashboardItems.size) {
                    if (dashboardFragment.dashboardItems.get(i).id == 104) {
                        selectedIndex.element = i
                    }
                    i++
                }
            } else if (AppState.getRequestSource() == 501 && AppState.isFocusRequested()) {
                AppState.setFocusRequested(false)
                val openedDashboardDetailWithFocusOn = AppState.getOpenedDashboardDetailWithFocusOn()
                var i: Int = 0
                while (i < dashboardFragment.dashboardItems.size) {
                    if (dashboardFragment.isTileForPosition(openedDashboardDetailWithFocusOn, i)) {
                        selectedIndex.element = i
                        break
                    }
                    i++
                }
            }
        }
    }
    // Captured before sorting because sorting moves items; for example [A disabled, B enabled, C
    // enabled] with A at index 0 becomes [B, C, A], so the index becomes 2.
    val selectedItem = fragment.dashboardItems.getOrNull(selectedIndex.element)
    fragment.dashboardItems.sortWith(DashboardFragmentUpdateTilesComparator())
    if (selectedItem != null) {
        // A null item leaves the index unchanged, and the get below requires that index to be
        // inside the list.
        selectedIndex.element = fragment.dashboardItems.indexOfFirst { it === selectedItem }
    }
    fragment.dashboardTilesAdapter.notifyDataSetChanged()
    fragment.dashboardItems.get(selectedIndex.element).isSelected = true
    // The no-argument Handler posts to the current thread's Looper, so the scroll runs 200 ms
    // later, while selectTile and onTilesUpdated run immediately.
    Handler().postDelayed({ fragment.scrollToTile(selectedIndex.element) }, 200L)
    fragment.selectTile(selectedIndex.element)
    fragment.onTilesUpdated()
}
