/*
 * Runs when an EKG row is selected. It labels the event, moves the row from the view model's
 * recording list into selectedItem, updates the adapter to match, and logs the collected labels.
 * The labels list is shared with BloodPressureLabelAction, which appends to it only when
 * fetchBloodPressureLabel invokes it. So whether that label is present at logging time depends on
 * when the fetch calls back.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.entities.ekg.EKGRecording
import analytics.AnalyticsLogger
import viewmodel.EKGHistoryItem

internal class EkgRecordSelectionAction(
    private val items: ArrayList<String>,
    private val hasBloodPressure: Boolean,
    private val recordingId: Long?,
    private val adapterPosition: Int,
    private val fragment: EKGHistoryFragment
) : Function0<Unit> {

    override fun invoke() {
        items.add("EKG")
        // The blood pressure label is requested only when the row has blood pressure and a
        // non-null recording id.
        if (hasBloodPressure && recordingId != null) {
            fragment.ekgHistoryViewModel.fetchBloodPressureLabel(recordingId, BloodPressureLabelAction(items))
        }
        // NO_POSITION means the row is no longer bound to a position. In that case the list and
        // adapter are left untouched, and the loading indicator is not hidden here.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            fragment.historyAdapter?.setOverReads(fragment.ekgHistoryViewModel.overReads)
            // The item is stored as selectedItem before removal because removeAt shifts every
            // later item down one index.
            fragment.ekgHistoryViewModel.selectedItem = fragment.ekgHistoryViewModel.recordingList[adapterPosition]
            fragment.ekgHistoryViewModel.recordingList.removeAt(adapterPosition)
            fragment.historyAdapter?.notifyItemRemoved(adapterPosition)
            // An emptied list gets a placeholder row built from a blank EKGRecording and the view
            // model's flags, so setItems always receives at least one item.
            if (fragment.ekgHistoryViewModel.recordingList.isNullOrEmpty()) {
                fragment.ekgHistoryViewModel.recordingList.add(
                    EKGHistoryItem(
                        EKGRecording(),
                        fragment.ekgHistoryViewModel.hasBloodPressure,
                        fragment.ekgHistoryViewModel.hasEkg,
                        fragment.ekgHistoryViewModel.hasOverReads
                    )
                )
                // Clearing the recycled view pool before setItems drops cached row views, so the
                // placeholder is bound to fresh views.
                fragment.headerBinding.recyclerView.recycledViewPool.clear()
                fragment.historyAdapter?.setItems(fragment.ekgHistoryViewModel.recordingList)
            }
            fragment.baseActivity.hideLoadingIndicator()
        }
        // This log call runs whether or not a row was removed.
        AnalyticsLogger.logEvent("POST", items)
    }
}
