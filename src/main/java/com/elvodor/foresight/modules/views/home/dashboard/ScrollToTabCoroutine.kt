package com.elvodor.foresight.modules.views.home.dashboard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScrollToTabCoroutine(private val fragment: DashboardFragment) {

  /**
   * Suspends the caller until scrollToSelectedTab has run in the Dispatchers.IO context.
   */
  suspend fun run() = withContext(Dispatchers.IO) {
    fragment.scrollToSelectedTab()
  }
}
