/*
 * Stores and loads care team members and their supported features in Realm. Reads open a Realm
 * inside use and return copyFromRealm copies, so the results stay usable after the Realm closes.
 * Writes go through one shared DatabaseServices writer. saveMemberViewModels turns view models
 * into CareTeamMember entities, attaching vital options and choosing a WEEKLY or MONTHLY
 * frequency. loadFilteredFeatures trims the stored feature list when the region is US or Canada.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.careteam.CareTeamMember
import com.elvodor.foresight.global.database.entities.careteam.CareTeamSupportedFeatures
import com.elvodor.foresight.global.database.entities.careteam.CareTeamVitalOption
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.foresight.modules.views.careteam.model.VitalOption
import com.elvodor.omronconnect.R
import app.region.RegionConfigManager
import io.realm.Realm

object CareTeamDataManager {

    val instance: CareTeamDataManager get() = this

    private val writer = DatabaseServices()

    /**
     * A null list does nothing; each entry is copied into a new entity that is saved on its own.
     */
    fun saveSupportedFeatures(careTeamSupportedFeatureList: ArrayList<CareTeamSupportedFeatures>?) {
        careTeamSupportedFeatureList?.forEach {
            val feature = CareTeamSupportedFeatures()
            feature.active = it.enabled
            feature.title = it.title
            feature.enabled = it.enabled
            feature.type = it.type
            saveFeature(feature)
        }

    }

    fun loadMembers(): MutableList<CareTeamMember> {
        // Returns every stored member, whatever its status.
        RealmManager.getRealm().use {
            val careTeamMemberList = it
                .where<CareTeamMember>(CareTeamMember::class.java!!)
                .findAll()

            return it.copyFromRealm<CareTeamMember>(careTeamMemberList)
        }
    }

    fun loadAcceptedMembers(): MutableList<CareTeamMember>? {

        RealmManager.getRealm().use {
            val activeMembers = it.where<CareTeamMember>(CareTeamMember::class.java!!)
            // The condition is added to the query in place, so only members whose status is
            // exactly "ACCEPTED" are returned.
            activeMembers.equalTo("status", "ACCEPTED")

            return it.copyFromRealm(activeMembers.findAll())
        }
    }

    fun loadEnabledFeatures(): MutableList<CareTeamSupportedFeatures> {
        RealmManager.getRealm().use {
            // Enabled is compared with the number 1, so the field holds a numeric flag.
            val careTeamSupportedFeaturesList = it
                .where<CareTeamSupportedFeatures>(CareTeamSupportedFeatures::class.java!!)
                .equalTo("enabled", 1)
                .findAll()

            return it.copyFromRealm<CareTeamSupportedFeatures>(careTeamSupportedFeaturesList)
        }
    }

    fun loadFilteredFeatures(): ArrayList<CareTeamSupportedFeatures>
    {
        // This works on detached copies, so removing entries changes only the returned list and
        // not the stored features.
        var features = loadSupportedFeatureCopies() as ArrayList<CareTeamSupportedFeatures>
        if (RegionConfigManager.isUsOrCanada())
        {
            // remove the temperature and oxygen features
            val tempSupport = features.firstOrNull { i -> i.type == "temperature" }
            // firstOrNull yields null when no feature of that type exists, and remove(null) then
            // removes nothing. Only the first match of each type is removed.
            features.remove(tempSupport)

            val o2Support = features.firstOrNull { i -> i.type == "oxygen" }
            features.remove(o2Support)
        }
        return features

    }

    private fun loadSupportedFeatureCopies(): MutableList<CareTeamSupportedFeatures>
    {
        RealmManager.getRealm().use {
            val careTeamSupportedFeaturesList = it
                .where<CareTeamSupportedFeatures>(CareTeamSupportedFeatures::class.java!!)
                .findAll()

            return it.copyFromRealm<CareTeamSupportedFeatures>(careTeamSupportedFeaturesList)
        }
    }

    /**
     * A non-empty vitalOptions replaces every member's own vitalOptionList, and a non-empty
     * overrideKey replaces every memberKey; null or empty values keep each member's own.
     */
    fun saveMemberViewModels(
        careTeamMemberViewModelList: ArrayList<CareTeamMemberViewModel>,
        overrideKey:String? = null,
        vitalOptions:ArrayList<VitalOption>? = null
    ) {
        careTeamMemberViewModelList.forEach {
            val member = CareTeamMember()
            member.name = it.photoUrl
            member.email = it.code
            member.careGiverId = it.displayName
            member.status = it.inviteStatus
            var options = it.vitalOptionList
            if (vitalOptions != null && vitalOptions.isNotEmpty()){
                options = vitalOptions
            }

            // If the list is null, no share options are attached, and the member is still saved.
            options?.forEach {vitalOption ->
                val shareInfo = member.shareInfo
                val option = CareTeamVitalOption()
                option.title = vitalOption.title
                option.type = vitalOption.type
                option.active = vitalOption.active
                option.enabled = vitalOption.enabled
                shareInfo.add(option)
            }

            var defaultKey = it.memberKey
            if (overrideKey != null && overrideKey.isNotEmpty()) defaultKey = overrideKey
            // The frequency is WEEKLY only when the key equals the localized weekly history label,
            // and any other key, including null, gives MONTHLY. Example: an overrideKey equal to
            // that label makes every member saved in this call WEEKLY.
            member.frequency = if(defaultKey == ForesightApplication.getInstance().getString(R.string.weekly_history_label)) "WEEKLY" else "MONTHLY"

            saveMember(member)
        }
    }

    private fun saveMember(newMember: CareTeamMember) {
        writer.save(newMember)
    }

    fun deleteCareTeamMember(careGiverId: String) {
        val realm: Realm = RealmManager.getRealm()
        // Every member with that careGiverId is removed inside one transaction, and an unmatched
        // id deletes nothing.
        writer.executeTransaction(realm) {
            val results = it.where(CareTeamMember::class.java).equalTo("careGiverId",careGiverId).findAll()
            results.deleteAllFromRealm()
        }
    }

    private fun saveFeature(newFeature: CareTeamSupportedFeatures) {
        writer.save(newFeature)
    }


}
