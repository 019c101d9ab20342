/*
 * Backs a screen for creating and editing reminders. These are either medication reminders kept as
 * a UserMedication record, or other reminder types kept as a Reminder record whose kind comes from
 * a list of localized type options. loadReminder fills the shared editing state (times, selected
 * days, frequency, end date, ids), then setupForType pushes it into the LiveData and observable
 * fields the view binds to. Edits come in through addReminderTime, updateReminderTime,
 * removeReminderTime, updateFrequencyDay and the title field, and each path recomputes the UI
 * state and whether Save is allowed by comparing current values with the loaded record.
 * saveReminder, saveLocalReminder and createReminder build a record from that same state and hand
 * it to the repository.
 */
package com.elvodor.foresight.modules.views.reminders

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.parsers.remindertypeoptions.model.ReminderTypeOptions
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.weekview.WeekViewData
import com.elvodor.foresight.modules.views.medication.MedicationReminderScheduler
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger

/**
 * All methods share the mutable fields below. The change checks read medication, reminder and
 * originalFrequencyDay, and only loadReminder sets those from stored data.
 */
class ReminderEditViewModel : ViewModel() {

    /**
     * Application-scoped context, used for strings, colors and subscription prefs, so the
     * ViewModel holds no Activity reference.
     */
    private val context = ForesightApplication.getInstance()
    private val repository = ReminderRepository()

    private var medicineId: String = ""
    private var medicineName: String = ""
    /**
     * Wanted number of reminder times per day. trimReminderTimes drops entries from the front of
     * reminderTimes when the list is longer than this, and updateUiState flags any mismatch.
     */
    var frequencyDay: Int = 1
    /**
     * Zero means unset; both save methods then use the current time as the start date.
     */
    private var startDate: Long = 0
    /**
     * Zero means no end date; setupForType uses a non-zero value to show the repeat controls.
     */
    var endDate: Long = 0
    /**
     * Day names are only ever appended, by loadReminder and the collect helpers, so loading twice
     * leaves duplicates.
     */
    val selectedDays = arrayListOf<String>()
    /**
     * Localized names of the selectable types, without the placeholder and medication entries;
     * selectType checks a medication title against this list.
     */
    private val typeOptionNames = MutableLiveData<ArrayList<String>>()

    /**
     * Kept in a field so onCleared can unregister the same instance that init registered.
     */
    private val propertyCallback = PropertyChangeHandler()

