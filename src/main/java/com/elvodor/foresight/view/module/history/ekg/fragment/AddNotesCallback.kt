/*
 * Receives the text typed in the add-notes editor, logs an analytics event and writes the note
 * into the blood pressure reading or EKG recording held by the given NoteDialogFragment. It then
 * passes that record to the fragment's update listener.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment.AddNotesFragment
import com.elvodor.omronconnect.R

internal class AddNotesCallback(
    private val position: Int,
    private val fragment: NoteDialogFragment
) : AddNotesFragment.OnAddNotesListener {
    override fun onAddNotes(s: String?) {
        // Only the exact R.id.layout_bp view id selects blood pressure; any other id takes the EKG
        // branch. A null note is still written to blood pressure but skipped for EKG.
        if (position == R.id.layout_bp) {
            AnalyticsTracker.trackEvent("HISTORY_BP+EKG_SCREEN", "HISTORY_BP_EDIT_ADD_NOTE_POP_UP_ACTION")
            fragment.associatedBPValue.setNotes(s)
            fragment.onNoteUpdateListener.onBloodPressureUpdated(fragment.associatedBPValue)
        } else {
            AnalyticsTracker.trackEvent("HISTORY_BP+EKG_SCREEN", "HISTORY_EKG_EDIT_ADD_NOTE_POP_UP_ACTION")
            if (s != null) {
                fragment.ekgRecording.setNotes(s)
                fragment.onNoteUpdateListener.onEkgRecordingUpdated(fragment.ekgRecording)
            }
        }
    }
}
