package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.entities.ekg.EKGRecording
import recordings.EKGRecordingRepository

/**
 * Deletes multiple EKG recordings from the database upon invoking the object.
 *
 * This class implements the function type `() -> Unit`, allowing it to be used as a callback.
 * When `invoke()` is called, it triggers the callback and then removes each provided [EKGRecording] from the database.
 *
 * ## Example Usage
 * ```
 *DeleteEKGRecordingsAction(
 *      onRecordingsDeleted = { /* Handle deletion result */ },
 *      ekgRecordings = listOf(recording1, recording2)
 *)
 * ```
 *
 * @param onRecordingsDeleted Callback triggered before the recordings are deleted.
 * @param ekgRecordings The list of [EKGRecording] instances to delete.
 *
 * @see EKGRecording
 */
private class DeleteEKGRecordingsAction(
    private val onRecordingsDeleted: () -> Unit,
    private val ekgRecordings: List<EKGRecording>
) : () -> Unit {

    /**
     * The callback fires before any recording is deleted, so it must not assume they are gone. It
     * fires even for an empty list.
     */
    override fun invoke() {
        // Callback
        onRecordingsDeleted()
        // If one delete throws, the recordings after it are left in place.
        ekgRecordings.forEach { recording ->
            // Delete recording from DB
            EKGRecordingRepository.deleteRecording(recording)
        }
    }
}
