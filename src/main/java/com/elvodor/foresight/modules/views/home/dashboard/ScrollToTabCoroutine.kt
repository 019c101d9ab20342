package com.elvodor.foresight.modules.views.home.dashboard

import kotlinx.coroutines.w0
import kotlinx.coroutines.withContext

internal class ScrollToTabCoroutine(private val fragment: DashboardFragment) {

  /**
   * Suspends the caller until scrollToSelectedTab has run in the w0.b() context.
   */
  suspend fun run() = withContext(w0.b()) {
    fragment.scrollToSelectedTab()
  }
}
