/*
 * Turns care team member records, read from CareTeamDataManager or fetched over the network, into
 * CareTeamMemberViewModel lists and publishes them on membersLiveData. Each network operation
 * creates an API call, executes it, then observes its baseUiEventLiveData with the caller's
 * LifecycleOwner. The ApiResult goes to deleteResult, updateResult or membersFetchResult. A
 * successful fetch passes through GetMembersObserver into storeCareGiverData, which merges each
 * care giver's shared vitals with the stored supported features, publishes the list and saves it
 * locally. A successful update starts a fresh fetch, and a successful delete removes the member
 * locally; frequencies are "WEEKLY"/"MONTHLY" codes in requests and localized labels in memberKey.
 */
package com.elvodor.foresight.modules.views.careteam

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.CareTeamDataManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.careteam.CareTeamDeleteMembersApiCall
import com.elvodor.foresight.global.datasource.network.careteam.CareTeamGetMembersApiCall
import com.elvodor.foresight.global.datasource.network.careteam.CareTeamUpdateMembersApiCall
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamDeleteMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamSaveMember
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamSaveMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamShareInfo
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareGiverData
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.foresight.modules.views.careteam.model.VitalOption
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * Builds CareTeamMemberViewModel lists from the local store or the network and publishes them, with
 * delete, update and fetch results, through LiveData.
 */
class CareTeamMemberStore {

    /**
     * Private backing so only this store sets the member list; outside code reads it through
     * membersLiveData.
     */
    private val membersLiveData_backing = SingleEventLiveData<ArrayList<CareTeamMemberViewModel>>()
    val membersLiveData: SingleEventLiveData<ArrayList<CareTeamMemberViewModel>> get() = membersLiveData_backing

    /**
     * deleteResult and updateResult receive every result of their calls, success or failure, while
     * membersFetchResult receives only failures and successes without a body.
     */
    val deleteResult = MutableLiveData<ApiResult<BaseResponseBody>>()
    val updateResult = MutableLiveData<ApiResult<CareTeamMemberResponse>>()
    val membersFetchResult = MutableLiveData<ApiResult<CareTeamMemberResponse>>()

    /**
     * Rebuilds the list from locally stored records with no network call: isEditing true reads
     * only accepted members, otherwise all members. Each record's shareInfo is copied into
     * VitalOptions as stored, and memberKey gets the localized frequency label.
     */
    fun refreshMemberList(isEditing: Boolean = false) {
        val memberDataObjects = if (isEditing) {
            CareTeamDataManager.instance.loadAcceptedMembers()
        } else {
            CareTeamDataManager.instance.loadMembers()
        }
        // The !! makes a null from the data manager throw NullPointerException; an empty result
        // publishes an empty list.
        val memberList = memberDataObjects!!.map { memberDO ->
            val vitalOptions = memberDO.shareInfo.map { shareInfo ->
                VitalOption().apply {
                    title = shareInfo.title
                    type = shareInfo.type
                    active = shareInfo.active
                    enabled = shareInfo.enabled
                }
            }
            CareTeamMemberViewModel().apply {
                email = memberDO.email
                // displayName carries careGiverId and photoUrl carries the name, the same mapping
                // storeCareGiverData uses and buildSaveRequest reverses.
                displayName = memberDO.careGiverId
                inviteStatus = memberDO.status
                photoUrl = memberDO.name
                vitalOptionList.addAll(vitalOptions)
                memberKey = formatFrequency(memberDO.frequency)
            }
        }
        // map returns a read-only List, so it is copied into the ArrayList type the LiveData
        // holds.
        membersLiveData_backing.value = ArrayList(memberList)
    }

    /**
     * execute runs before observe; LiveData hands a newly added observer its latest value once the
     * owner is active, so a result set in between still reaches GetMembersObserver.
     */
    fun fetchMembers(lifecycleOwner: LifecycleOwner, appLocale: String) {
        val call = CareTeamGetMembersApiCall(appLocale)
        call.execute()
        call.baseUiEventLiveData.observe(lifecycleOwner, GetMembersObserver(call, this, lifecycleOwner))
    }

    fun deleteMember(lifecycleOwner: LifecycleOwner, careGiverId: String) {
        val call = CareTeamDeleteMembersApiCall(CareTeamDeleteMemberRequest(careGiverId))
        call.execute()
        call.baseUiEventLiveData.observe(lifecycleOwner, object : Observer<ApiResult<BaseResponseBody>> {
            override fun onChanged(result: ApiResult<BaseResponseBody>) {
                // The result is published before the local record is removed, so observers
                // reacting synchronously still find the member in CareTeamDataManager; on failure
                // the local record is kept.
                deleteResult.value = result
                if (result.isSuccess) {
                    CareTeamDataManager.instance.deleteCareTeamMember(careGiverId)
                }
            }
        })
    }

