/*
 * Groups the note types used when adding notes: BP, EKG, others and events.
 */
package com.elvodor.foresight.global.utils

class AddNotesConstant {
    enum class AddNotesType {
        ADD_NOTES_TYPE_BP,
        ADD_NOTES_TYPE_EKG,
        ADD_NOTES_TYPE_OTHERS,
        ADD_NOTES_TYPE_EVENTS
    }
}
