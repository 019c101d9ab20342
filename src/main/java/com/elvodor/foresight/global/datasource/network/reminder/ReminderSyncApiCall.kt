/*
 * Builds a synchronous call that sends a SaveReminderRequest to the reminder sync endpoint,
 * expecting a SyncReminderResponse, with the access token from user preferences.
 */
package com.elvodor.foresight.global.datasource.network.reminder

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.reminder.requestmodels.SaveReminderRequest
import com.elvodor.foresight.global.datasource.network.reminder.responsemodels.SyncReminderResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class ReminderSyncApiCall(private val reminderRequest: SaveReminderRequest) :
    SynchronousApiCall<SyncReminderResponse>() {

    override fun getCall(): Call<SyncReminderResponse>? {
        // The token is read when the call is built, not at construction, so a token saved in
        // between is picked up.
        return getApiServiceInstance(IBaseApiService::class.java)?.syncReminders(
            UserPreferences(ForesightApplication.accessor.getAppContext()).getAccessToken(),
            reminderRequest
        )
    }
}
