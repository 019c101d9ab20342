/*
 * Backs the PKB screen, delegating storage and network work to PkbSettingsRepository and link
 * state to PKBLinkHelper. Tracking rows are built from the main menu items sorted by id, with each
 * supported item id mapped to a fixed row id and marked selected when its key is among the chosen
 * preferences. The built list is both returned and posted to trackingItemsLiveData. Token results,
 * partner settings and save results come back through LiveData, either owned here or exposed from
 * the repository. The UI therefore observes them rather than waiting on return values.
 */
package com.elvodor.foresight.modules.views.pkb

import android.app.Activity
import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.options.MenuOptionManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.user.PKBDataSettings
import com.elvodor.foresight.global.database.entities.user.PartnerSettings
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.PKB.requestmodels.PKBRequest
import com.elvodor.foresight.global.datasource.network.PKB.responsemodels.GetPKBAccessTokenResponse
import com.elvodor.foresight.global.notification.NotificationPreferences
import com.elvodor.foresight.global.parsers.defaultpkbsettings.model.PKBSettingsModel
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.openUrl
import dashboard.model.DashboardItem
import settings.model.PKBSettingsData
import io.realm.RealmList
import java.util.UUID

class PkbViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Receives the token response requested by requestAccessToken, or null when that request
     * fails.
     */
    val accessTokenLiveData = MutableLiveData<GetPKBAccessTokenResponse>()
    /**
     * Replaced with a new list on each build, so a list already posted is not changed by later
     * builds.
     */
    var trackingItems = ArrayList<PKBSettingsData>()
    val trackingItemsLiveData = MutableLiveData<ArrayList<PKBSettingsData>>()

    private val coreApplication = ForesightApplication.getInstance()
    private val pkbRepository = PkbSettingsRepository(application)
    private var trackingSettingsList = ArrayList<DashboardItem>()

    private fun loadTrackingSettings() {
        trackingSettingsList = MenuOptionManager.instance.getMainItems()
        // Sorts by ascending id so rows appear in id order, e.g. items with ids 106, 101, 104
        // become 101, 104, 106.
        if (trackingSettingsList.size > 1)
            trackingSettingsList.sortWith(Comparator { first, second -> compareValues(first.id, second.id) })
    }

    /**
     * Same LiveData instance as the repository's, so values posted by reloadPartnerSettings reach
     * observers of this property.
     */
    val partnerSettingsLiveData: MutableLiveData<PartnerSettings>
        get() = pkbRepository.partnerSettingsLiveData

    fun reloadPartnerSettings() {
        pkbRepository.loadPartnerSettings()
    }

    val apiResultLiveData: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = pkbRepository.apiResultLiveData

    /**
     * Returns the authorize URL built from the region's client id and a freshly generated random
     * UUID, so each call gives a different value.
     */
    fun generateState(): String = PKBLinkHelper.buildAuthorizeUrl(
        RegionConfigManager.getPkbClientId(),
        UUID.randomUUID().toString()
    )

    fun isPkbLinked() = PKBLinkHelper.isLinked()

    fun getPkbSettings() = PKBLinkHelper.getSettingsModel()

    /**
     * True only when a PKB notification has been received and has not yet been marked read.
     */
    fun shouldShowPkbPrompt() = !NotificationPreferences(coreApplication).isPkbNotificationReadStatus()
            && NotificationPreferences(coreApplication).isPkbNotificationReceived()

    fun enablePkb() {
        // Stores the PKB enabled flag through PkbPreferences.
        val pkbPreferences = PkbPreferences(coreApplication)
        pkbPreferences.setPkbEnabled(true)
    }


    /**
     * A row is selected when its menu key is in pkbSettings; an item whose id is not listed below,
     * or whose name has no localized string, adds no row.
     */
    fun buildTrackingItems(pkbSettings:ArrayList<String>): ArrayList<PKBSettingsData> {
        trackingItems = ArrayList()
        loadTrackingSettings()
        for (trackingSetting in trackingSettingsList) {
            // Each supported tracking setting id maps to the row id used by the PKB list
            when (trackingSetting.id) {
                // Example: a menu item with id 106 whose key is in pkbSettings gives a selected
                // row with id 7, and it is the only mapping that also gets the help drawable.
                101 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        trackingItems.add(
                            createTrackingItem(4,pkbSettings.contains(trackingSetting.key),
                                it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null))
                    }
                }
                104 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        trackingItems.add(createTrackingItem(5
                        ,pkbSettings.contains(trackingSetting.key), it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null))
                    }
                }
                105 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        trackingItems.add(createTrackingItem(6,pkbSettings.contains(trackingSetting.key),
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null))
                    }
                }
                106 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        trackingItems.add(createTrackingItem(7,pkbSettings.contains(trackingSetting.key),
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key, DrawableResolver.getDrawable("help")))
                    }
                }
                109 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        trackingItems.add(createTrackingItem(11,pkbSettings.contains(trackingSetting.key),
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null))
                    }
                }
                110 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        trackingItems.add(createTrackingItem(12,pkbSettings.contains(trackingSetting.key),
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null))
                    }
                }
            }
        }
        // postValue lets this run off the main thread; the same list is also returned for direct
        // use.
        trackingItemsLiveData.postValue(trackingItems)
        return trackingItems
    }

    // Removes the stored settings from pkbSettings; anything left over counts as a change
    fun hasPendingChanges(pkbSettings:ArrayList<String>): Boolean {
        // Only equal sizes are compared entry by entry; any size difference counts as a change.
        // The caller's list loses every matched entry: stored [a, b] against [b, c] leaves [c] and
        // returns true, while against [b, a] the list is emptied and returns false.
        val oldpkbset = PKBLinkHelper.toList(pkbRepository.getPrefs())
        if(oldpkbset.size == pkbSettings.size){
            for (setting in oldpkbset) {
                if(pkbSettings.contains(setting)){
                    pkbSettings.remove(setting)
                }
            }
            return pkbSettings.size>0;
        }
        return true
    }

    private fun createTrackingItem(
        id: Int,isSelected: Boolean,
        name: String, imageDrawable: Drawable?, key: String?, helpDrawable: Drawable?
    ): PKBSettingsData {
        val pkbSettingsData = PKBSettingsData()
        pkbSettingsData.isSelected = isSelected
        pkbSettingsData.name = name
        pkbSettingsData.imageDrawable = imageDrawable
        pkbSettingsData.key = key
        pkbSettingsData.id = id
        pkbSettingsData.helpDrawable = helpDrawable
        return pkbSettingsData
    }

    /**
     * Uses the same id mapping as the other overload, but selection comes from the stored pref
     * list instead of a passed-in list.
     */
    fun buildTrackingItems(pkb_local: PKBDataSettings?): ArrayList<PKBSettingsData> {
        trackingItems = ArrayList()
        loadTrackingSettings()
        val pkb_remote:RealmList<String>? = pkb_local?.pref

        for (trackingSetting in trackingSettingsList) {
            when (trackingSetting.id) {
                101 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        // When pkb_local or its pref list is null, contains yields null and the
                        // row is skipped rather than added unselected. In that case every row is
                        // skipped and an empty list is posted.
                        pkb_remote?.contains(trackingSetting.key)?.let { flag->
                            createTrackingItem(4,flag,
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null)}?.let { item -> trackingItems.add(item) }
                    }
                }
                104 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        pkb_remote?.contains(trackingSetting.key)?.let { flag->
                            createTrackingItem(5,flag, it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null)}?.let { item -> trackingItems.add(item) }
                    }
                }
                105 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        pkb_remote?.contains(trackingSetting.key)?.let { flag->createTrackingItem(6,flag,
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null)}?.let { item -> trackingItems.add(item) }
                    }
                }
                106 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        pkb_remote?.contains(trackingSetting.key)?.let { flag->createTrackingItem(7,flag,
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key, DrawableResolver.getDrawable("help"))}?.let { item -> trackingItems.add(item) }
                    }
                }
                109 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        pkb_remote?.contains(trackingSetting.key)?.let { flag->createTrackingItem(11,flag,
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null)}?.let { item -> trackingItems.add(item) }
                    }
                }
                110 -> {
                    trackingSetting.name.getLocalizedString()?.let {
                        pkb_remote?.contains(trackingSetting.key)?.let { flag->createTrackingItem(12,flag,
                            it, DrawableResolver.getDrawable(trackingSetting.deselectedImage), trackingSetting.key,null)}?.let { item -> trackingItems.add(item) }
                    }
                }
            }
        }
        trackingItemsLiveData.postValue(trackingItems)
        return trackingItems
    }

    /**
     * Updates the stored profile's PKB fields and marks it unsynced, unlike savePartnerSettings,
     * which builds and executes a profile save request.
     */
    fun savePkbSettings(settingsList: PKBSettingsModel) {
        pkbRepository.savePkbSettings(settingsList)
    }

    fun requestAccessToken(uri: Uri?) {
        val pkbRequest = PKBRequest().apply {
            // Takes the code query parameter from the redirect URI; a null URI or a missing
            // parameter leaves code null, and the request is still sent.
            grantType = "authorization_code"
            clientId = RegionConfigManager.getPkbClientId()
            code = uri?.getQueryParameter("code")
        }
        // The response arrives asynchronously in accessTokenLiveData.
        pkbRepository.requestAccessToken(accessTokenLiveData, pkbRequest)
    }

    fun savePartnerSettings(
        settings: ArrayList<String>,
        linked: String,
        tokenResponse: GetPKBAccessTokenResponse? = null,
        linkedDate: Long,
        unlinkedDate: Long
    ) {
        // With the default null tokenResponse the saved partner settings carry no token; the save
        // outcome is reported through apiResultLiveData.
        pkbRepository.savePartnerSettings(
            settings,
            linked,
            tokenResponse,
            linkedDate,
            unlinkedDate
        )
    }

    fun openInBrowser(activity: Activity, url:String?) {
        // Delegates to the openUrl helper with the given activity and possibly null URL.
        openUrl(activity, url)
    }
}
