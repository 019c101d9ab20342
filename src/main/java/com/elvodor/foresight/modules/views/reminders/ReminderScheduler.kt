/*
 * Schedules and cancels weekly alarms for the reminders returned by getEkgRemindersByType.
 * rescheduleAll clears those alarms first, then schedules one alarm per flagged weekday of each
 * enabled time, unless a heart guide device is configured. Each alarm's request code is derived
 * from the reminder id hash, its date, the time and the weekday index, and cancellation rebuilds
 * that code for all seven indices. getNotificationTypeCode cancels the alarms of a single reminder
 * found by id.
 */
package com.elvodor.foresight.modules.views.reminders

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.global.database.entities.user.ReminderData

object ReminderScheduler : ReminderNotifier() {

    /**
     * Schedules nothing unless the day flag is exactly 1 and the hour is set and not -1; a null
     * minute counts as 0.
     */
    private fun scheduleAlarm(reminder:Reminder, date: ReminderData, dayValue: Int?, iteration: Int){
        if(dayValue != null && dayValue == 1 && date.hour != null && date.hour!! != -1){
            // The weekday index is passed on shifted by one, so Sunday at index 0 goes to
            // getNextWeekdayTime as 1, while the request code uses the unshifted index.
            val iter = iteration+1
            val hr : Int = date.hour!!.toInt()
            val cal = getNextWeekdayTime(iter, hr, (date.minute ?: 0))
            // Example: id hash 100, date 5, hour 8, minute 30 on Tuesday (2) gives
            // 105 + 510 * 7 + 2 = 3677, so each time and day of one reminder has its own code.
            // cancelReminder rebuilds this sum, so both must stay in step.
            val code = (reminder.id.hashCode() + reminder.date.toInt()
                    + (hr * 60 + (date.minute ?: 0)) * 7) + (iteration)

            scheduleReminderAlarm(code,
                getReminderMessage(reminder.type),
                cal
            )
        }
    }

    private fun scheduleWeekly(){
        val reminders = ReminderDataManager.instance.getEkgRemindersByType()
        for (reminder in reminders){
            for (date in reminder.reminderList){
                // The device check runs for every time entry, so with a heart guide configured no
                // alarm is scheduled at all.
                if(!ConnectedDeviceRepository.instance.hasHeartGuideConfigured() && date.isEnabled){
                    scheduleAlarm(reminder, date,date.days?.sunday,0)
                    scheduleAlarm(reminder, date,date.days?.monday,1)
                    scheduleAlarm(reminder, date,date.days?.tuesday,2)
                    scheduleAlarm(reminder, date,date.days?.wednesday,3)
                    scheduleAlarm(reminder, date,date.days?.thursday,4)
                    scheduleAlarm(reminder, date,date.days?.friday,5)
                    scheduleAlarm(reminder, date,date.days?.saturday,6)
                }
            }
        }
    }
    /**
     * Does nothing when no reminder has this id; otherwise cancels every weekday code of its times
     * and returns nothing.
     */
    fun getNotificationTypeCode(measurementReminderId: String) {
        val reminder: Reminder? = ReminderDataManager.instance.getReminderById(measurementReminderId)
        if(reminder != null){
            cancelReminder(reminder)
        }
    }

    fun rescheduleAll() {
        // Cancelling first removes existing alarms whose codes still follow from the stored
        // reminders, so rescheduling does not leave duplicates.
        cancelAll()
        scheduleWeekly()
    }

    private fun cancelReminder(reminder: Reminder){
        for (date in reminder.reminderList) {
            // A null hour counts as 0 here, whereas scheduling skips such entries, so the codes
            // may belong to alarms that were never set.
            val code = (reminder.id.hashCode() + reminder.date.toInt()
                    + ((date.hour?.toInt()?: 0) * 60 + (date.minute ?: 0)) * 7)

            cancelReminderAlarm(code + 0)
            cancelReminderAlarm(code + 1)
            cancelReminderAlarm(code + 2)
            cancelReminderAlarm(code + 3)
            cancelReminderAlarm(code + 4)
            cancelReminderAlarm(code + 5)
            cancelReminderAlarm(code + 6)
            cancelReminderAlarm(code + 0)
        }
    }

    fun cancelAll(){
        val reminders = ReminderDataManager.instance.getEkgRemindersByType()
        for (reminder in reminders) {
            cancelReminder(reminder)
        }
    }
}
