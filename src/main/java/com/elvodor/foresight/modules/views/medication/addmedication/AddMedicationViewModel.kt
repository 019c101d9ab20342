/*
 * Holds the editable state of the add/edit medication screen and decides when saving is allowed.
 * postLoadMedication must run first: it fills the fields from a stored medication, or from search
 * results for a new one, and keeps that medication as the baseline. Edits to the name, frequency,
 * days and reminder times update LiveData for errors and hints. Each edit also calls checkForData,
 * which compares every field against the baseline to set canSave. saveMedication builds a fresh
 * UserMedication from the fields and hands it to the repository, whose result is exposed through
 * getMedicationRemindData.
 */
package com.elvodor.foresight.modules.views.medication.addmedication

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.medicationmanager.model.Medicine
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.compressImageToBase64
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewData
import com.elvodor.foresight.modules.views.medication.MedicationReminderScheduler
import com.elvodor.omronconnect.R
import java.text.ParseException
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.logging.Level
import java.util.logging.Logger

class AddMedicationViewModel : ViewModel() {
    private val context: Context = ForesightApplication.getAppContext()
    private val repository = AddMedicationRepository(context)

    private var medicineId = ""
    /**
     * loadTutorials must be called before getNextOverlay, or reading this lateinit list throws.
     */
    private lateinit var tutorialOverlays: List<TutorialOverlayDetailsItem>
    val isDateEditable = MutableLiveData<Boolean>()
    val isDateChangeEnabled = MutableLiveData<Boolean>()
    val dosageText = MutableLiveData<String>()
    val selectedDateText = MutableLiveData<String>()
    val reminderHintText = MutableLiveData<String>()
    val smartCapActive = MutableLiveData<Boolean>()
    val smartCapText = MutableLiveData<String>()
    val frequencyErrorEnabled = MutableLiveData<Boolean>()
    val frequencyErrorColor = MutableLiveData<Int>()
    val canSave = MutableLiveData<Boolean>()
    /**
     * Baseline for every change check. It stays null until postLoadMedication, and for a new
     * medication it is an empty UserMedication.
     */
    private var medication: UserMedication? = null
    var isMedicationLoaded = false
        private set
    val medicine = ObservableField<String>()
    val noMedicinesFound = ObservableBoolean(false)
    val reminderDays = ArrayList<String>()
    var isOngoing = true
        private set
    private var medicineName: String = ""
    var dosage: String = ""
    var frequencyPerDay: Int = 1
        private set
    /**
     * Defaults to the current time-zone offset in milliseconds as a string; postLoadMedication
     * replaces it with the stored medication's value.
     */
    private var medicineRemindersTimeZone: String = ForesightDateUtils.getTimeZoneOffsetMillis().toString()
    val reminderTimes = ArrayList<MedicationReminderTime>()
    var reminderWeekDays = ArrayList<WeekViewData>()
    var smartCapLinkID: String = ""
    var medicationUniqueID: String = "" // Medication Unique Key
        private set
    var medicationPicture: String? = null
    /**
     * 0 means no start date is known; saveMedication then uses the current time.
     */
    private var startDate: Long = 0
    /**
     * Despite the name, updateView stores the end date here when one exists, otherwise the current
     * time; postDateUpdate formats it for display.
     */
    var startDateSelected: Long = 0
    var endDate: Long = 0
    /**
     * Set from outside; when true, isSmartCapChanged reports a change regardless of the stored cap
     * id.
     */
    var smartCapHasChanged: Boolean = false

    val singleTutorialOverlay = SingleEventLiveData<TutorialOverlayDetailsItem>()

