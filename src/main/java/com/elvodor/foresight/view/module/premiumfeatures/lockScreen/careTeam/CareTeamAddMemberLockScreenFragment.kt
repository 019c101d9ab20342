/*
 * Builds a locked preview of one care team member row. The view model supplies the vitals list and
 * the frequency options, and bindContent fills in the name, the approved status and the settings
 * widgets. The binding is created in onCreateView along with the view model, used from
 * onViewCreated, and set to null in onDestroyView. Every binding!! access is therefore valid only
 * between those two callbacks.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.careTeam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import nb.CareTeamAddMemberLockScreenBinding
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show

/*
Locked preview of a care team member's settings, filled with placeholder data.
*/

class CareTeamAddMemberLockScreenFragment : BaseFragment(),CareTeamVitalsAdapter.Listener {
    private var binding: CareTeamAddMemberLockScreenBinding? = null
    private val viewCache = mutableMapOf<Int, View>()

    lateinit var careTeamLockScreenViewModel: CareTeamLockScreenViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the
        // activity, so it is not shared with sibling fragments.
        careTeamLockScreenViewModel= ViewModelProvider(this).get(CareTeamLockScreenViewModel::class.java)

        binding = CareTeamAddMemberLockScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent(){
        binding!!.listItem.name.text=getString(R.string.locked_user_name)

        // The disabled-report notice is hidden so the preview looks like a member whose settings
        // can be edited.
        binding!!.listItem.settingsView.tvReportOptionDisabled.hide()

        setupVitalsList()
        setupFrequencyDropDown()

        binding!!.listItem.status.text =
            getString(R.string.care_team_approved_status_label)
        binding!!.listItem.status.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.care_team_member_approved_status_text_color
            )
        )
        // Enabling the container and setting full opacity make the settings look active, which
        // matches the approved status set just above.
        binding!!.listItem.settingsView.careTeamDataEditableContainer.enable()
        binding!!.listItem.settingsView.careTeamDataEditableContainer.alpha=1.0f
        binding!!.listItem.settingsView.rvCareTeamVitals.show()
        binding!!.listItem.settingsView.rvCareTeamVitals.requestFocus()

    }

    private fun setupFrequencyDropDown() {
        // The options are read from the view model each time this runs, and firstItemHint is
        // passed as true.
        binding!!.listItem.settingsView.dropDownFrequency.populate(
            careTeamLockScreenViewModel.frequencyItems(),
            firstItemHint = true
        )
    }

    private fun setupVitalsList() {

        binding!!.listItem.settingsView.rvCareTeamVitals.apply {
            layoutManager = LinearLayoutManager(this@CareTeamAddMemberLockScreenFragment.context)
            // This fragment is passed as the listener, so item selections reach
            // onListItemSelected, which does nothing.
            adapter = CareTeamVitalsAdapter(
                requireContext(),
                careTeamLockScreenViewModel.vitals(),
                this@CareTeamAddMemberLockScreenFragment,
                true
            )
        }
    }



    /**
     * Left empty, so selecting a vital in the locked preview has no effect.
     */
    override fun onListItemSelected() {}

    /**
     * Called from onDestroyView after the binding is cleared, so nothing view-related is held once
     * the view is gone.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        fun newInstance() = CareTeamAddMemberLockScreenFragment()
    }
}
