/*
 * On the main thread, picks the dashboard tile to select and re-sorts the fragment's filtered item
 * list with enabled items first. It then refreshes the adapter, marks the chosen item selected,
 * schedules a scroll to it and reports it through onTileSelected. The chosen index is written into
 * the shared selectedIndex IntRef, so the caller sees it afterwards. When the taken tile index is
 * out of range, the value already in the ref is kept.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import android.os.Handler
import com.elvodor.foresight.modules.views.home.HomeActivity
import dashboard.model.DashboardItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SelectActivityTabCoroutine(
    private val fragment: DashboardFragment,
    private val selectedIndex: Ref.IntRef
)  {

  suspend fun run() = withContext(Dispatchers.Main) {
    // The result of takeSelectedDashboardTile is used as an index. getOrNull skips this block when that
    // index is out of range.
    fragment.filteredDashboardItemList.getOrNull((fragment.getBaseActivity() as HomeActivity).takeSelectedDashboardTile())?.let {
      // With a paired thermometer, every index is scanned, so the last item whose id is 109 wins;
      // the paired flag is cleared on each match.
      if ((fragment.getBaseActivity() as HomeActivity).isThermometerPaired()) {
        fragment.filteredDashboardItemList
            .indices
            .forEach { if (fragment.filteredDashboardItemList[it].id == 109) {
              selectedIndex.element = it

              (fragment.getBaseActivity() as HomeActivity).setThermometerPaired(false) } }
      } else {
        selectedIndex.element = (fragment.getBaseActivity() as HomeActivity).takeSelectedDashboardTile()
      }
    }
    val items = fragment.filteredDashboardItemList
    if (items.size > 1) {
      // enabled items first
      items.sortWith(Comparator { firstItem: DashboardItem, secondItem: DashboardItem ->
        compareValues(secondItem.isEnabled, firstItem.isEnabled)
      })
    }
    fragment.dashboardTilesAdapter.notifyDataSetChanged()
    fragment.filteredDashboardItemList[selectedIndex.element].isSelected = true
    Handler().postDelayed({ fragment.scrollToTile(selectedIndex.element) }, 200L)
    fragment.onTileSelected(selectedIndex.element)
  }
}
