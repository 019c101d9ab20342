/*
 * Holds the Add Members form state in one CareTeamFilter and checks it before anything is sent.
 * The screen reads and edits that filter through getSelectedState, fills its vital options and the
 * list of stored members through loadVitalOptions and loadMembers, and calls validateForm, which
 * writes error text back into each member entry. addMembers then hands the same filter to the
 * repository, and the outcome reaches the screen through the repository's result LiveData returned
 * by getResultLiveData. loadMembers has to run before validateForm, or emails already in the
 * stored team are not rejected.
 */
package com.elvodor.foresight.modules.views.careteam.addmember

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.careteam.CareTeamMember
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.matchesRegex
import com.elvodor.foresight.modules.views.careteam.model.CareTeamFilter
import com.elvodor.omronconnect.R
import app.network.response.ApiResult

/**
 * ViewModel for the Add Members page
 *
 * Functions:
 *
 * - Adds members to the network
 * - Validates new member details and assigns their error messages
 * - Creates and retains filter of members to be added to the Add Members page
 *
 */
class AddMemberViewModel(application: Application) : AndroidViewModel(application) {


    private var repository: CareTeamMemberRepository = CareTeamMemberRepository()
    /**
     * The one form state shared with the screen and the repository; it is changed in place, so
     * validation messages written into its members are visible to anyone holding the reference.
     */
    private var selectedState: CareTeamFilter = CareTeamFilter()
    /**
     * This is the same LiveData object the repository posts to, so results from addMembers show up
     * here directly.
     */
    private var resultLiveData: MutableLiveData<ApiResult<CareTeamMemberResponse>> = repository.getResult()
    private val context: Context = ForesightApplication.accessor.instance
    /**
     * Null until loadMembers runs; while it is null or empty, isEmailTaken treats every email as
     * free.
     */
    private var members: List<CareTeamMember>? = null


    init {
        resultLiveData = repository.getResult()
    }

    private fun isEmailTaken(code: String): Boolean {
        if (members.isNullOrEmpty()) {
            return false
        }
        members?.forEach { member ->
            if (member.email.equals(code, true))
                return true
        }
        return false
    }

    /**
     * Only checks that code and photoUrl are present, with no format or duplicate check, and
     * returns true for an empty member list.
     */
    fun areRecipientsValid(): Boolean {
        selectedState.members.forEach { recipient ->
            if (recipient.code.isEmpty()) {
                return false
            }
            if (recipient.photoUrl.isEmpty()) {
                return false
            }
        }
        return true
    }

    fun loadMembers() {
        members = repository.getCareTeamMembers()

    }

    fun loadVitalOptions() {
        selectedState.vitalOptions = repository.buildVitalOptions()
    }

    private fun isValidEmail(target: String): Boolean {
        return target.matchesRegex("[A-Z0-9a-z._%+-]+@(?!.*?\\.\\.)[A-Za-z0-9.-]+\\.[A-Za-z]{2,200}")
    }

    fun getFrequencyOptions(): Map<String, Any> {
        val options = arrayListOf(context.getString(R.string.def_select), context.getString(R.string.weekly_history_label), applyCaseFormat(context.getString(R.string.subscription_monthly), "UPPER_CASE_FIRST"))

        // Keys and values are the same label, and associateBy keeps insertion order, so the
        // options come out as select, weekly, monthly.
        return options
            .associateBy({ it }, { it })
    }


    fun hasFrequency(): Boolean {
        return selectedState.label.isNotEmpty()
    }

    fun getSelectedState(): CareTeamFilter {
        return this.selectedState
    }

    fun getResultLiveData(): MutableLiveData<ApiResult<CareTeamMemberResponse>> {
        return resultLiveData
    }

    fun validateForm(): Boolean {
        var validated = true
        // Each member's code is checked as an email and its photoUrl as a name; error text goes
        // into the member's email and role fields, and an empty string there means no error.
        selectedState.members.forEach { member ->
            if (member.code.isEmpty()) {
                member.email = context.getString(R.string.sign_up_email_empty)
                validated = false

            } else if (isValidEmail(member.code)) {
                member.email = ""
            } else {
                member.email = context.getString(R.string.def_invalid_email)
                validated = false

            }
            if (member.photoUrl.isEmpty()) {
                member.role = context.getString(R.string.sign_up_user_name_empty)
                validated = false

            } else {
                member.role = ""

            }
        }
        // every repeated email after its first entry is flagged
        val membersByCode = selectedState.members.groupBy { it.code }
        membersByCode.values.forEach { list ->
            if (list.size > 1) {
                list.forEachIndexed { index, member -> if (index > 0) member.email = context.getString(R.string.error_codes_user_and_email_exists) }
                validated = false
            }
        }
        if (selectedState.members.isNotEmpty()) {
            for (member in selectedState.members) {
                // Runs last, so an address already in the stored team overrides any earlier
                // message, including on the first entry of a duplicate group.
                if (isEmailTaken(member.code)) {
                    member.email = context.getString(R.string.error_codes_user_and_email_exists)
                    validated = false
                }
            }
        }
        return validated
    }


    fun addMembers(lifecycleOwner: LifecycleOwner) {
        // Nothing here validates again, so the filter is sent exactly as it stands.
        repository.addMembers(lifecycleOwner, selectedState)
    }


}
