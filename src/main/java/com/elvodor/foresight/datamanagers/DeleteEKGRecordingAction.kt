package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.entities.ekg.EKGRecording
import recordings.EKGRecordingRepository

/**
 * Deletes an [EKGRecording] from the database upon invoking the object.
 *
 * This class implements the function type `() -> Unit`, allowing it to be used as a callback.
 * When `invoke()` is called, it attempts to delete the recording from the database and triggers the provided callback.
 *
 * ## Example Usage
 * ```
 *DeleteEKGRecordingAction(
 *      ekgRecording,
 *      onRecordingDeleted = { /* Handle deletion result */ }
 *)
 * ```
 *
 * @param ekgRecording The [EKGRecording] to be deleted.
 * @param onRecordingDeleted Callback function triggered upon completion of the deletion operation.
 *
 * @see EKGRecording
 */
private class DeleteEKGRecordingAction(
    private val ekgRecording: EKGRecording,
    private val onRecordingDeleted: () -> Unit
) : () -> Unit {

    /**
     * The callback gets no result and fires only after deleteRecording returns. If the delete
     * throws, the callback is skipped.
     */
    override fun invoke() {
        // Delete recording from DB
        EKGRecordingRepository.deleteRecording(ekgRecording)

        // Callback
        onRecordingDeleted()
    }
}