    /**
     * Inner class so it can reach updateSaveState; every change to title recomputes saveEnabled.
     */
    private inner class PropertyChangeHandler : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            updateSaveState()
        }
    }

    val isLoading = MutableLiveData<Boolean>()
    val isRequesting = MutableLiveData<Boolean>()
    val saveEnabled = MutableLiveData<Boolean>()
    val dirty = MutableLiveData<Boolean>()
    val category = MutableLiveData<String>()
    val repeatVisible = MutableLiveData<Boolean>()
    val timesChanged = MutableLiveData<Boolean>()
    val daysVisible = MutableLiveData<Boolean>()
    val labelColor = MutableLiveData<Int>()
    val dateLabel = MutableLiveData<String>()
    /**
     * Both save methods write endDate only while this is false.
     */
    var hasNoEndDate: Boolean = true
    /**
     * End date shown in the picker: either endDate or the end of today, formatted into dateLabel.
     */
    var selectedDate: Long = 0
    /**
     * Date of the loaded Reminder; createReminder uses the current time when this is zero.
     */
    var reminderDate: Long = 0
    val timeHint = MutableLiveData<String>()

    var reminder: Reminder? = null
    var reminders: ArrayList<Reminder> = arrayListOf()
    private var medication: UserMedication? = null
    private lateinit var typeOptions: ArrayList<ReminderTypeOptions>
    /**
     * Keyed by localized display name, so the text the view shows maps back to its option; two
     * options with the same localized name keep only the last one.
     */
    lateinit var typeOptionsMap: Map<String, ReminderTypeOptions>
    var reminderType: String = ""
    /**
     * Working list of times being edited; updateReminderTime keeps it sorted by time of day.
     */
    val reminderTimes: ArrayList<MedicationReminderTime> = arrayListOf()
    var weekDays: ArrayList<WeekViewData> = arrayListOf()
    val title = ObservableField<String>()
    /**
     * Starts as the device offset in milliseconds as a string and is replaced by the medication's
     * stored zone on load.
     */
    private var timeZone: String = ForesightDateUtils.getTimeZoneOffsetMillis().toString()
    private var reminderId: String = ""
    var isEditMode: Boolean = false
    /**
     * Baseline count of times, used by hasFrequencyChanged and hasReminderTimesChanged for
     * non-medication records and by the first check in hasReminderTimesChanged.
     */
    private var originalFrequencyDay: Int = 1

    init {
        title.addOnPropertyChangedCallback(propertyCallback)
        dirty.value = false
        typeOptions = repository.getReminderTypeOptions(context)

        // Drops the option with id 102 when the premium-and-cloud check holds.
        for (i in 0 until typeOptions.lastIndex) {
            if (isSubscriptionRequired() && typeOptions[i].id == 102) {
                typeOptions.removeAt(i)
            }
        }

        // Hides the resting heart rate option for users without EKG availability.
        if (!RegionConfigManager.isEkgAvailableForUser()) {
            typeOptions.find { it.name == "reminders_resting_heart_rate_label" }?.let {
                typeOptions.remove(it)
            }
        }

        // The view works with localized labels, so options are re-keyed by their localized name.
        typeOptionsMap = typeOptions
            .map { it.name.getLocalizedString() to it }
            .toMap()


        // The list is created empty first because the loop adds to it through the nullable value.
        typeOptionNames.value = arrayListOf()
        for ((t, type) in typeOptionsMap) {
            if (type.name != "reminders_select_reminder_type_label"
                && type.name != "menu_medication_title"
            ) {
                typeOptionNames.value?.add(type.name.getLocalizedString())
            }
        }
    }

    fun isCategorySelected(): Boolean = !TextUtils.isEmpty(category.value)

    fun getSavedReminders(): MutableLiveData<ArrayList<Reminder>?> = repository.getReminders()

    /**
     * Passing true means no end date: the repeat and day controls are hidden. dateLabel is
     * formatted with the month abbreviation, two-digit day and four-digit year.
     */
    fun updateRepeatVisibility(makeDefault: Boolean) {
        repeatVisible.value = !makeDefault
        daysVisible.value = !makeDefault
        hasNoEndDate = makeDefault
        dateLabel.value = ForesightDateUtils.formatDate("MMM dd yyyy", selectedDate)
    }

    private fun sortReminderTimes() {
        reminderTimes.sortWith(ReminderTimeComparator())
    }

    /**
     * Orders times by parsing each entry's date string with the user's 12/24-hour setting. A
     * ParseException is logged and the pair counts as equal, so the stable sort keeps unparseable
     * entries in their relative order.
     */
    class ReminderTimeComparator : Comparator<MedicationReminderTime> {
        override fun compare(
            mLhs: MedicationReminderTime?,
            mRhs: MedicationReminderTime?
        ): Int {
            val logger: Logger = Logger.getLogger(
                ReminderTimeComparator::class.java.simpleName
            )
            var comparisonResult = 0
            try {
                val lhsTime = ForesightDateUtils.parseTime(
                    mLhs?.date,
                    UserProfileManager.getInstance().is24HourFormat()
                )
                val rhsTime = ForesightDateUtils.parseTime(
                    mRhs?.date,
                    UserProfileManager.getInstance().is24HourFormat()
                )
                comparisonResult = lhsTime.compareTo(rhsTime)

            } catch (e: ParseException) {
                logger.log(Level.INFO, "ParseException", e)
            }
            return comparisonResult
        }
    }

    fun updateFrequencyDay(freqDay: Int) {
        frequencyDay = freqDay
        // Trims before the UI update so the count label and hint reflect the shortened list.
        trimReminderTimes()
        updateUiState()
    }

    fun removeReminderTime(index: Int) {
        // The index must be inside the list, or removeAt throws.
        reminderTimes.removeAt(index)
        updateUiState()
    }

    /**
     * Only medication records have a stored end date to compare, so other categories never report
     * an end-date change here.
     */
    private fun hasEndDateChanged(): Boolean {
        val currentMedication = medication
        return currentMedication != null && currentMedication.endDate != endDate
    }

    /**
     * Returns false when there is nothing to compare against: no week days, no category, no
     * medication, or no stored days.
     */
    private fun hasDayChanges(): Boolean {
        if (weekDays.isEmpty()) return false

        when (category.value ?: return false) {
            "Medication" -> {
                val currentMedication = medication ?: return false
                val medicationDays = currentMedication.reminderDays ?: return false

                // Compares by position: stored day i against weekDays[i], so both lists are
                // expected in the same day order. For example, stored Monday enabled with
                // weekDays[0] unselected returns true.
                for (i in medicationDays.indices) {
                    val medicationDay = medicationDays[i]
                    if (medicationDay != null &&
                        ((medicationDay.isEnable && !weekDays[i].isSelected) ||
                                (!medicationDay.isEnable && weekDays[i].isSelected))
                    ) {
                        return true
                    }
                }
            }

            else -> {
                // Each stored sub-reminder has its own 0/1 day flags. A day name not in the map is
                // skipped by return@forEach, and the loop goes on with the next day.
                reminder?.reminderList?.forEach { reminder ->
                    val reminderDays = reminder.days
                    weekDays.forEach { day ->
                        val dayValue = when (day.day) {
                            "monday" -> reminderDays?.monday
                            "tuesday" -> reminderDays?.tuesday
                            "wednesday" -> reminderDays?.wednesday
                            "thursday" -> reminderDays?.thursday
                            "friday" -> reminderDays?.friday
                            "saturday" -> reminderDays?.saturday
                            "sunday" -> reminderDays?.sunday
                            else -> return@forEach
                        }
                        // A selected day whose flag is 0 or null counts as a change, as does an
                        // unselected day whose flag is 1.
                        if ((day.isSelected == false && dayValue == 1) ||
                            (day.isSelected == true && dayValue != 1)
                        ) {
                            return true
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Short-circuits in this order, so later checks run only when earlier ones find no change.
     */
    private fun hasUnsavedChanges(): Boolean {
        return hasMedicineNameChanged() ||
                hasFrequencyChanged() ||
                hasEndDateChanged() ||
                hasDayChanges() ||
                hasReminderTimesChanged()
    }

    private fun hasFrequencyChanged(): Boolean {
        // A missing medication record counts as a changed frequency.
        if (category.value == "Medication") {
            val currentMedication = medication
            if (currentMedication == null || currentMedication.frequencyDay != frequencyDay) {
                return true
            }
        } else {
            // Compare with original frequency for non-medication reminders
            if (originalFrequencyDay != frequencyDay) {
                return true
            }
        }
        return false
    }

    /**
     * True only when premium features are on and the user is a cloud user.
     */
    private fun isSubscriptionRequired(): Boolean {
        val subscriptionPrefs = SubscriptionPrefs(context)
        return subscriptionPrefs.isPremiumFeatures && UserProfileManager.getInstance().isCloudUserEnabled()
    }

    private fun hasMedicineNameChanged(): Boolean {
        // For Medication, an empty stored name is changed if the title now has text; a non-empty
        // name is changed if the title is empty or differs. For any other category, only new
        // reminders (not in edit mode) count as changed here.
        when (category.value ?: return false) {
            "Medication" -> {
                val currentMedication = medication ?: return false
                if (currentMedication.medicineName.isEmpty()) {
                    return !title.get().isNullOrEmpty()
                }
                if (currentMedication.medicineName.isNotEmpty()) {
                    if (title.get().isNullOrEmpty()) {
                        return true
                    }
                }
                if (currentMedication.medicineName.isNotEmpty()) {
                    if (!title.get().isNullOrEmpty()) {
                        if (currentMedication.medicineName != title.get()) {
                            return true
                        }
                    } else {
                        return false
                    }
                }
            }

            else -> return !isEditMode
        }
        return false
    }

    fun hasNoSelectedDays(): Boolean {
        return weekDays.all { !it.isSelected }
    }

    // True when the week selection is still the default one (only Monday selected)
    private fun hasNoActiveDays(): Boolean {
        return weekDays.all { day ->
            when (day.day) {
                "monday" -> day.isSelected
                "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday" -> !day.isSelected
                else -> true
            }
        }
    }

    private fun hasReminderTimesChanged(): Boolean {
        // Example: two times were loaded, so the baseline is 2; after the user removes one, the
        // size is 1 and this returns true.
        if (originalFrequencyDay != reminderTimes.size) {
            return true
        }

        when (category.value ?: return false) {
            "Medication" -> {
                val currentMedication = medication ?: return false
                val medicationTimes = currentMedication.reminderTime

                // A null stored list yields a null size, which never equals the list size, so it
                // counts as changed.
                if (medicationTimes?.size != reminderTimes.size) {
                    return true
                }

                // Compares by position, which relies on both lists being in the same order.
                medicationTimes?.forEachIndexed { index, time ->
                    if (time?.hour != reminderTimes[index].hour) return true
                    if (time?.minute != reminderTimes[index].minute) return true
                }
            }

            else -> {
                val currentReminder = reminder ?: return false
                // This local shadows the field, so the working list is reached through
                // this.reminderTimes.
                val reminderTimes = currentReminder.reminderList ?: return false

                if (reminderTimes.size != this.reminderTimes.size) {
                    return true
                }

                reminderTimes.forEachIndexed { index, time ->
                    if (time.hour != this.reminderTimes[index].hour ||
                        time.minute != this.reminderTimes[index].minute
                    ) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Picks the medication by id when loadSelected is set, else by name when one is given, else by
     * key. A Reminder is loaded only for a selected Measurements entry; otherwise reminder keeps
     * its current value.
     */
    fun loadReminder(
        loadSelected: Boolean,
        id: String,
        dayOfWeek: String?,
        name: String?,
        type: String?
    ) {
        dayOfWeek.toString()
        category.value = type

        medication = when {
            loadSelected -> repository.findMedicationById(id)
            !name.isNullOrEmpty() -> repository.findMedicationByName(name)
            else -> repository.findMedicationByKey(id)
        }

        if (loadSelected && type == "Measurements") {
            reminder = repository.getReminder(id)
        }

        if (type == "Medication") {
            medication?.let { med ->
                isEditMode = true
                this.reminderId = med.id

                medicineId = med.medicineID
                medicineName = med.medicineName
                // A stored frequency of 0 becomes 1, and the baseline is taken before any times
                // are added.
                frequencyDay = if (med.frequencyDay == 0) 1 else med.frequencyDay
                originalFrequencyDay = frequencyDay
                startDate = med.startDate
                endDate = med.endDate
                timeZone = med.timeZone

                // Each addReminderTime call resets frequencyDay to the list size. An entry with
                // hour -1 is not added and sets frequencyDay to 1, which trims the list down to
                // its last entry.
                med.reminderTime?.forEach { addReminderTime(it) }
                med.reminderDays?.let { collectEnabledDays(it) }
            }
        } else {
            reminder?.apply {
                reminderDate = date
                this.type?.let { this@ReminderEditViewModel.reminderType = it }
                this@ReminderEditViewModel.reminderId = this.id
                isEditMode = true
                // Sub-reminders with both hour and minute contribute a time; each one's days are
                // collected. The baseline then becomes the number of times gathered.
                reminderList.forEach { reminder ->
                    reminder.hour?.let { hour ->
                        reminder.minute?.let { minute ->
                            addReminderTime(
                                MedicationReminderTime(
                                    hour,
                                    minute
                                )
                            )
                        }
                    }
                    reminder.days?.let { collectDaysFromReminder(it) }
                }
                originalFrequencyDay = reminderTimes.size
                frequencyDay = reminderTimes.size
            }
        }

        // For an entry that was not selected, the found medication is replaced by a blank
        // UserMedication, so later change checks compare against an empty record.
        if (!loadSelected) {
            // Uses the found medication's medicineID (or empty if it is null) when one was found,
            // otherwise the raw id.
            val currentMedicineId = if (medication != null) medication?.medicineID ?: "" else id
            val medicationReminders = repository.getMedicationReminders(currentMedicineId)
            medication = UserMedication()

            if (!medicationReminders.isNullOrEmpty()) {
                // The id and name come from the first existing medication reminder when there is
                // one, otherwise from the arguments.
                medicineId = medicationReminders[0].medicineId
                medicineName = medicationReminders[0].medicineName
            } else {
                medicineId = id
                if (name != null) {
                    medicineName = name
                }
            }

            // Monday is the default selection, the same default that hasNoActiveDays tests for.
            selectedDays.add("monday")
        }

        // Runs for every path so the title, time list and visibility fields are refreshed from the
        // loaded state.
        setupForType(type)
    }

    private fun collectEnabledDays(reminderDays: List<MedicationReminderDay>) {
        reminderDays.forEach { day ->
            if (day.isEnable) {
                selectedDays.add(day.day)
            }
        }
    }

    /**
     * Adds each day whose flag is exactly 1, from Monday to Sunday; any other value, including
     * null, is skipped.
     */
    fun collectDaysFromReminder(reminderDay: ReminderDay) {
        when {
            reminderDay.monday == 1 -> selectedDays.add("monday")
        }
        when {
            reminderDay.tuesday == 1 -> selectedDays.add("tuesday")
        }
        when {
            reminderDay.wednesday == 1 -> selectedDays.add("wednesday")
        }
        when {
            reminderDay.thursday == 1 -> selectedDays.add("thursday")
        }
        when {
            reminderDay.friday == 1 -> selectedDays.add("friday")
        }
        when {
            reminderDay.saturday == 1 -> selectedDays.add("saturday")
        }
        when {
            reminderDay.sunday == 1 -> selectedDays.add("sunday")
        }
    }

    /**
     * Matches on hour and minute only.
     */
    private fun containsTime(mCalendar: Calendar): Boolean {
        return reminderTimes.any { matchesTime(it, mCalendar) }
    }

    /**
     * For each enabled stored day, passes the time to scheduleAlarm, which cancels the stored
     * alarm for that time on that day.
     */
    fun scheduleTime(medicationReminderTime: MedicationReminderTime) {
        medication?.reminderDays?.forEach { day ->
            if (day.isEnable) {
                scheduleAlarm(day, medicationReminderTime)
            }
        }
    }

    fun getMedicationResponse(): MutableLiveData<ApiResult<UserMedicationResponse>?> =
        repository.getMedicationResponse()

    fun isReminderValid(): Boolean = ForesightDateUtils.is24HourOrDefault(
        repository.is24HourFormat(),
        repository.isDeviceConnected()
    )

    /**
     * Called by the title callback and after edits, so saveEnabled follows every change that
     * isSaveEnabled reads.
     */
    fun updateSaveState() {
        saveEnabled.value = isSaveEnabled()
    }

    fun deleteReminder(measurementReminderId: String) {
        repository.deleteMeasurementReminder(measurementReminderId)
    }

    fun setDeviceReady(ready: Boolean) {
    }

    /**
     * True only when every field is still at its default: Monday-only days, one time per day, no
     * times set, no end date and no medication title.
     */
    fun isEmptyDefaultReminder(): Boolean {
        return hasNoActiveDays() &&
                frequencyDay == 1 &&
                reminderTimes.isEmpty() &&
                hasNoEndDate &&
                !hasMedicineName()
    }

    private fun hasMedicineName(): Boolean {
        // Always false for non-medication categories.
        return category.value == "Medication" && !title.get()?.trim().isNullOrEmpty()
    }

    private fun setupForType(type: String?) {
        if (type == "Medication") {
            // ObservableField.set notifies only when the value changes, which is why
            // updateSaveState runs again at the end.
            title.set(medicineName)
        } else {
            title.set(reminderType.getLocalizedString())
        }

        trimReminderTimes()
        updateUiState()

        // A stored end date becomes the selected date and shows the repeat controls; otherwise the
        // end of today is used and they are hidden.
        if (endDate != 0L) {
            selectedDate = endDate
            updateRepeatVisibility(false)
        } else {
            selectedDate = ForesightDateUtils.getEndOfDayMillis(Date())
            updateRepeatVisibility(true)
        }

        updateSaveState()
    }

    /**
     * Removes entries from the front so the last frequencyDay times stay, and passes each removed
     * time to scheduleTime first. Example: four times with frequency 2 send indices 0 and 1 to
     * scheduleTime, then clear them in place through subList.
     */
    private fun trimReminderTimes() {
        if (frequencyDay < reminderTimes.size) {
            for (i in 0 until reminderTimes.size - frequencyDay) {
                scheduleTime(reminderTimes[i])
            }
            reminderTimes.subList(0, (reminderTimes.size - frequencyDay)).clear()
        }
    }

    fun saveReminder() {
        val newMedication = ReminderMenuAdapterData()
        newMedication.isDeleted = true
        newMedication.startDate =
            if (startDate != 0L) startDate else System.currentTimeMillis()
        // Reuses the loaded id; otherwise builds one from medicineId and the start date. For
        // example, medicineId m1 with start 1000 gives m1_1000.
        newMedication.id = if (reminderId.isEmpty()) "${medicineId}_${newMedication.startDate}" else reminderId
        newMedication.medicineID = medicineId
        newMedication.medicineName = title.get() ?: ""
        newMedication.frequencyDay = frequencyDay
        // Writes the end date only when one is set; zero means none.
        newMedication.endDate = if (!hasNoEndDate) endDate else 0L
        newMedication.timeZone = timeZone
        newMedication.reminderTime = repository.saveReminderTimes(reminderTimes)
        newMedication.reminderDays = repository.saveReminderDays(weekDays)

        // Cloud users go through the upload call; all other users save locally.
        if (UserProfileManager.getInstance().isCloudUserEnabled()) {
            repository.uploadMedicationReminder(newMedication)
        } else {
            repository.saveMenuReminder(newMedication)
        }
    }

    /**
     * A medication reminder also needs a title that is not blank after trimming.
     */
    fun isSaveEnabled(): Boolean {
        return if (category.value == "Medication") {
            !title.get()?.trim().isNullOrEmpty() && hasUnsavedChanges()
        } else {
            hasUnsavedChanges()
        }
    }

    /**
     * Builds the same record as saveReminder without the isDeleted flag, and passes an extra 0 to
     * the repository calls.
     */
    fun saveLocalReminder() {
        val newMedication = ReminderMenuAdapterData()
        newMedication.startDate =
            if (startDate != 0L) startDate else System.currentTimeMillis()
        newMedication.id = if (reminderId.isEmpty()) "${medicineId}_${newMedication.startDate}" else reminderId
        newMedication.medicineID = medicineId
        newMedication.medicineName = title.get() ?: ""
        newMedication.frequencyDay = frequencyDay
        newMedication.endDate = if (!hasNoEndDate) endDate else 0L
        newMedication.timeZone = timeZone
        newMedication.reminderTime = repository.saveReminderTimes(reminderTimes)
        newMedication.reminderDays = repository.saveReminderDays(weekDays)
        if (UserProfileManager.getInstance().isCloudUserEnabled()) {
            repository.uploadMedicationReminder(newMedication, 0)
        } else {
            repository.saveMenuReminder(newMedication, 0)
        }
    }

    fun onPlaceholder(placeholder: String) {
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the callback that init added.
        title.removeOnPropertyChangedCallback(propertyCallback)
    }

    fun selectType(reminderType: String, value: String?) {
        // A non-medication type name becomes the title. For medication, value becomes the title
        // unless it is one of the listed type names, in which case the title is cleared.
        if (reminderType != context.getString(R.string.menu_medication_title)) {
            title.set(reminderType)
        } else {
            if (!typeOptionNames.value!!.contains(value)) {
                title.set(value)
            } else {
                title.set("")
            }
        }
    }

    /**
     * Maps a localized display name back to its resource key name. Throws NoSuchElementException
     * when nothing matches, including when the options list is empty.
     */
    fun findTypeName(type: String): String {
        for (option in typeOptions) {
            if (option.name.getLocalizedString() == type) {
                return option.name
            }
        }
        for (option in typeOptions) {
            if ("menu_medication_title".getLocalizedString() == type) {
                return option.name
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    fun createReminder() {
        // The frequency follows the number of times, with a minimum of 1.
        frequencyDay = if (reminderTimes.size != 0) reminderTimes.size else 1

        val reminderRequest = Reminder()
        // Editing keeps the loaded reminder's id; a new reminder gets a random UUID.
        val requestId = reminder?.id ?: UUID.randomUUID().toString()

        // ReminderScheduler.cancelAll runs before the request is built and saved.
        ReminderScheduler.cancelAll()

        reminderRequest.id = requestId
        // Throws through findTypeName if the title is not a known type label.
        reminderRequest.type = findTypeName(title.get().toString())
        reminderRequest.isSynced = false
        reminderRequest.isDelete = false
        reminderRequest.date = if (reminderDate != 0L) reminderDate else Date().time
        reminderRequest.reminderList = ReminderDataManager.instance.buildMedicationReminders(
            repository.saveReminderDays(weekDays), reminderTimes
        )

        repository.saveMeasurementReminder(reminderRequest)
    }

    fun resetRepository() {
        repository.loadReminders()
    }

    fun updateUiState() {
        // Example: frequency 3 with two times set marks timesChanged and colors the label with the
        // primary color.
        timesChanged.value = reminderTimes.size != frequencyDay
        labelColor.value = if (reminderTimes.size != frequencyDay)
            ContextCompat.getColor(context, R.color.def_primary)
        else
            ContextCompat.getColor(context, R.color.def_hint_color)
        if (reminderTimes.isEmpty()) {
            timeHint.value = context.getString(R.string.add_medication_set_first_reminder)
        } else {
            timeHint.value = context.getString(R.string.add_medication_set_reminder)
        }
    }

    fun addReminderTime(reminder: MedicationReminderTime) {
        // Hour -1 means no time: nothing is added and the frequency resets to 1. Otherwise the
        // label is formatted from today's date at that hour and minute, using the 12/24-hour
        // setting and the HeartGuide flag.
        if (reminder.hour != -1) {
            val mCalendar = Calendar.getInstance()
            mCalendar[Calendar.HOUR_OF_DAY] = reminder.hour
            mCalendar[Calendar.MINUTE] = reminder.minute
            reminderTimes.add(
                MedicationReminderTime(
                    reminder.hour,
                    reminder.minute,
                    ForesightDateUtils.formatTime(
                        mCalendar.timeInMillis,
                        UserProfileManager.getInstance().is24HourFormat(),
                        ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
                    )
                )
            )

            // Raising the frequency to the list size means the trim inside updateFrequencyDay
            // removes nothing on this path.
            updateFrequencyDay(reminderTimes.size)
        } else {
            updateFrequencyDay(1)
        }
    }

    fun updateReminderTime(index: Int, newTimeFormatted: String?, calendar: Calendar) {
        // A time whose hour and minute already exist is ignored, with no UI or save-state update.
        if (!containsTime(calendar)) {
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]

            // An index of -1 appends a time; any other index replaces that entry.
            if (index == -1) {
                reminderTimes.add(MedicationReminderTime(hour, minute, newTimeFormatted))
            } else {
                reminderTimes[index] = MedicationReminderTime(hour, minute, newTimeFormatted)
            }

            updateUiState()
            // Sorting after updateUiState does not affect it, since that method reads only the
            // size.
            sortReminderTimes()
            updateSaveState()
        }
    }

    /**
     * Does nothing without a medication record, a day, or a day name.
     */
    private fun scheduleAlarm(day: MedicationReminderDay?, timeModel: MedicationReminderTime) {
        val currentMedication = medication ?: return
        currentMedication.reminderTime?.forEach { time ->
            if (time.hour == timeModel.hour && time.minute == timeModel.minute && day != null) {
                day.day?.let { dayValue ->
                    MedicationReminderScheduler.cancelAlarm(
                        currentMedication, timeModel, ForesightDateUtils.getDayOfWeek(dayValue)
                    )
                }
            }
        }
    }

    private fun matchesTime(
        measurement: MedicationReminderTime,
        dateTime: Calendar
    ): Boolean {
        return measurement.hour == dateTime[Calendar.HOUR_OF_DAY] && measurement.minute == dateTime[Calendar.MINUTE]
    }

    fun hasMedicineIdChanged(): Boolean {
        // True only when a record with the current title exists under a different medicineID; no
        // match returns false.
        val medication = repository.findMedicationByName(title.get() ?: "")
        return medication != null && medication.medicineID != medicineId
    }
}
