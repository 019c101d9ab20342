/*
 * Turns the Add Members form state into network requests and funnels the outcome of every call
 * into one shared result LiveData. addMembers and generateReport each build a request, execute an
 * ApiCall and observe its live data for the given lifecycle owner, copying each emitted ApiResult
 * into result. After a successful add, the submitted members, frequency label and vital options
 * are also saved through CareTeamDataManager. The remaining public methods read from
 * CareTeamDataManager: stored members for the duplicate check and enabled features turned into
 * VitalOption entries.
 */
package com.elvodor.foresight.modules.views.careteam.addmember

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.CareTeamDataManager
import com.elvodor.foresight.global.database.entities.careteam.CareTeamMember
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.careteam.CareTeamAddMembersApiCall
import com.elvodor.foresight.global.datasource.network.careteam.CareTeamGenerateReportApiCall
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamDeleteMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamSaveMember
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamSaveMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamShareInfo
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamShareReportRequest
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.modules.views.careteam.model.CareTeamFilter
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.foresight.modules.views.careteam.model.VitalOption
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * Repository for performing remote calls to endpoints regarding care team members
 *
 * Functions:
 *
 *      - Calls CareTeamAddMembersApiCall and CareTeamGenerateReportApiCall services
 *      - Populates the result live data with the call results and stores the added members on success
 *
 */
class CareTeamMemberRepository {
    /**
     * A single LiveData is reused by both calls, so an observer cannot tell from the value alone
     * whether it came from adding members or from generating a report.
     */
    private val result = MutableLiveData<ApiResult<CareTeamMemberResponse>>()

    fun getResult(): MutableLiveData<ApiResult<CareTeamMemberResponse>> {
        return this.result
    }

    fun getCareTeamMembers(): List<CareTeamMember> {
        return CareTeamDataManager.instance.loadMembers()
    }


    private fun buildShareReportRequest(recipients: List<CareTeamMemberViewModel>, fromDate: Long, toDate: Long, vitalOptions: ArrayList<VitalOption>): CareTeamShareReportRequest {
        val request = CareTeamShareReportRequest()
        // careGivers and shareInfo start as empty lists, so with no recipients or options the
        // request holds empty lists rather than null.
        request.careGivers = ArrayList()
        recipients.forEach { recipient ->
            request.careGivers?.add(
                CareTeamDeleteMemberRequest().apply {
                    // Each recipient becomes a CareTeamDeleteMemberRequest that carries only its
                    // displayName as careGiverId.
                    careGiverId = recipient.displayName
                }
            )
        }
        request.shareInfo = ArrayList()
        // Unlike buildSaveMemberRequest, every option is copied here, active or not.
        vitalOptions.forEach { option ->
            request.shareInfo?.add(
                CareTeamShareInfo().apply {
                    enabled = option.enabled
                    active = option.active
                    title = option.title
                    type = option.type
                }
            )
        }
        request.fromDate = fromDate
        request.toDate = toDate
        // The app locale is lowercased using the device default locale; if getAppLocale returns
        // null, locale stays null.
        request.locale = RegionConfigManager.instance.getAppLocale()?.lowercase(Locale.getDefault())
        return request
    }


    fun addMembers(lifecycleOwner: LifecycleOwner, filter: CareTeamFilter): Unit {
        val apiCall: ApiCall<CareTeamMemberResponse> = CareTeamAddMembersApiCall(
            buildSaveMemberRequest(filter)
        )

        // The observer is attached after execute and tied to lifecycleOwner, so results are
        // forwarded only while that owner is active, and the observer is removed when the owner is
        // destroyed.
        apiCall.execute()
        apiCall.baseUiEventLiveData.observe(lifecycleOwner, object : Observer<ApiResult<CareTeamMemberResponse>> {
            override fun onChanged(value: ApiResult<CareTeamMemberResponse>) {
                // Every emission, failures included, is forwarded before the success check, so the
                // screen also receives errors.
                result.value = value
                if (value.isSuccess) {
                    // Local storage is written only after the server reports success, and it reads
                    // the filter at that moment, so any edits the screen made to the filter after
                    // sending are what get saved.
                    CareTeamDataManager.instance.saveMemberViewModels(filter.members, filter.label, filter.vitalOptions)
                }
            }
        })
    }


    private fun buildSaveMemberRequest(filter: CareTeamFilter): CareTeamSaveMemberRequest {
        val request = CareTeamSaveMemberRequest()
        request.careGiverList = ArrayList()
        request.locale = RegionConfigManager.instance.getAppLocale()?.lowercase(Locale.getDefault())

        // Builds one CareTeamSaveMember per form entry, where code becomes careGiverEmail and
        // photoUrl becomes name.
        filter.members.forEach { member ->

            request.careGiverList?.add(
                CareTeamSaveMember().apply {
                    // saveMember is the CareTeamSaveMember under construction, because member inside
                    // this lambda is the filter's member.
                    var saveMember = this@apply
                    careGiverEmail = member.code
                    name = member.photoUrl
                    // Only an exact match with the weekly label yields WEEKLY; any other label,
                    // including the select placeholder, gives MONTHLY.
                    frequency = if (filter.label == ForesightApplication.accessor.instance.getString(R.string.weekly_history_label)) {
                        "WEEKLY"
                    } else {
                        "MONTHLY"
                    }
                    // Each member gets its own shareInfo list built from the same options, so
                    // changing one member's list does not affect another's.
                    saveMember.shareInfo = ArrayList<CareTeamShareInfo>()
                    filter.vitalOptions.forEach { vitalOption ->
                        // only active options are shared with the member
                        if (vitalOption.active == 1) {
                            saveMember.shareInfo?.add(
                                CareTeamShareInfo().apply {
                                    enabled = vitalOption.enabled
                                    active = vitalOption.active
                                    title = vitalOption.title
                                    type = vitalOption.type
                                }
                            )
                        }
                    }
                }
            )
        }
        return request
    }


    fun buildVitalOptions(): ArrayList<VitalOption> {
        val availableOptions = arrayListOf<VitalOption>()
        // Each enabled feature is copied into a new VitalOption, so the form can toggle active
        // without changing the objects the data manager returned.
        CareTeamDataManager.instance.loadEnabledFeatures().forEach { option ->
            availableOptions.add(VitalOption().apply {
                type = option.type
                title = option.title
                enabled = option.enabled
                active = option.active
            })
        }
        return availableOptions
    }


    /**
     * Follows the same flow as addMembers but saves nothing locally, so the outcome only reaches
     * result.
     */
    fun generateReport(lifecycleOwner: LifecycleOwner, recipients: List<CareTeamMemberViewModel>, fromDate: Long, toDate: Long, selectedVitalOption: ArrayList<VitalOption>) {
        val apiCall: ApiCall<CareTeamMemberResponse> = CareTeamGenerateReportApiCall(
            buildShareReportRequest(recipients, fromDate, toDate, selectedVitalOption)
        )
        apiCall.execute()
        apiCall.baseUiEventLiveData.observe(lifecycleOwner, object : Observer<ApiResult<CareTeamMemberResponse>> {
            override fun onChanged(value: ApiResult<CareTeamMemberResponse>) {
                result.value = value
            }
        })
    }

}
