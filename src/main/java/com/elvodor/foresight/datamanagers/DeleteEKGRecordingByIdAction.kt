package com.elvodor.foresight.datamanagers

import recordings.EKGRecordingRepository

/**
 * Deletes an [EKGRecording] by its ID from the database upon invoking the object.
 *
 * This class implements the function type `() -> Unit`, allowing it to be used as a callback.
 * When `invoke()` is called, it attempts to delete the recording from the database and triggers the provided callback.
 *
 * ## Example Usage
 * ```
 *DeleteEKGRecordingByIdAction(
 *      ekgRecording.id,
 *      onRecordingDeleted = { /* Handle deletion result */ }
 *)
 * ```
 *
 * @param recordingId The unique identifier of the [EKGRecording] to delete.
 * @param onRecordingDeleted Callback function triggered upon completion of the deletion operation.
 *
 * @see EKGRecording
 */
private class DeleteEKGRecordingByIdAction(
    private val recordingId: Long,
    private val onRecordingDeleted: () -> Unit
) : () -> Unit {

    /**
     * The callback gets no result, so it fires the same way whether or not a recording matched the
     * id. If the delete throws, the callback is skipped.
     */
    override fun invoke() {
        // Delete recording from DB
        EKGRecordingRepository.deleteRecordingById(recordingId)

        // Callback
        onRecordingDeleted()
    }
}
