/*
 * Fills an intent with the chosen start and end dates, the selected option and whether the
 * subscription is active.
 */
package com.elvodor.foresight.modules.views.history.base

import android.content.Intent
import kotlin.jvm.internal.Ref

class IntentExtrasBuilder(
    private val startDate: Ref.ObjectRef<Long?>,
    private val endDate: Ref.ObjectRef<Long?>,
    private val fragment: HistoryComponentFragment,
    private val selectedOption: String
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // The dates are read from the shared references when the builder is invoked, so values
        // written to them after construction are used.
        intent.putExtra("EXTRA_START_DATE", startDate.element)
        intent.putExtra("EXTRA_END_DATE", endDate.element)
        intent.putExtra("EXTRA_SELECTED_OPTION", selectedOption)
        intent.putExtra("EXTRA_IS_PREMIUM", fragment.getHistoryViewModel().isSubscriptionActive())
    }
}