    /**
     * Runs only for a successful fetch with a body. A null careGiverData saves null supported
     * features and publishes and saves an empty list.
     */
    private fun storeCareGiverData(careGiverData: CareGiverData?) {
        CareTeamDataManager.instance.saveSupportedFeatures(careGiverData?.supportedFeatures)
        val careGivers = careGiverData?.careGiver
        val memberViewModels = ArrayList<CareTeamMemberViewModel>()
        if (careGivers != null) {
            for (careGiver in careGivers) {
                // Loaded after saveSupportedFeatures above, and loaded again for each care giver.
                val supportedFeatures = CareTeamDataManager.instance.loadFilteredFeatures()
                val vitalOptionList = ArrayList<VitalOption>()
                for (supportedFeaturesResponse in supportedFeatures) {
                    // -1 when the care giver does not receive this feature type.
                    val optionIndex = careGiver.vitalReportOptions.indexOfFirst {
                        it.type == supportedFeaturesResponse.type
                    }
                    // Disabled features the care giver does not receive are left out
                    if (!((optionIndex == -1) && supportedFeaturesResponse.enabled == 0)) {
                        // Example: features A (enabled 1), B (enabled 0) and C (enabled 0) with
                        // care giver options [B] give A active 0 enabled 1 and B active 1 enabled
                        // 0, while C is dropped; active only records whether the type was found.
                        val option = VitalOption().apply {
                            title = supportedFeaturesResponse.title
                            type = supportedFeaturesResponse.type
                            active = if (optionIndex > -1) 1 else 0
                            enabled = supportedFeaturesResponse.enabled
                        }
                        vitalOptionList.add(option)
                    }
                }
                val memberViewModel = CareTeamMemberViewModel().apply {
                    photoUrl = careGiver.name
                    email = careGiver.careGiverEmail
                    // code is filled with the email here, while refreshMemberList leaves it unset.
                    code = careGiver.careGiverEmail
                    memberKey = formatFrequency(careGiver.frequency)
                    this.vitalOptionList.addAll(vitalOptionList)
                    displayName = careGiver.careGiverId
                    inviteStatus = careGiver.status
                }
                memberViewModels += memberViewModel
            }
        }
        // The same ArrayList instance is both published and saved.
        membersLiveData_backing.value = memberViewModels
        CareTeamDataManager.instance.saveMemberViewModels(memberViewModels)
    }

    /**
     * Only the exact string "WEEKLY" maps to the weekly label; "MONTHLY", any other value or a
     * different case gets the monthly label with UPPER_CASE_FIRST formatting. buildSaveRequest
     * maps back by comparing against the weekly label, so the two must stay in step.
     */
    private fun formatFrequency(frequency: String): String {
        return if (frequency == "WEEKLY") {
            ForesightApplication.instance.getString(R.string.weekly_history_label)
        } else {
            applyCaseFormat(ForesightApplication.instance.getString(R.string.subscription_monthly), "UPPER_CASE_FIRST")
        }
    }

    /**
     * On success the list is fetched again, which republishes membersLiveData through
     * GetMembersObserver; the app locale is lowercased with the device default locale before being
     * passed.
     */
    fun updateMembers(lifecycleOwner: LifecycleOwner, editedItems: ArrayList<CareTeamMemberViewModel>) {
        val call = CareTeamUpdateMembersApiCall(buildSaveRequest(editedItems))
        call.execute()
        call.baseUiEventLiveData.observe(lifecycleOwner, object : Observer<ApiResult<CareTeamMemberResponse>> {
            override fun onChanged(result: ApiResult<CareTeamMemberResponse>) {
                updateResult.value = result
                if (result.isSuccess) {
                    val locale = RegionConfigManager.instance.getAppLocale()?.lowercase(Locale.getDefault()).toString()
                    fetchMembers(lifecycleOwner, locale)
                }
            }
        })
    }

    /**
     * Builds one CareTeamSaveMember per given member, even when none of its options are active,
     * reversing the read mapping: displayName back to careGiverId, photoUrl back to name,
     * memberKey back to a frequency code. Only options with active == 1 go into shareInfo;
     * inactive ones are left out rather than sent as 0.
     */
    private fun buildSaveRequest(members: ArrayList<CareTeamMemberViewModel>): CareTeamSaveMemberRequest {
        val saveMemberRequest = CareTeamSaveMemberRequest()
        saveMemberRequest.careGiverList = ArrayList()

        for (data in members) {
            saveMemberRequest.careGiverList?.let {
                val existingSave = CareTeamSaveMember().apply {
                    careGiverEmail = data.email
                    careGiverId = data.displayName
                    name = data.photoUrl
                    // Any memberKey other than the exact weekly label, empty ones included, is
                    // sent as "MONTHLY".
                    frequency = if (data.memberKey == ForesightApplication.instance.getString(R.string.weekly_history_label)) {
                        "WEEKLY"
                    } else {
                        "MONTHLY"
                    }
                    shareInfo = ArrayList()
                }

                for (option in data.vitalOptionList) {
                    if (option.active == 1) {
                        existingSave.shareInfo?.let {
                            it.add(
                                CareTeamShareInfo().apply {
                                    enabled = option.enabled
                                    active = option.active
                                    title = option.title
                                    type = option.type
                                }
                            )
                        }
                    }
                }
                it.add(existingSave)
            }
        }

        return saveMemberRequest
    }

    /**
     * Holds the call, the store and the owner as given; only store is read, to route the result.
     */
    @Suppress("UNUSED_PARAMETER")
    private class GetMembersObserver(
        private val call: CareTeamGetMembersApiCall,
        private val store: CareTeamMemberStore,
        lifecycleOwner: LifecycleOwner,
    ) : Observer<ApiResult<CareTeamMemberResponse>> {
        override fun onChanged(result: ApiResult<CareTeamMemberResponse>) {
            // Failed results are forwarded. membersFetchResult is set for a failure and for a
            // success without a body.
            if (result.isSuccess) {
                val success = result
                val body = if (success.isSuccess) success.responseBody else null
                if (body != null) {
                    // A success with a body updates membersLiveData and the local store but leaves
                    // membersFetchResult untouched.
                    store.storeCareGiverData(body.data)
                } else {
                    store.membersFetchResult.value = result
                }
            } else {
                store.membersFetchResult.value = result
            }
        }
    }
}
