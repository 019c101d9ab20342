/*
 * Exposes CareTeamMemberStore's LiveData to the care team screen and tracks edits to the member
 * list. members is the list the screen works on, and snapshotMembersForEdit copies it into
 * editedMembers. hasChanges and saveChanges compare the two by email, vital options and frequency
 * label. saveChanges sends only the members that differ, and a successful update makes the store
 * fetch the list again. The delete, update and fetch result LiveData are the store's own
 * instances.
 */
package com.elvodor.foresight.modules.views.careteam

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.foresight.modules.views.careteam.model.VitalOption
import com.elvodor.omronconnect.R

class CareTeamViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Application-wide context, used for label lookups so the strings match those the store
     * builds.
     */
    private val context: Context = ForesightApplication.instance
    var isEditing: Boolean = false
    private var careTeamStore = CareTeamMemberStore()

    var members = arrayListOf<CareTeamMemberViewModel>()
    /**
     * Holds the copies taken by snapshotMembersForEdit, the state members is compared against.
     */
    private var editedMembers = arrayListOf<CareTeamMemberViewModel>()

    private var deleteResult = MutableLiveData<ApiResult<BaseResponseBody>>()
    private var updateResult =  MutableLiveData<ApiResult<CareTeamMemberResponse>>()

    // Current members whose shared vitals or frequency differ from the edit snapshot
    private val changedMembers: ArrayList<CareTeamMemberViewModel>
        get() {
            // Returns entries of members, not the snapshot copies, so saveChanges sends the
            // current values. A snapshot entry with no email match in members adds nothing. The
            // list comparison relies on VitalOption's equals, and a frequency label change alone
            // is enough.
            var changed = ArrayList<CareTeamMemberViewModel>()

            for (edit in editedMembers) {
                var hasChanged = false
                var member: CareTeamMemberViewModel? = null

                for (existing in members) {
                    if (edit.email == existing.email) {
                        if (edit.vitalOptionList != existing.vitalOptionList || edit.memberKey != existing.memberKey) {
                            hasChanged = true
                            member = existing
                            break
                        }
                    }
                }
                if (hasChanged && member != null) {
                    changed.add(member)
                }
            }
            return changed
        }

    init {
        // The ViewModel's own MutableLiveData are replaced by the store's, so
        // getDeleteResultLiveData and getUpdateResultLiveData return what the store sets.
        deleteResult = careTeamStore.deleteResult
        careTeamStore.membersFetchResult
        updateResult = careTeamStore.updateResult

    }

    fun getMembersLiveData(): SingleEventLiveData<ArrayList<CareTeamMemberViewModel>> {
        return careTeamStore.membersLiveData
    }

    fun getDeleteResultLiveData(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return deleteResult
    }

    fun getUpdateResultLiveData(): MutableLiveData<ApiResult<CareTeamMemberResponse>> {
        return updateResult
    }

    fun getMembersFetchResultLiveData(): MutableLiveData<ApiResult<CareTeamMemberResponse>> {
        return careTeamStore.membersFetchResult
    }

    fun refreshMembers() {
        careTeamStore.refreshMemberList()
    }

    /**
     * Keys and values are the same label strings formatFrequency produces, so a chosen option can
     * go straight into memberKey and be mapped back by buildSaveRequest.
     */
    fun buildFrequencyOptions(): Map<String, Any> {
        val options = listOf(
            context.getString(R.string.weekly_history_label),
            applyCaseFormat(context.getString(R.string.subscription_monthly), "UPPER_CASE_FIRST")
        )
        return options.associateWith { it }
    }

    /**
     * Copies field by field into new objects, including new VitalOptions, so later changes to
     * members' options do not reach the snapshot. displayName is not copied, since matching uses
     * email only. Must run before editing starts, or hasChanges compares against an old or empty
     * snapshot.
     */
    fun snapshotMembersForEdit() {
        editedMembers.clear()
        for (member in members) {
            val updatedMember = CareTeamMemberViewModel()
            updatedMember.email = member.email
            updatedMember.photoUrl = member.photoUrl
            updatedMember.memberKey = member.memberKey
            updatedMember.status = member.status

            for (vo in member.vitalOptionList) {
                updatedMember.vitalOptionList.add(VitalOption().apply {
                    enabled = vo.enabled
                    active = vo.active
                    title = vo.title
                    type = vo.type
                })
            }
            editedMembers.add(updatedMember)
        }
    }

    /**
     * Same comparison as changedMembers but stops at the first difference, so it is true exactly
     * when changedMembers would be non-empty.
     */
    fun hasChanges(): Boolean {
        var hasChanged = false
        for (edit in editedMembers) {
            var hasChanged_edit = false
            var member: CareTeamMemberViewModel? = null

            for (existing in members) {
                if (edit.email == existing.email) {
                    if (edit.vitalOptionList != existing.vitalOptionList || edit.memberKey != existing.memberKey) {
                        hasChanged_edit = true
                        member = existing
                        break
                    }
                }
            }
            if (hasChanged_edit && member != null) {
                hasChanged = true
                break
            }
        }
        return hasChanged
    }

    fun deleteMember(lifecycleOwner: LifecycleOwner, careGiverId: String) {
        careTeamStore.deleteMember(lifecycleOwner, careGiverId)
    }

    /**
     * Does nothing when no app locale is set; unlike the refetch in updateMembers, the locale is
     * passed as returned, without lowercasing.
     */
    fun reloadMembers(lifecycleOwner: LifecycleOwner) {
        RegionConfigManager.instance.getAppLocale()?.let{
            careTeamStore.fetchMembers(lifecycleOwner,it)
        }
    }

    fun saveChanges(lifecycleOwner: LifecycleOwner) {
        // With no changes, an update request with an empty list is still sent.
        careTeamStore.updateMembers(lifecycleOwner, changedMembers)
    }
}
