/*
 * Turns a flat list of reminder data into a sectioned list of headers and items, and checks it for
 * changes. buildListItems drops expired medication reminders into filteredReminders, groups the
 * rest by reminderType, orders the groups with ReminderTypeComparator and emits one header per
 * group followed by its items, then updates emptyState. Loading, saving and the reminder and
 * medication LiveData all pass through one ReminderViewModel instance. saveReminders and
 * hasChanges both read filteredReminders, so they see whatever the last buildListItems call
 * produced.
 */
package com.elvodor.foresight.modules.views.profile.reminder

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.UserMedication
import io.realm.RealmList

class ReminderListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every load, save and LiveData accessor in this class delegates to this single instance,
     * which is created along with the view model.
     */
    private var reminderRepository: ReminderViewModel = ReminderViewModel()
    /**
     * Full, unfiltered input for buildListItems; the expiry filter reads it without changing it.
     */
    val allReminders = ArrayList<ReminderAdapterData>()
    /**
     * Replaced on each buildListItems call and empty at first, so saveReminders and hasChanges see
     * no reminders until a build has run.
     */
    var filteredReminders = ArrayList<ReminderAdapterData>()
    var listItems = ArrayList<ReminderListItem>()
    /**
     * Set only in updateEmptyState, so it follows the filtered list rather than allReminders.
     */
    val emptyState = MutableLiveData<Boolean>()

    private val medicationLiveData: MutableLiveData<ArrayList<UserMedication>>
        get() = reminderRepository.medicationsLiveData

    fun getMedications(): MutableLiveData<ArrayList<UserMedication>> {
        return reminderRepository.medicationsLiveData
    }

    private fun updateEmptyState() {
        emptyState.value = filteredReminders.isEmpty()
    }

    fun fetchReminders() {
        reminderRepository.loadReminders()
    }

    fun fetchMedicationReminders() {
        reminderRepository.loadMedications()
    }

    fun getReminders(): MutableLiveData<ArrayList<Reminder>> {
        return reminderRepository.remindersLiveData
    }

    fun buildListItems(): ArrayList<ReminderListItem> {
        // A reminder is dropped only when its type is exactly "Medication" and its endDate is
        // positive and earlier than now. For example, a medication whose endDate was yesterday is
        // dropped, while one with endDate 0 is kept.
        filteredReminders = allReminders.filter { reminder ->
            val shouldHideByExpiry = reminder.reminderType == "Medication" && reminder.endDate > 0L &&
                    reminder.endDate < System.currentTimeMillis()
            !shouldHideByExpiry
        } as ArrayList<ReminderAdapterData>

        val items = ArrayList<ReminderListItem>()

        // groupBy keeps the order of allReminders inside each category group.
        val map = filteredReminders.groupBy { it.reminderType }
        // ReminderTypeComparator sorts categories in descending order, so "Medication" comes
        // before "Measurements".
        val sortedMap = map.toSortedMap(ReminderTypeComparator())

        // Each category produces one header followed by its reminders, e.g. [header Medication,
        // item, item, header Measurements, item].
        sortedMap.forEach { (type, reminders) ->
            val header = ReminderTypeHeader()
            header.reminderType = type
            items.add(header)

            reminders.forEach { reminderItem ->
                val item = ReminderItem()
                item.reminderAdapterData = reminderItem
                items.add(item)
            }

        }
        updateEmptyState()
        return items
    }

    /**
     * Saves [filteredReminders] through the repository.
     */
    fun saveReminders() {
        reminderRepository.updateReminders(filteredReminders)
    }

    /**
     * Returns true if any of the reminders have been changed
     */
    fun hasChanges(): Boolean {
        // When the reminders LiveData has no value or an empty list, the medication reminder times
        // are compared instead; otherwise the comparison uses the enabled flag of every
        // ReminderData inside each Reminder.
        if (getReminders().value.isNullOrEmpty()) {
            medicationLiveData.value?.forEach { medication ->
                medication.reminderTime?.forEach { time ->
                    filteredReminders.forEach { reminder ->
                        if (time.isEnabled == 1 != reminder.isEnabled) {
                            return true
                        }
                    }
                }
            }
        } else {
            getReminders().value?.forEach { reminder ->
                reminder.reminderList.forEach { reminderData ->
                    filteredReminders.forEach { reminderItem ->
                        if (reminderData.isEnabled != reminderItem.isEnabled) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun toReminderDay(reminderDayList: RealmList<MedicationReminderDay>?): ReminderDay {
        val reminderDay = ReminderDay()
        // A null list returns a fresh ReminderDay. Each entry named with one of the seven
        // lowercase day names sets that day to 1 or 0, later duplicates overwrite earlier ones,
        // and any other name is ignored.
        reminderDayList?.forEach { reminder ->
            when (reminder.day) {
                "sunday" -> {
                    reminderDay.sunday = if (reminder.isEnable) 1 else 0
                }
                "monday" -> {
                    reminderDay.monday = if (reminder.isEnable) 1 else 0
                }
                "tuesday" -> {
                    reminderDay.tuesday = if (reminder.isEnable) 1 else 0
                }
                "wednesday" -> {
                    reminderDay.wednesday = if (reminder.isEnable) 1 else 0
                }
                "thursday" -> {
                    reminderDay.thursday = if (reminder.isEnable) 1 else 0
                }
                "friday" -> {
                    reminderDay.friday = if (reminder.isEnable) 1 else 0
                }
                "saturday" -> {
                    reminderDay.saturday = if (reminder.isEnable) 1 else 0
                }
            }
        }
        return reminderDay
    }

    /**
     * Whether [type] is enabled, as reported by [ReminderDataManager].
     */
    fun isReminderTypeEnabled(type: String?): Boolean =
        ReminderDataManager.instance.isKnownType(type)

    class ReminderTypeComparator : Comparator<String> {

        // Null becomes "", and comparing s2 with s1 reverses the natural order. For example,
        // compare("a", "b") is positive, so "b" sorts first, and "" sorts last.
        override fun compare(o1: String?, o2: String?): Int {
            val s1 = o1 ?: ""
            val s2 = o2 ?: ""
            return s2.compareTo(s1)
        }

    }

}
