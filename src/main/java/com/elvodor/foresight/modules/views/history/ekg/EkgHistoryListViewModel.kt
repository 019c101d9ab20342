/*
 * Exposes EKGHistoryRepository's LiveData, shared readings list and offset to the history screen,
 * and forwards loads, deletions, favorites, edits and sync requests to it. loadTutorials picks a
 * tutorial type from the entries currently loaded and fetches the matching overlay items.
 * showNextTutorial then hands those items out one at a time through currentTutorial.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.app.Application

import androidx.core.os.bundleOf

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import com.elvodor.foresight.modules.views.history.ekg.summary.EKGRecordingDisplay

class EkgHistoryListViewModel(application: Application) : HistoryViewModel(application) {

    /**
     * Must be initialized before repository, whose initializer reads it. The getters above read
     * repository only when called, so their position does not matter.
     */
    private val application: Application = application

    val loadingState get() = repository.loadingState
    val countLiveData get() = repository.countLiveData
    val emptyState get() = repository.emptyState
    /**
     * Read on each access, so it reflects whatever the background fetch last wrote.
     */
    val repositoryOffset get() = repository.offset

    private val repository = EKGHistoryRepository(this.application)
    fun loadReadings(
        startDate: Long?,
        endDate: Long?,
        showFavoriteOnly: Boolean?,
        allEkgButtonSelected: Boolean?,
        enteredText: String?,
        sortByTitle: Boolean?,
        historyTag: String
    ) = repository.getEKGReadings(
        startDate,
        endDate,
        showFavoriteOnly,
        allEkgButtonSelected,
        enteredText,
        sortByTitle,
        historyTag
    )
    fun deleteRecording(recordedAt: Long) = repository.deleteRecording(recordedAt)
    fun getRecording(recordedAt: Long) = repository.getRecording(recordedAt)
    var pageOffset = 0

    fun clearReadings() {
        // repository.reset() clears the same list again and sets lastTimestamp to 0, so the next
        // "EKG" load starts from the first page.
        getReadings().clear()
        repository.reset()
    }

    var historyTag : String = ""

    fun getReadings(): ArrayList<EKGRecordingDisplay> {
        return repository.readings
    }

    private var tutorialSteps: MutableList<TutorialOverlayDetailsItem> = mutableListOf()
    val currentTutorial = SingleEventLiveData<TutorialOverlayDetailsItem>()
    var selectedIndex = -1

    /**
     * Read once when the view model is created; later preference changes are not picked up here.
     */
    val is24HourFormat: Boolean = UserProfileManager.is24HourFormat()
    val isDayMonthFormat: Boolean = UserProfileManager.isDayMonthFormat()
    val showHeartGuide = ConnectedDeviceRepository.hasActiveHeartGuide()

    fun loadTutorials(forShare: Boolean = false) {
        // The type is 2 if any entry has a non-blank recording uuid. Otherwise it is 1 if the
        // first entry has a blood pressure with systolic above 0, and 0 if not. For example, a
        // blood pressure with systolic 120 followed by a recording with a uuid sets 1, then 2 on
        // the second pass. The second branch checks index 0, not i, and an empty list stays 0.
        var type = 0

        for (i in getReadings().indices) {
            val reading = getReadings()[i].ekgRecord
            if (!reading.uuid.isNullOrBlank()) {
                type = 2
                break
            } else if (getReadings().isNotEmpty() && getReadings()[0].bloodPressure != null) {
                if (getReadings()[0].bloodPressure!!.systolic > 0) {
                    type = 1
                }
            }
        }

        tutorialSteps.clear()

        tutorialSteps = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.EKG_HISTORY,
            if (forShare) TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA else TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES,
            bundleOf("EKG_TUTORIAL_TYPE" to type)
        )
    }

    fun showNextTutorial() {
        // Takes the next item prepared by loadTutorials. When pop yields null, the overlay item is
        // cleared and overlayVisibilityEvent is set to true.
        val tutorialItem = tutorialSteps.pop()

        if (tutorialItem != null) {
            currentTutorial.value = tutorialItem
        } else {
            overlayItemEvent.value = null
            overlayVisibilityEvent.value = true
        }
    }

    fun syncRecordings() {
        repository.requestSync()
    }

    fun deleteBloodPressure(recordedAt: Long) {
        repository.deleteBloodPressure(recordedAt)
    }

    fun setRecordingFavorite(recordedAt: Long, setFavorite: Boolean) {
        repository.setRecordingFavorite(recordedAt, setFavorite)
    }

    fun updateBloodPressure(bloodPressure: BloodPressure) {
        repository.updateBloodPressure(bloodPressure)
    }

    fun updateRecording(ekgRecording: EKGRecording) {
        repository.updateRecording(ekgRecording)
    }

    fun findRecordingByUuid(uuid: String): EKGRecording? {
        return repository.findRecordingByUuid(uuid)
    }
}
