/*
 * Collects a care team setup (members, vitals and a report frequency) and saves it through
 * CareTeamAddMemberViewModel. onCreate binds the layout and creates the view model before it
 * requests members and vitals and builds the views, because the list setup reads the view model's
 * model lists. Each adapter and dropdown callback re-runs updateFinishButton, which keeps the
 * finish button enabled only while the form is complete. Tapping finish shows a loading indicator
 * and starts the save. The observed save result hides the indicator and then either returns
 * RESULT_OK to the caller or shows the error message.
 */
package com.elvodor.foresight.view.module.premiumfeatures.careteam.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import ki.CareTeamMemberAdapter
import ki.CareTeamVitalsAdapter
import nb.ActivityCareTeamAddMemberBinding
import ni.CareTeamAddMemberViewModel
import ni.CareTeamMember
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import y9.Resource

class CareTeamAddMemberActivity : BaseActivity(),
    View.OnClickListener,
    CareTeamVitalsAdapter.Listener,
    CustomDropDown.DropDownItemSelectionListener,
    CareTeamMemberAdapter.Listener {

    /**
     * Null until setupViewModel runs; every use goes through a null-safe call or let.
     */
    private var viewModel: CareTeamAddMemberViewModel? = null

    private var _binding: ActivityCareTeamAddMemberBinding? = null

    private var memberAdapter: CareTeamMemberAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupDataBinding()
        setupViewModel()
        setUpToolbar()

        viewModel?.getCareTeamMembers()
        viewModel?.getCareTeamVitals()

        setUpViews()
        observeSaveResult()
    }

    private fun setupDataBinding(){
        this._binding = ActivityCareTeamAddMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun setupViewModel(){
        viewModel = ViewModelProvider(this).get(CareTeamAddMemberViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Throws if read before setupDataBinding runs or after onDestroy clears the backing field.
     */
    private val binding get() = _binding!!

    private fun setUpToolbar(){
        setupToolbar(binding.viewToolbar.toolbar, true)
        setToolbarTitleText(getString(R.string.care_team_add_member_title))
    }

    private fun setUpViews(){
        // The finish button starts disabled and dimmed to half opacity until updateFinishButton
        // finds the form complete.
        binding.btnFinishSetup.disable()
        binding.layoutCareTeamSettingsView.optionTitleTwoLayout.hide()
        binding.layoutCareTeamSettingsView.tvReportOptionDisabled.hide()
        binding.layoutCareTeamSettingsView.optionTitleOne.show()
        binding.btnFinishSetup.alpha = 0.5f
        binding.btnAddMember.setOnClickListener(this)
        binding.btnFinishSetup.setOnClickListener(this)
        setUpFrequencyDropDown()
        setUpVitalsList()
        setUpMemberList()
    }

    private fun setUpMemberList(){
        viewModel?.let {
            // An empty member is appended before the adapter is built when the list is empty, so
            // the form opens with one member entry.
            if (it.getModel().getMembers().isEmpty()) it.getModel().getMembers().add(CareTeamMember())
            binding.memberList.layoutManager = LinearLayoutManager(this)
            memberAdapter = CareTeamMemberAdapter(this, it.getModel().getMembers(), this)
            binding.memberList.adapter = memberAdapter
        }
    }

    private fun setUpFrequencyDropDown(){
        viewModel?.let {
            binding.layoutCareTeamSettingsView.dropDownFrequency.setItems(it.getFrequencies(), true)
        }
        binding.layoutCareTeamSettingsView.dropDownFrequency.setDropDownItemSelectionListener(this)
    }

    private fun setUpVitalsList() {
        viewModel?.let {
            binding.layoutCareTeamSettingsView.vitalsList.layoutManager = LinearLayoutManager(this)
            vitalsAdapter = CareTeamVitalsAdapter(this, it.getModel().getVitals(), this)
            binding.layoutCareTeamSettingsView.vitalsList.adapter = vitalsAdapter
        }
    }

    /**
     * Assigned only in setUpVitalsList; updateFinishButton reads it, so that assignment must
     * happen before the button state is evaluated.
     */
    private lateinit var vitalsAdapter: CareTeamVitalsAdapter

    private fun updateFinishButton(){
        viewModel?.let {
            // Enabled only when at least one vital is checked, the view model reports a valid
            // member and a frequency is selected. For example, a valid member and a chosen
            // frequency with no vital checked still leave the button disabled at alpha 0.5.
            if (vitalsAdapter.getCheckedItems().any { it.isChecked == true } && it.hasValidMember() && it.hasSelectedFrequency()){
                binding.btnFinishSetup.enable()
                binding.btnFinishSetup.alpha = 1f
            } else {
                binding.btnFinishSetup.disable()
                binding.btnFinishSetup.alpha = 0.5f
            }
        }
    }

    private fun observeSaveResult(){
        viewModel?.let {
            val activity = this
            // The observer is bound to this activity's lifecycle, so results are delivered only
            // while it is active.
            it.getSaveCareTeamMemberResult().observe(this){ result -> showSaveResult(activity, result)}
        }
    }

    /**
     * Both outcomes hide the loading indicator that onFinishClicked showed.
     */
    private fun showSaveResult(activity: CareTeamAddMemberActivity, result: Resource<Void?>){
        if (result.isSuccess()) {
            activity.hideLoadingIndicator()
            activity.showAlertDialog(
                message = activity.getString(R.string.care_team_add_successful_alert_message),
                primaryText = activity.getString(R.string.def_ok),
                onActionListener = object: CustomDialogFragment.ActionListener {
                    override fun onPrimaryClicked(tag: String?) {
                        super.onPrimaryClicked(tag)
                        activity.run {
                            val data = Intent().apply {
                                putExtra("EXTRA_CARE_TEAM_MEMBER_ADDED", true)
                                // Echoes the launching intent's requestCode back to the caller,
                                // defaulting to 1 when none was passed.
                                putExtra("requestCode", intent.getIntExtra("requestCode", 1))
                            }
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    }
                }
            )
        } else {
            activity.hideLoadingIndicator()
            activity.showAlertDialog(
                message = result.getErrorMessage(),
                primaryText = activity.getString(R.string.def_ok)
            )
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_add_member -> memberAdapter?.addMemberSection()
            R.id.btn_finish_setup -> onFinishClicked()
        }
    }

    private fun onFinishClicked(){
        viewModel?.let {
            if (it.isStoredInLocalMember()){
                // Without a network connection nothing is saved, and an error dialog appears in
                // place of the loading indicator.
                if (NetworkUtils.isNetworkAvailable(this)){
                    showLoadingIndicator()
                    it.saveCareTeamMembers(this)

                } else {
                    showErrorDialog(getString(R.string.def_network_error))
                }
            } else {
                // When isStoredInLocalMember is false no save runs, and the member rows are
                // redrawn from the current model instead.
                memberAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getLeftButton(): AppCompatButton = binding.viewToolbar.leftButton

    override fun getTitleView(): TextView = binding.viewToolbar.titleView

    override fun onSelectionChanged() {
        updateFinishButton()
    }

    override fun onItemsChanged() {
        updateFinishButton()
    }

    override fun onItemChosen(value: String, isSelected: Boolean) {
        viewModel?.let {
            // The frequency is stored on the model first, so updateFinishButton evaluates the new
            // choice.
            it.getModel().setSelectedFrequency(value)
            updateFinishButton()
        }
    }

}