    /**
     * Runs checkForData on every change to the medicine name, so canSave follows typing without
     * extra calls.
     */
    private val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            checkForData()
        }
    }

    init {
        medicine.addOnPropertyChangedCallback(propertyChangedCallback)
    }

    fun loadTutorials() {
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.ADD_MEDICATION,
            TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
        )
    }

    fun refreshReminders() {
        repository.loadReminders()
    }

    fun getNextOverlay() {
        // Yields null once no overlays remain, and nothing is posted then.
        val overlay = tutorialOverlays.pop()
        if (overlay != null) {
            //add item to display another overlay
            singleTutorialOverlay.value = overlay
            //stop re-show this overlay
            TutorialOverlayManager.checkOverlayEnabled(overlay.name)
        }
    }

    /**
     * An ongoing medication has no end date, so both date flags are the inverse of ongoing.
     */
    fun postDateUpdate(ongoing: Boolean) {
        isDateEditable.value = !ongoing
        isDateChangeEnabled.value = !ongoing
        isOngoing = ongoing
        val dateFormat = "MMM dd yyyy"
        selectedDateText.value = ForesightDateUtils.formatDate(dateFormat, startDateSelected)
    }

    /**
     * Takes an adapter position, so it must be a valid index into reminderTimes. The error flag,
     * colour and hint are recomputed the same way as after other edits.
     */
    fun deleteReminderTime(adapterPosition: Int) {
        reminderTimes.removeAt(adapterPosition)
        // The error shows whenever the number of times differs from the chosen frequency, e.g.
        // frequency 3 with 2 times gives true and the primary colour.
        frequencyErrorEnabled.value = reminderTimes.size != frequencyPerDay
        frequencyErrorColor.value =
            if (reminderTimes.size != frequencyPerDay) {
                ContextCompat.getColor(context, R.color.def_primary)
            } else {
                ContextCompat.getColor(context, R.color.def_hint_color)
            }
        if (reminderTimes.isEmpty()) {
            reminderHintText.value = context.getString(R.string.add_medication_set_first_reminder)

        } else {
            reminderHintText.value = context.getString(R.string.add_medication_set_reminder)
        }
    }

    fun setSelectedFrequency(value: String) {
        // Throws NumberFormatException if value is not a whole number.
        frequencyPerDay = value.toInt()
        // When the frequency drops below the number of times, entries are dropped from the front
        // of the list. Because the list is kept sorted, these are the earliest times. Example:
        // 08:00, 12:00 and 20:00 with frequency 1 cancels the alarms for 08:00 and 12:00 and keeps
        // 20:00.
        if (frequencyPerDay < reminderTimes.size) {
            for (i in 0 until reminderTimes.size - frequencyPerDay) {
                deleteFrequency(reminderTimes[i])
            }
            // Cleared only after the loop, because removing entries inside it would shift the
            // indices it reads.
            reminderTimes.subList(0, reminderTimes.size - frequencyPerDay).clear()
        }
        frequencyErrorEnabled.value = reminderTimes.size != frequencyPerDay
        frequencyErrorColor.value =
            if (reminderTimes.size != frequencyPerDay) {
                ContextCompat.getColor(context, R.color.def_primary)
            } else {
                ContextCompat.getColor(context, R.color.def_hint_color)
            }
        if (reminderTimes.isEmpty()) {
            reminderHintText.value = context.getString(R.string.add_medication_set_first_reminder)

        } else {
            reminderHintText.value = context.getString(R.string.add_medication_set_reminder)
        }
    }

    fun validateDate(): Boolean {
        // Returns whatever is24HourOrDefault gives for the profile's 24-hour flag and the device
        // flag.
        return ForesightDateUtils.is24HourOrDefault(repository.isUserLoggedIn(), repository.hasMedications())
    }

    fun checkForData () {
        canSave.value = isDataChanged()
    }

    fun isDataChanged(): Boolean {
        // A blank name blocks saving whatever else changed.
        if (medicine.get()?.trim().isNullOrEmpty()) {
            return false
        }
        // Checks stop at the first true. isFrequencyChanged reports true while medication is null,
        // so before postLoadMedication any non-blank name allows saving.
        val data: Boolean = when {

            isNameChanged() || isPictureChanged() || isDosageChanged() -> true
            isFrequencyChanged() -> true
            isEndDateChanged() -> true
            isSmartCapChanged() -> true
            isDaysChanged() -> true
            isTimeChanged() -> true
            else -> false
        }
        return data
    }

    fun isNoDaySelected(): Boolean {
        return reminderWeekDays.none { it.isSelected }
    }

    fun isMedicationExisting(): Boolean {
        val existingMedication = repository.getMedicationByName(medicine.get() ?: "")
        // A medication with the same name does not count when it is the record being edited.
        return existingMedication != null && existingMedication.id != medicationUniqueID
    }

    fun saveMedication() {
        val userMedication = UserMedication()
        val medicineNameData = medicine.get() ?: ""
        // Passed to the repository as isSmartMedication. It stays 1 only when the picture was
        // cleared. A new non-empty picture, or an unchanged picture, sets it to 0.
        var isOneTimeNotification = 1
        userMedication.startDate = if (startDate == 0L) System.currentTimeMillis() else startDate
        // A new medication gets an id of the medicine id joined with the start time by an
        // underscore; an edited one keeps its id.
        userMedication.id = if (medicationUniqueID.isEmpty()) "${medicineId}_${userMedication.startDate}" else medicationUniqueID
        userMedication.medicineID = medicineId
        userMedication.medicineName = medicineNameData
        userMedication.dosage = dosage

        if (isPictureChanged()) {
            if (medicationPicture.isNullOrEmpty()) {
                userMedication.medicationPicture = ""
            } else {
                // The stored picture is the compressed Base64 form, or empty if compression
                // returns null.
                userMedication.medicationPicture = compressImageToBase64(medicationPicture!!) ?: ""
                isOneTimeNotification = 0
            }
        } else {
            // An unchanged picture is sent as an empty string.
            userMedication.medicationPicture = ""
            isOneTimeNotification = 0
        }

        userMedication.frequencyDay = frequencyPerDay
        // 0 marks an ongoing medication with no end date.
        userMedication.endDate = if (!isOngoing) endDate else 0
        userMedication.timeZone = medicineRemindersTimeZone
        userMedication.smartCapId = smartCapLinkID
        userMedication.reminderTime = repository.convertReminderTimes(reminderTimes)
        userMedication.reminderDays = repository.convertReminderDays(reminderWeekDays)

        repository.saveMedication(userMedication, isOneTimeNotification)

    }

    fun updateSmartCapText() {
        if (smartCapLinkID.isEmpty())
            smartCapText.value = context.getString(R.string.add_medication_pair_smart_cap)

        else
            smartCapText.value = context.getString(R.string.add_medication_unlink_cap)
    }

    /**
     * Matches on hour and minute only; the display string is ignored.
     */
    private fun checkTimeExist(patientCal: Calendar): Boolean {
        for (reminderTime in reminderTimes) {
            if (timeExist(reminderTime, patientCal)) {
                return true
            }
        }
        return false
    }

    private fun timeExist(reminderTime: MedicationReminderTime, patientCal: Calendar): Boolean {

        return reminderTime.hour == patientCal[Calendar.HOUR_OF_DAY] && reminderTime.minute == patientCal[Calendar.MINUTE]

    }

    fun postLoadMedication(fromReceiver: Boolean, medId: String, identifier: String?, smartCapId: String?) {
        // The lookup depends on the caller. From a receiver, medId is the medication's own id.
        // With no identifier, medId is a medicine id. Otherwise the identifier is treated as a
        // medication name.
        medication = if (fromReceiver) repository.findMedicationById(medId) else {
            if (identifier.isNullOrEmpty())
                repository.getMedicationById(medId)
            else
                repository.getMedicationByName(identifier)
        }

        // Suggestions are searched by the loaded medication's medicine id, or by medId when
        // nothing was found.
        val searchedMedicines = repository.getMedicineDetails(
            if (medication != null) medication?.medicineID ?: "" else medId
        )

        medication?.let {
            isMedicationLoaded = true
            medicationUniqueID = it.id
            medicineId = it.medicineID
            medicineName = it.medicineName
            dosage = it.dosage
            medicationPicture = it.medicationPicture
            // A stored frequency of 0 is shown as 1 per day.
            frequencyPerDay = if (it.frequencyDay == 0) 1 else it.frequencyDay
            startDate = it.startDate
            endDate = it.endDate
            medicineRemindersTimeZone = it.timeZone
            smartCapLinkID = it.smartCapId
            // Times are appended, not replaced, and each display string is rebuilt with the
            // current time format.
            it.reminderTime?.forEach { reminderTime ->
                addMedicationReminderTime(reminderTime)
            }
            it.reminderDays?.let { days ->
                addSelectedDays(days)
            }
        } ?: run {
            // An empty placeholder becomes the baseline, so the change checks compare against
            // default values.
            medication = UserMedication()

            if (!searchedMedicines.isNullOrEmpty()) {
                // The first search result supplies the id and name. Without results, medId and the
                // identifier are used as given.
                medicineId = searchedMedicines[0].medicineId
                medicineName = searchedMedicines[0].medicineName
            } else {
                medicineId = medId
                if (identifier != null)
                    medicineName = identifier
            }

            // A new medication starts with monday in reminderDays.
            reminderDays.add("monday")
            smartCapLinkID = smartCapId ?: ""
        }

        updateSuggestionVisibility(searchedMedicines)

        updateSmartCapText()

        smartCapActive.value = MedicationDataManager.isSmartCapActive()

        updateView()
    }

    private fun addSelectedDays(reminderDays: List<MedicationReminderDay>) {
        reminderDays.forEach { day ->
            if (day.isEnable) {
                this.reminderDays.add(day.day)
            }
        }
    }

    /**
     * Pushes the loaded values to the view and applies the same frequency trimming and error state
     * as setSelectedFrequency.
     */
    private fun updateView() {
        // ObservableField notifies only when the value differs, so this may or may not trigger
        // checkForData through the callback. The explicit call at the end covers both cases.
        medicine.set(medicineName)
        dosageText.value = dosage

        if (frequencyPerDay < reminderTimes.size) {
            for (i in 0 until reminderTimes.size - frequencyPerDay) { //remove extra from old reminder if new 1 produce less reminder (3 to 2)
                deleteFrequency(reminderTimes[i])
            }
            reminderTimes.subList(0, reminderTimes.size - frequencyPerDay).clear()
        }
        frequencyErrorEnabled.value = reminderTimes.size != frequencyPerDay
        frequencyErrorColor.value =
            if (reminderTimes.size != frequencyPerDay) {
                ContextCompat.getColor(context, R.color.def_primary)
            } else {
                ContextCompat.getColor(context, R.color.def_hint_color)
            }
        if (reminderTimes.isEmpty()) {
            reminderHintText.value = context.getString(R.string.add_medication_set_first_reminder)

        } else {
            reminderHintText.value = context.getString(R.string.add_medication_set_reminder)
        }

        // A stored end date means the medication is not ongoing, and that date becomes the
        // displayed one.
        if (endDate != 0L) {
            startDateSelected = endDate
            postDateUpdate(false)
        } else {
            startDateSelected = Date().time
            postDateUpdate(true)
        }
        checkForData()
    }

    private fun updateSuggestionVisibility(searchedMedicines: List<Medicine>?) {
        if (searchedMedicines.isNullOrEmpty()) {
            noMedicinesFound.set(true)
        } else {
            noMedicinesFound.set(false)
        }
    }

    /**
     * Sorts reminders by parsing each display string with the current 24-hour setting.
     */
    private class ReminderTimeComparator : Comparator<MedicationReminderTime?> {
        override fun compare(obj1: MedicationReminderTime?, obj2: MedicationReminderTime?): Int {
            val logger = Logger.getLogger(ReminderTimeComparator::class.java.simpleName)
            val firstTime: Date
            val secondTime: Date
            var result = 0
            try {
                firstTime = ForesightDateUtils.parseTime(obj1?.date, UserProfileManager.is24HourFormat())
                secondTime = ForesightDateUtils.parseTime(obj2?.date, UserProfileManager.is24HourFormat())
                result = firstTime.compareTo(secondTime)
            } catch (e: ParseException) {
                logger.log(Level.INFO, "ParseException", e)
            }
            return result
        }
    }

    //region change checks
    private fun isDosageChanged(): Boolean {
        // Amounts to comparing the stored and current dosage. With no baseline it reports no
        // change.
        return medication?.let {
            (it.dosage.isEmpty() && dosage.isNotEmpty())
                    || (it.dosage.isNotEmpty() && dosage.isEmpty())
                    || (it.dosage.isNotEmpty() && dosage.isNotEmpty() && it.dosage != dosage)
        } == true

    }

    private fun isPictureChanged(): Boolean {
        medication?.let {
            // Null and empty pictures count as the same. A stored "" with a current null gives
            // false.
            return if (it.medicationPicture.isEmpty()) {
                !medicationPicture.isNullOrEmpty()
            } else {
                if (medicationPicture.isNullOrEmpty()) {
                    true
                } else {
                    !it.medicationPicture.equals(medicationPicture)
                }
            }
        } ?: run {
            return false
        }
    }

    private fun isFrequencyChanged(): Boolean {
        return medication?.let {
            // Unlike the other checks, a null baseline counts as changed, because the comparison
            // is against false rather than true.
            it.frequencyDay != frequencyPerDay
        } != false
    }

    private fun isEndDateChanged(): Boolean {
        return medication?.let {
            it.endDate != endDate
        } == true
    }

    private fun isSmartCapChanged(): Boolean {
        return medication?.let {
            (it.smartCapId.isNotEmpty() && smartCapLinkID.isEmpty()) || smartCapHasChanged
        } == true
    }

    private fun isDaysChanged(): Boolean {
        // Compares by position. reminderWeekDays must be in the same day order as the stored days
        // and at least as long. The check is skipped while reminderWeekDays is empty.
        if (reminderWeekDays.isNotEmpty()) {
            medication?.reminderDays?.forEachIndexed { index, reminderDay ->
                reminderDay?.let {
                    if ((it.isEnable && !reminderWeekDays[index].isSelected)
                        || (!it.isEnable && reminderWeekDays[index].isSelected))
                        return true
                }
            }
        }
        return false
    }

    private fun isTimeChanged(): Boolean {
        return medication?.let {
            // A null stored list compares null with an Int, so it counts as changed.
            if (it.reminderTime?.size != reminderTimes.size)
                return true

            // Compared by index, so a stored list in a different order from the sorted in-memory
            // list reports a change.
            it.reminderTime?.forEachIndexed { index, reminderTime ->
                if (reminderTime?.hour != reminderTimes[index].hour
                    || reminderTime?.minute != reminderTimes[index].minute)
                    return true
            }
            return false
        } ?: false
    }

    private fun isNameChanged(): Boolean {
        return medication?.let {
            // Compares against the live medicine field, not medicineName. Null and empty count as
            // the same.
            if (it.medicineName.isEmpty()) {
                !medicine.get().isNullOrEmpty()
            } else {
                if (medicine.get().isNullOrEmpty()) {
                    true
                } else {
                    it.medicineName != medicine.get()
                }
            }
        } ?: run {
            false
        }
    }
    //endregion


    fun deleteFrequency(medicationReminderTime: MedicationReminderTime) {
        // Cancels the alarm for this time on every enabled stored day. Only times that exist in
        // the loaded medication match, so unsaved times cancel nothing.
        medication?.reminderDays?.let {
            for (reminderDay in it) {
                if (reminderDay.isEnable) {
                    deleteReminder(medicationReminderTime, reminderDay)
                }
            }
        }

    }

    private fun deleteReminder(
        medicationReminderTime: MedicationReminderTime,
        reminderDay: MedicationReminderDay?
    ) {
        medication?.let {
            it.reminderTime?.forEach { reminderTime ->
                if (reminderTime.hour == medicationReminderTime.hour && reminderTime.minute == medicationReminderTime.minute) {
                    reminderDay?.day?.let { day ->
                        MedicationReminderScheduler.cancelAlarm(
                            it, medicationReminderTime, ForesightDateUtils.getDayOfWeek(day)
                        )
                    }
                }
            }
        }
    }

    private fun addMedicationReminderTime(medicationReminderTime: MedicationReminderTime) {
        // The calendar keeps today's date and only supplies hour and minute for formatting.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = medicationReminderTime.hour
        calendar[Calendar.MINUTE] = medicationReminderTime.minute
        reminderTimes.add(
            MedicationReminderTime(
                medicationReminderTime.hour, medicationReminderTime.minute,
                ForesightDateUtils.formatTime(
                    calendar.timeInMillis, UserProfileManager.is24HourFormat(), ConnectedDeviceRepository.hasHeartGuideConfigured())
            )
        )
    }

    fun getMedicationRemindData(): MutableLiveData<ApiResult<UserMedicationResponse>> {
        return repository.getMedicationResult()
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the name callback so the observable field no longer calls into this cleared
        // view model.
        medicine.removeOnPropertyChangedCallback(propertyChangedCallback)
    }

    /**
     * An index of -1 appends; any other index replaces that entry. If the hour and minute already
     * exist anywhere in the list, nothing changes at all, including when an entry is replaced by
     * its own time.
     */
    fun onNewReminderTime(index: Int, date: String?, calendar: Calendar) {
        if (!checkTimeExist(calendar)) {
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minutes = calendar.get(Calendar.MINUTE)
            if (index == -1) {
                reminderTimes.add(MedicationReminderTime(hour, minutes, date))
            } else {
                reminderTimes[index] = MedicationReminderTime(hour, minutes, date)
            }


            frequencyErrorEnabled.value = reminderTimes.size != frequencyPerDay
            frequencyErrorColor.value =
                if (reminderTimes.size != frequencyPerDay) {
                    ContextCompat.getColor(context, R.color.def_primary)
                } else {
                    ContextCompat.getColor(context, R.color.def_hint_color)
                }

            if (reminderTimes.isEmpty()) {

                reminderHintText.value = context.getString(R.string.add_medication_set_first_reminder)
            } else {
                reminderHintText.value = context.getString(R.string.add_medication_set_reminder)
            }

            // Sorting runs after the insert so that front trimming in setSelectedFrequency and
            // updateView removes the earliest times.
            sortReminders()
            checkForData()
        }
    }

    private fun sortReminders() {
        Collections.sort(reminderTimes, ReminderTimeComparator())
    }

}
