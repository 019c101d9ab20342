/*
 * Exposes MigrationHelper to the UI through an AndroidViewModel: it builds one helper from the
 * Application and passes each call straight through. The LiveData fields are the helper's own
 * objects, so observers here see every value the helper publishes. Call loadOptions before
 * loadProfileAndApply(true), since profile flags are applied only to options already loaded.
 */
package com.elvodor.foresight.modules.views.ssomigration

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.parsers.futurehistorytransfer.model.OCDataOptionModel
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class MigrationViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Built with the Application, so its context does not belong to any single screen.
     */
    private val helper = MigrationHelper(app)

    val optionsLiveData: MutableLiveData<ArrayList<OCDataOptionModel>?> = helper.optionsLiveData
    val messageEvent: SingleEventLiveData<String?> = helper.messageEvent
    /**
     * Exposed as read-only LiveData, while the options list stays mutable for callers.
     */
    val userProfileLiveData: LiveData<UserProfile> = helper.userProfileLiveData

    // Load / query delegates
    fun loadOptions(): Unit = helper.loadOptions()
    fun isJapanActivityChecked(): Boolean = helper.isJapanActivityChecked()

    // Persistence delegates
    fun saveUserProfile(): Unit = helper.saveUserProfile()

    fun saveOptionSelection(list: List<OCDataOptionModel>) = helper.saveOptionSelection(list)

    fun hasOptionChanges(list: ArrayList<OCDataOptionModel>): Boolean =
        helper.hasOptionChanges(list)

    fun loadProfileAndApply(applyOptions: Boolean): Unit = helper.loadProfileAndApply(applyOptions)

    fun uploadProfile(userProfile: UserProfile?) = helper.uploadProfile(userProfile)
}
