/*
 * Lets the user choose a functional area and submit a feature idea from a fragment hosted in
 * HomeActivity. The view model holds the input and exposes two LiveData streams: button-enabled
 * state and submit result, both observed against the view lifecycle. A dropdown selection writes
 * the area into the idea input and asks the view model to refresh the submit state. Submitting
 * first checks connectivity, then shows a loading indicator, tracks the action and calls the view
 * model. The result hides the indicator and shows a success or error dialog. Showing the fragment
 * again re-applies the toolbar and dropdown and resets the form.
 */
package com.elvodor.foresight.view.module.featureidea

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import nb.FragmentFeatureIdeaBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.hideKeyboardOnTouch
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult as Resource

class FeatureIdeaFragment : BaseFragment(), CustomDropDown.ItemSelectionListener {

    private lateinit var ideaViewModel: FeatureIdeaViewModel
    private lateinit var binding: FragmentFeatureIdeaBinding
    /**
     * Assigned in onAttach by casting the context, so attaching to any host other than
     * HomeActivity throws ClassCastException.
     */
    private var homeActivity: HomeActivity? = null

    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        ideaViewModel =
            ViewModelProvider(this).get(FeatureIdeaViewModel::class.java)

        binding = FragmentFeatureIdeaBinding.inflate(
            inflater,
            container,
            false
        )

        // Giving the binding a lifecycle owner lets layout expressions bound to viewModel follow
        // its LiveData.
        binding.lifecycleOwner = this
        binding.viewModel = ideaViewModel

        return binding.root
    }

    /**
     * The fragment is shown and hidden rather than recreated. Each time it becomes visible, the
     * toolbar is set up again, the dropdown is repopulated and earlier input is cleared.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            configureToolbar()
            setupDropDown()
            ideaViewModel.reset()
            (activity as HomeActivity).refreshScreen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment created while hidden skips the toolbar here and gets it later from
        // onHiddenChanged when it is shown.
        if (!isHidden) {
            configureToolbar()
            (activity as HomeActivity).refreshScreen()
        }

        setupDropDown()
        observeSubmitResult()
        observeButtonState()
        setupClickListeners()

        binding.tiEdtIdeas.hideKeyboardOnTouch()
    }

    private fun configureToolbar() {
        homeActivity?.let { activity ->
            activity.setupToolbarButton(false)
            activity.setToolbarTitleText(getString(R.string.menu_ideas_title))
            activity.setMenuIconVisible(false)
            activity.setNotificationIconVisible(false)
        }
    }

    private fun setupDropDown() {

        binding.ideaOptionPicker.populate(
            ideaViewModel.getFunctionalAreas()
        )

        binding.ideaOptionPicker
            .setDropDownItemSelectionListener(this)
    }

    private fun observeButtonState() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Each
        // new view then registers exactly one observer in onViewCreated.
        ideaViewModel.buttonEnabled.observe(
            viewLifecycleOwner,
            {
                updateSubmitButton(it)
            }
        )
    }

    private fun updateSubmitButton(enabled: Boolean) {
        val button = binding.submitButton

        // The enabled state and the background drawable change together, so the button's look
        // always matches whether it can be pressed.
        if (enabled) {
            button.enable()
            button.background =
                AppCompatResources.getDrawable(
                    button.context,
                    R.drawable.def_enabled_btn_bg
                )
        } else {
            button.disable()
            button.background =
                AppCompatResources.getDrawable(
                    button.context,
                    R.drawable.def_disabled_btn_bg
                )
        }
    }

    private fun observeSubmitResult() {
        ideaViewModel.submitResult.observe(
            viewLifecycleOwner,
            { resource ->
                handleSubmitResult(resource)
            }
        )
    }

    private fun handleSubmitResult(resource: Resource<*>) {
        // The indicator shown in submitIdea is hidden on every result, whether it succeeds or
        // fails.
        requireBaseActivity().hideLoadingIndicator()

        if (resource.isSuccess) {
            requireBaseActivity().showInfoDialog(
                title = getString(
                    R.string.idea_submit_success_title
                ),
                message = getString(
                    R.string.idea_submit_success_message
                ),
                primaryActionText = getString(
                    R.string.def_ok
                ),
                isCancelable = true,
                titleAlignment = 4,
                messageAlignment = 4,
                actionListener = object :
                    CustomDialogFragment.ActionListener {

                    // The primary button and the close action behave alike: both clear the form
                    // and switch HomeActivity to its home tab.
                    override fun onPrimaryClicked(
                        activityTagName: String?
                    ) {
                        super.onPrimaryClicked(activityTagName)
                        ideaViewModel.reset()
                        (activity as HomeActivity)
                            .selectHomeTab()
                    }

                    override fun onCloseRequested(
                        activityTagName: String?
                    ) {
                        super.onCloseRequested(activityTagName)
                        ideaViewModel.reset()
                        (activity as HomeActivity)
                            .selectHomeTab()
                    }
                }
            )
        } else {

            // On failure, the error message becomes the dialog title and no message body is
            // passed.
            requireBaseActivity().showInfoDialog(
                title = resource.errorMessage,
                primaryActionText = getString(R.string.def_ok)
            )
        }
    }

    private fun setupClickListeners() {
        binding.cancelButton.setOnClickListener {
            ideaViewModel.reset()
            (activity as HomeActivity)
                .selectHomeTab()
        }

        binding.submitButton.setOnClickListener {
            submitIdea()
        }
    }

    private fun submitIdea() {
        // With no connection, only an error message is shown: no loading indicator, no analytics
        // event and no submit call.
        if (NetworkUtils.isConnected(
                requireBaseActivity()
            )
        ) {
            requireBaseActivity().showLoadingIndicator()
            AnalyticsTracker.trackEvent("FEATURE_IDEA_SCREEN", "FEATURE_IDEA_SUBMIT_ACTION")
            // The outcome does not return here; it arrives through submitResult, observed in
            // observeSubmitResult.
            ideaViewModel.submit(
                viewLifecycleOwner
            )
        } else {

            requireBaseActivity().showErrorMessage(
                getString(R.string.def_network_error)
            )
        }
    }

    /**
     * Called by the dropdown on selection. The chosen value is stored as the functional area, and
     * then the view model re-evaluates whether submission is allowed.
     */
    override fun onSelected(
        value: String,
        isHintnedSelection: Boolean
    ) {
        ideaViewModel.getIdeaInput()
            .setFunctionalArea(value)

        ideaViewModel.refreshSubmitState()
    }

}
