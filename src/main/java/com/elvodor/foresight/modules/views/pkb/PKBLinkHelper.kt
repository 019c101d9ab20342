/*
 * Reads and shapes the PKB link state kept in the current user profile from UserProfileManager,
 * and builds the browser authorization URL used to start linking. Only the exact string "1" in the
 * profile's pkb settings counts as linked, and isLinked keeps its last answer for when partner
 * settings are absent. notifyLinkedChanged pushes a signal through linkedLiveData, separate from
 * the stored flag. createPartnerSettings builds a fresh PartnerSettings from the parsed default
 * PKB settings rather than from the profile.
 */
package com.elvodor.foresight.modules.views.pkb

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.PKBDataSettings
import com.elvodor.foresight.global.database.entities.user.PartnerSettings
import com.elvodor.foresight.global.parsers.defaultpkbsettings.PKBSettingsParser
import com.elvodor.foresight.global.parsers.defaultpkbsettings.model.PKBSettingsModel
import io.realm.RealmList

object PKBLinkHelper {
    // Last value computed by isLinked()
    private var linkedCache: Boolean = false

    /**
     * Only ever posted true by notifyLinkedChanged, so observers should treat an emission as a
     * change signal and read the real state elsewhere.
     */
    private val _linkedLiveData = MutableLiveData<Boolean>()
    val linkedLiveData: MutableLiveData<Boolean>
        get() = _linkedLiveData

    /**
     * Returns the raw stored flag, falling back to "0" when the profile, its partner settings, the
     * pkb entry or its linked value is null.
     */
    fun getLinkedStatus():String{
        val userProfile = UserProfileManager.userProfile
        val partnerSettings = userProfile?.partnerSettings
        val pkbModel = partnerSettings?.pkb
        return pkbModel?.linked
            ?: "0"
    }

    /**
     * Copies only linkedDate, unlinkedDate and linked onto a new model; every other field keeps
     * the PKBSettingsModel defaults, and with no pkb entry the whole model stays at defaults.
     */
    fun getSettingsModel(): PKBSettingsModel {
        PartnerSettings().pkb
        val userProfile = UserProfileManager.userProfile
        val partnerSettings = userProfile?.partnerSettings
        val pkbModel = PKBSettingsModel()
        partnerSettings?.pkb?.let { pkb ->
            pkbModel.linkedDate = pkb.linkedDate
            pkbModel.unlinkedDate = pkb.unlinkedDate
            pkbModel.linked = pkb.linked
        }
        return pkbModel
    }

    /**
     * A null list gives an empty ArrayList; items keep their order.
     */
    fun toList(realmList: RealmList<String>?): ArrayList<String> {
        val list = ArrayList<String>()
        realmList?.let {
            for (item in it) {
                list.add(item)
            }
        }
        return list
    }

    fun isLinked(): Boolean {
        val userProfile = UserProfileManager.userProfile
        val partnerSettings = userProfile?.partnerSettings

        // Without partner settings the previously cached value is returned
        if (partnerSettings != null) {
            val pkbModel = partnerSettings.pkb
            // Partner settings with a null pkb entry overwrite the cache with false.
            linkedCache = pkbModel?.linked == "1"
        }
        return linkedCache
    }

    fun notifyLinkedChanged() {
        // postValue lets this be called off the main thread; observers receive it on the main
        // thread.
        _linkedLiveData.postValue(true)
    }

    /**
     * Reads the enabled flag from PkbPreferences, which is a separate source from the profile flag
     * used by isLinked.
     */
    fun isConnected(): Boolean {
        val context = ForesightApplication.getInstance()
        val prefs = PkbPreferences(context)
        return prefs.isPkbEnabled()
    }

    fun buildAuthorizeUrl(clientId: String?, state: String): String {
        return Uri.Builder()
            .scheme("examplehealth")
            .authority("pkb_integration")
            .build()
            .let { redirectUri ->

                Uri.parse(RegionConfigManager.getPkbBaseUrl())
                    .buildUpon()
                    .appendPath("apiAuthorize.action")
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("scope", "PATIENT")
                    .appendQueryParameter("redirect_uri", redirectUri.toString())
                    .appendQueryParameter("client_id", clientId)
                    .appendQueryParameter("state", state)
                    .build()
                    .toString()
            }
    }

    fun createPartnerSettings(): PartnerSettings {
        val partnerSettings = PartnerSettings()


        // Defaults come from the parser, so any state already in the user profile is ignored here.
        val pkbModel = PKBSettingsParser.parse(ForesightApplication.getInstance())
        val profilePkb = PKBDataSettings().apply {
            pref = UserProfileManager.toRealmList(pkbModel.pref)
            linked = pkbModel.linked
            linkedDate = pkbModel.linkedDate
            unlinkedDate = pkbModel.unlinkedDate
        }

        partnerSettings.pkb = profilePkb
        return partnerSettings
    }
}
