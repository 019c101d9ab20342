package com.elvodor.foresight.view.module.history

/**
 * Two constants choosing whether notes are shown or hidden, with no other state.
 */
enum class NoteVisibleType {
    SHOW_NOTES, HIDE_NOTES
}
