/*
 * Builds a suspend block that, once launched in a scope, passes the fixed custom start and end
 * dates to the fragment's date range handler.
 */
package com.elvodor.foresight.modules.views.history.base

import kotlinx.coroutines.CoroutineScope

internal fun fragmentCustomDateRangeCoroutine(
    fragment: HistoryComponentFragment,
    customDateStartDate: Long,
    customDateEndDate: Long
): suspend CoroutineScope.() -> Unit = {
    fragment.onDateRangeChanged(customDateStartDate, customDateEndDate)
}
