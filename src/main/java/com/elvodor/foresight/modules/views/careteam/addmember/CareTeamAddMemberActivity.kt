/*
 * Runs the screen that adds care-team members: a toolbar, a frequency drop-down, a list of vital
 * options and a list of member rows. onCreate gets the AddMemberViewModel before initViews,
 * because every init and update method returns early while the view model is null. The adapters
 * are handed the view model's selected-state lists themselves, so edits in the rows change that
 * state directly. Changes from the vitals list, the member rows and the drop-down all lead to
 * updateFinishButtonState. Finishing validates the form, checks the network and calls addMembers,
 * and the observed result shows either a success dialog that closes the screen with RESULT_OK or
 * an error dialog.
 */
package com.elvodor.foresight.modules.views.careteam.addmember

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.careteam.adapters.VitalOptionsAdapter
import com.elvodor.foresight.modules.views.careteam.model.CareTeamMemberViewModel
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_care_team_add_member.*

@Suppress("UNCHECKED_CAST")
class CareTeamAddMemberActivity : BaseActivity(),
        View.OnClickListener,
        VitalOptionsAdapter.VitalSelectionListener,
        CustomDropDown.ItemSelectionListener,
        CareTeamMemberAdapter.ViewUpdateListener {

    // ViewModelProvider scopes this view model to the activity, so the same instance and its
    // selected state survive a configuration change.
    private var viewModel: AddMemberViewModel? = null
    // Assigned only in initVitalsList, and read by updateFinishButtonState. Reading it before
    // initVitalsList has run throws UninitializedPropertyAccessException.
    private lateinit var vitalsAdapter: VitalOptionsAdapter
    private var memberAdapter: CareTeamMemberAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_care_team_add_member)

        viewModel = ViewModelProvider(this).get(AddMemberViewModel::class.java)

        initToolbar()

        // Both loads are requested before initViews, which builds the adapters from
        // getSelectedState().
        viewModel?.loadMembers()
        viewModel?.loadVitalOptions()

        initViews()
        observeAddMemberResult()
    }

    override fun getTitleView(): TextView? = tv_toolbar_title
    override fun getActionButton(): AppCompatButton? = toolbar_button

    private fun initToolbar() {
        setupToolbar(toolbar, true)

        // title
        val toolbarTitle = getString(R.string.care_team_add_member_title)
        setToolbarTitle(toolbarTitle)
    }

    private fun initViews() {

        // The button starts in the same disabled, half-transparent state that
        // updateFinishButtonState uses. It stays that way until the first vitals, row or drop-down
        // event.
        btn_finish_setup.disableView()
        rl_vital_report_option_selection_title_two?.hideView()
        tv_report_option_disabled?.hideView()
        tv_vital_report_option_selection_title_one?.showView()
        btn_finish_setup.alpha = .5f

        btn_add_member?.setOnClickListener(this)
        btn_finish_setup?.setOnClickListener(this)
        initFrequencyDropDown()
        initVitalsList()
        initMemberList()
    }

    private fun submitMembers() {
        val viewModel = viewModel ?: return

        val isFormValid = viewModel.validateForm()

        // No request is sent for an invalid form.
        if (isFormValid) {

            if (isNetworkAvailable(this)) {
                showLoadingIndicator()
                viewModel.addMembers(this)
            } else {
                showMessageDialog(getString(R.string.def_network_error))
            }
        } else {
            // Rebinding every row makes each one re-read its role and email values into the error
            // labels.
            memberAdapter?.notifyDataSetChanged()
        }
    }


    private fun initFrequencyDropDown() {
        val viewModel = viewModel

        if (viewModel != null) {
            // Options are filled in only when a view model exists, but the selection listener is
            // registered in both cases.
            drop_down_frequency.populate(viewModel.getFrequencyOptions(), true)
        }
        drop_down_frequency.setDropDownItemSelectionListener(this)
    }

    private fun initVitalsList() {
        val viewModel = viewModel ?: return

        rv_care_team_vitals?.layoutManager = LinearLayoutManager(this)
        // The adapter receives the state's own vitalOptions list, so toggles land in the view
        // model and can be read back through vitalsAdapter.vitalOptions.
        vitalsAdapter = VitalOptionsAdapter(this, viewModel.getSelectedState().vitalOptions, this)
        rv_care_team_vitals?.adapter = vitalsAdapter
    }

    private fun initMemberList() {
        val viewModel = viewModel ?: return

        // Every screen starts with one blank member row (not added again on recreation). The
        // adapter hides that row's delete button while it is the only row.
        if (viewModel.getSelectedState().members.isEmpty()) viewModel.getSelectedState().members.add(CareTeamMemberViewModel())
        rv_care_team_member?.layoutManager = LinearLayoutManager(this)
        // The members list is shared the same way, so addMember and removeMember edit the view
        // model's state in place.
        memberAdapter = CareTeamMemberAdapter(this, viewModel.getSelectedState().members, this)
        rv_care_team_member?.adapter = memberAdapter

    }

    private fun observeAddMemberResult() {
        val viewModel = viewModel ?: return

        // The activity is the lifecycle owner, so results arrive only while it is started and the
        // observer is dropped when it is destroyed.
        viewModel.getResultLiveData().observe(this, Observer { result ->
            if (result.isSuccess) {
                hideLoadingIndicator()

                showDialog(getString(R.string.care_team_add_successful_alert_message),
                        rightButtonText = getString(R.string.def_ok),
                        dialogListener = object : CustomDialogFragment.DialogListener {
                            override fun onRightClick(callingTag: String?) {
                                super.onRightClick(callingTag)

                                // The caller learns that a member was added only when OK is tapped
                                // in the success dialog.
                                setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_CARE_TEAM_MEMBER_ADDED", true))
                                finish()
                            }
                        })
            } else {
                hideLoadingIndicator()

                showDialog(result.errorMessage,
                        rightButtonText = getString(R.string.def_ok))
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Appends one blank row and refreshes the list.
            R.id.btn_add_member -> memberAdapter?.addMember()
            R.id.btn_finish_setup -> {
                submitMembers()
            }
        }
    }


    override fun onVitalsChanged() {
        updateFinishButtonState()
    }

    override fun onViewUpdated() {
        updateFinishButtonState()
    }

    // The finish button is enabled only with a selected vital, valid recipients and a frequency
    private fun updateFinishButtonState() {
        val viewModel = viewModel ?: return

        // A vital counts as selected when its active value is 1. For example, active values [0, 1,
        // 0] give true.
        val isAnyVitalSelected = vitalsAdapter.vitalOptions.filter { it.active == 1 }.isNotEmpty()

        if (isAnyVitalSelected && viewModel.areRecipientsValid() && viewModel.hasFrequency()) {
            btn_finish_setup.enableView()
            btn_finish_setup.alpha = 1f
        } else {
            btn_finish_setup.disableView()
            btn_finish_setup.alpha = .5f
        }
    }

    // The picked value is stored as the selected state's label. isVitalOption is not consulted.
    override fun onSelected(value: String, isVitalOption: Boolean) {
        val viewModel = viewModel ?: return

        viewModel.getSelectedState().label = value
        updateFinishButtonState()
    }
}
