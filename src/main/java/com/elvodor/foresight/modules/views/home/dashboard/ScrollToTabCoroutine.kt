package com.elvodor.foresight.modules.views.home.dashboard

import com.elvodor.foresight.modules.views.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScrollToTabCoroutine(private val fragment: DashboardFragment) {

  /**
   * Suspends the caller until scrollToSelectedTab has run in the Dispatchers.Main context.
   */
  suspend fun run() = withContext(Dispatchers.Main) {
    fragment.scrollToTile((fragment.getBaseActivity() as HomeActivity).currentlySelectedDashboardTile)
  }
}
