package com.elvodor.foresight.modules.views.history.bloodpressure

import android.content.Intent

/**
 * Extras passed to [AddNotesActivity]
 */
fun onShowNoteOf(note: String, date: Long, notePosition: Int): (Intent.() -> Unit) = {
    putExtra("KEY_NOTE_VALUE", note)
    putExtra("KEY_NOTE_DATE", date)
    putExtra("KEY_NOTE_POS", notePosition)
}
