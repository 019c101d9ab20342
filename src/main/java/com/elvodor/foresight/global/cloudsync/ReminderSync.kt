/*
 * Pushes unsynced reminders to the server and pulls server changes back, one page per pass. Each
 * pass builds a request from ReminderDataManager's pending reminders plus the last-sync time and
 * pagination key kept in SyncPreferences. On success it stores the new key and time, marks the
 * sent reminders synced, merges the returned ones and reschedules alarms. The converter functions
 * below map the database entities onto the network models.
 */
package com.elvodor.foresight.global.cloudsync

import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.ReminderDataManager
import com.elvodor.foresight.global.database.entities.user.Reminder
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.global.datasource.network.reminder.ReminderSyncApiCall
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.ReminderDayModel
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.SaveReminderRequest
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.SyncReminderModel
import com.elvodor.foresight.global.datasource.network.reminder.responsemodels.ReminderResponse
import com.elvodor.foresight.global.datasource.network.reminder.responsemodels.SyncReminderResponse
import com.elvodor.foresight.global.utils.booleanToInt
import com.elvodor.foresight.modules.views.reminders.ReminderScheduler

/**
 * Returns the ApiResult of the last page requested, so a failure on any page ends the loop and is
 * what the caller sees.
 */
fun syncReminders(): ApiResult<SyncReminderResponse> {
  var fetchMore = false
  var response: ApiResult<SyncReminderResponse>
  do {
    // Reset on each pass so that a failed call or an unsuccessful body stops the loop rather than
    // reusing the previous page's decision.
    fetchMore = false
    val reminders = ReminderDataManager.getUnsyncedReminders()

    response =
      ReminderSyncApiCall(
        reminderRequest = buildSaveRequest(reminders)
      ).execute()

    if (response.isSuccess) {
      response.responseBody?.let {
        if (it.success) {
          val keyFromResponse:Long? = it.nextpaginationKey?.toLong()

          // Checked against the key stored after the previous page, before it is overwritten
          // below: a stored 500 and a returned 800 asks for another page, while 800 again, 0 or
          // null stops.
          fetchMore =
            if (
              (keyFromResponse == null || (SyncPreferences.paginationKeyTimeReminders == keyFromResponse) || keyFromResponse == 0L)
            ) false else true

          SyncPreferences.paginationKeyTimeReminders = it.nextpaginationKey
          it.lastSyncedTime?.toLong()?.let { it1 ->
            SyncPreferences.setLastSyncTimeReminder(it1)
          }
          ReminderDataManager.markSynced(reminders)
          ReminderDataManager.mergeServerReminders(it.reminders)

          // Alarms are rebuilt only when the server returned reminders; an empty page leaves the
          // scheduled alarms as they are.
          if (it.reminders.isNotEmpty()) {
            ReminderScheduler.rescheduleAll()
          }

        }
      }
    }
  } while (fetchMore)
  // Pagination continues while the last successful page
  // returned a new, non-zero pagination key
  return response
}

/**
 * When a stored value is null, the request keeps its own default for lastSyncedTime or
 * nextPaginationKey.
 */
fun buildSaveRequest(reminderList: List<Reminder>): SaveReminderRequest {
  val request = SaveReminderRequest()
  SyncPreferences.lastSyncTimeReminder?.toLong()?.let {
    request.lastSyncedTime = it
  }
  SyncPreferences.paginationKeyTimeReminders?.toLong()?.let {
    request.nextPaginationKey = it
  }
  request.reminders = toReminderResponses(reminderList)
  return request
}

fun toReminderResponses(reminderList: List<Reminder>): ArrayList<ReminderResponse> {
  val reminderResponses = ArrayList<ReminderResponse>()
  reminderList.forEach {
    reminderResponses.add(
      ReminderResponse(
        deleteFlag = it.isDelete.booleanToInt().toString(),
        type = ReminderDataManager.toDisplayType(it.type),
        id = it.id,
        reminderDate = it.date,
        reminderList = ArrayList<SyncReminderModel>().apply {
          it.reminderList.forEach { reminderData -> add(reminderData.toSyncReminderModel()) }
        }
      )
    )
  }
  return reminderResponses
}

private fun ReminderData.toSyncReminderModel(): SyncReminderModel {
  return SyncReminderModel(
    isEnabled = this.isEnabled.booleanToInt(),
    hour = this.hour,
    minute = this.minute,
    days = this.days.toReminderDayModel()
  )
}

/**
 * A null ReminderDay yields null, and any null weekday inside it is sent as 0.
 */
private fun ReminderDay?.toReminderDayModel(): ReminderDayModel? {
  return this?.run {
    ReminderDayModel(
      this.sunday ?: 0,
      this.monday ?: 0,
      this.tuesday ?: 0,
      this.wednesday ?: 0,
      this.thursday ?: 0,
      this.friday ?: 0,
      this.saturday ?: 0
    )
  }
}
