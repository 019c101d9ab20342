/*
 * Intent callback that writes the start date, end date, selected option and premium flag extras
 * into whatever Intent it is given.
 */
package com.elvodor.foresight.view.module.history

import android.content.Intent

internal class ComponentLaunchExtras(
    private val startDate: Long?,
    private val endDate: Long?,
    private val selectedOption: String,
    private val fragment: HistoryComponentFragment
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra(
            "EXTRA_START_DATE",
            startDate
        )
        intent.putExtra(
            "EXTRA_END_DATE",
            endDate
        )
        intent.putExtra(
            "EXTRA_SELECTED_OPTION",
            selectedOption
        )
        // The premium flag is read from the fragment's view model on each invoke, not captured
        // when this object is built.
        intent.putExtra(
            "EXTRA_IS_PREMIUM",
            fragment.getViewModel().isPremium()
        )
    }
}
