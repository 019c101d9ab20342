/*
 * Android ViewModel exposing two repositories to the UI.
 */
package com.elvodor.foresight.modules.views.careteam.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.modules.views.careteam.CareTeamMemberStore
import com.elvodor.foresight.modules.views.careteam.addmember.CareTeamMemberRepository

/**
 * The member list comes from CareTeamMemberStore and report requests go through
 * CareTeamMemberRepository. Each repository is created once per ViewModel instance, so the
 * LiveData handed out stays the same object for the ViewModel's lifetime.
 */
class CareTeamViewModel(application: Application) : AndroidViewModel(application) {
  
    private var careTeamRepository = CareTeamMemberStore()
    private var addMemberRepository = CareTeamMemberRepository()
    /**
     * Fetched once at construction, so every caller of getMemberResult observes the same LiveData
     * instance for whatever the repository posts.
     */
    private val memberResult: MutableLiveData<ApiResult<CareTeamMemberResponse>> =
        addMemberRepository.getResult()

    var members: ArrayList<CareTeamMemberViewModel> = arrayListOf()
    
    
    fun getMembersLiveData(): SingleEventLiveData<ArrayList<CareTeamMemberViewModel>> {
        // Returns the store's LiveData directly rather than a copy or wrapper.
        return careTeamRepository.membersLiveData
    }

    fun getMemberResult():  MutableLiveData<ApiResult<CareTeamMemberResponse>>{
        return memberResult
    }
    
    fun refresh() {
        careTeamRepository.refreshMemberList(true)
    }


    fun requestMembers(lifecycleOwner: LifecycleOwner, filter: List<CareTeamMemberViewModel>,fromDate: Long,toDate: Long,selectedVitalOption: ArrayList<VitalOption>) {
        // All arguments are forwarded unchanged.
        addMemberRepository.generateReport(lifecycleOwner, filter, fromDate, toDate, selectedVitalOption)
    }

}
