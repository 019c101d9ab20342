package com.elvodor.foresight.view.module.history.bloodpressure

import android.content.Intent

/** Fills the launch intent with the note's value, date and position. */
private class NoteIntentLauncher(
    private val noteValue: String,
    private val noteDate: Long,
    private val notePosition: Int
) : (Intent) -> Unit {

    /**
     * These keys and types must match what AddNotesActivity reads in getIntentData.
     */
    override fun invoke(intent: Intent) {
        intent.putExtra("KEY_NOTE_VALUE", noteValue)
        intent.putExtra("KEY_NOTE_DATE", noteDate)
        intent.putExtra("KEY_NOTE_POS", notePosition)
    }
}
