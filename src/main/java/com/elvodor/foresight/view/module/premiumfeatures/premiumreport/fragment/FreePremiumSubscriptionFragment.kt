/*
 * Shows the screen that follows a device pairing and offers a free subscription, then sends the
 * user onward once the pairing view model reports a result. onViewCreated copies the navigation
 * data from the fragment arguments into the view model before it binds the header, the listener
 * and the observer, because all three read that data. The button shows a loading indicator and
 * asks the view model to continue. The observer then picks one of three activities, passes the
 * navigation data on to it and finishes the host activity.
 */
package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity.PremiumFeatureBenefitsActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.omronconnect.R

import com.elvodor.foresight.modules.views.pairing.PairingViewModel

import nb.FragmentFreePremiumSubscriptionBinding

import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName

import com.elvodor.foresight.entities.intentDataParsing.NavigationData as PairingNavigationData

class FreePremiumSubscriptionFragment : BaseFragment() {
    private lateinit var pairingViewModel: PairingViewModel
    /**
     * Holds a value only between onCreateView and onDestroyView. Calling binding() outside that
     * window throws IllegalStateException.
     */
    private var viewBinding: FragmentFreePremiumSubscriptionBinding? = null
    private var pairingActivity: DevicePairingActivity? = null

    private fun binding() = checkNotNull(viewBinding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentFreePremiumSubscriptionBinding.inflate(inflater, container, false)
        return binding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so its navigationData is
        // set again from the arguments each time the view is created.
        pairingViewModel = ViewModelProvider(this).get(PairingViewModel::class.java)
        pairingViewModel.navigationData = arguments?.getParcelable("EXTRA_NAVIGATION_DATA")

        // The host is kept only when the navigation data has a device. Otherwise pairingActivity
        // stays null, and the toolbar title, loading indicator, navigation and finish calls all
        // become no-ops.
        if (pairingViewModel.navigationData?.device != null) {
            pairingActivity = activity as DevicePairingActivity?
        }
        requireBaseActivity().setHomeButtonEnabled(false)
        bindHeader()
        setupListeners()
        observeResult()
    }

    private fun bindHeader() {
        pairingActivity?.setToolbarTitle(getString(R.string.hg_pairing_cloud_benefits_screen_title))
        // Produces text of the form "<next>: <benefits label>" from the two string resources.
        binding().btnNext.text = String.format(
            "%s: %s",
            getString(R.string.next),
            getString(R.string.subscription_benefits_label)
        )
        val device = pairingViewModel.navigationData?.device
        // Strips the brand prefix but keeps any spacing, so "IXDADEX X7" becomes " X7". It is null
        // when there is no device.
        val deviceName = pairingViewModel.navigationData?.device?.displayName?.replace("IXDADEX", "")
        binding().messageText.text = String.format(
            "%s",
            getString(R.string.pairing_success_free_subscription_message, deviceName)
        )
        val ivDevice = binding().ivDevice
        // When there is no device, the image name passed here is null.
        setImageFromResourceName(ivDevice, device?.image)
    }

    private fun setupListeners() {
        binding().btnNext.setOnClickListener {
            pairingActivity?.showLoadingIndicator()
            // The outcome of this call arrives through pairingViewModel.result, which
            // observeResult handles.
            pairingViewModel.onContinueClicked()
        }
    }

    private fun observeResult() {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. The loading
        // indicator is hidden even when the result is null.
        pairingViewModel.result.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // If premium is needed, the benefits screen wins. Otherwise a PROFILE screen tag
                // leads to connected devices, and any other tag leads to home.
                if (result.needsPremium()) {
                    navigateToPremiumBenefits()
                } else {
                    if (pairingViewModel.navigationData?.screenTag == ScreenTags.PROFILE) {
                        openConnectedDevices()
                    } else {
                        navigateToHome()
                    }
                }
            }
            pairingActivity?.hideLoadingIndicator()
        }
    }

    private fun openConnectedDevices() {
        // The navigation data is changed before it is put into the intent, so the next activity
        // receives the updated values.
        pairingViewModel.navigationData?.setTargetScreen(2)
        pairingActivity?.let { activity ->
            activity.hideLoadingIndicator()
            val intent = Intent(activity, ConnectedDevicesActivity::class.java).apply {
                putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
                // CLEAR_TOP removes any activities above an existing ConnectedDevicesActivity in
                // the task instead of stacking a second one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.startActivity(intent, null)
        }
        // The pairing activity is finished after the next one starts, so back navigation does not
        // return to this screen.
        pairingActivity?.finish()
    }

    private fun navigateToHome() {
        pairingViewModel.navigationData?.setTargetScreen(2)
        pairingViewModel.navigationData?.setFlowStep(4)
        pairingViewModel.navigationData?.setClearBackStack(true)

        pairingActivity?.let { activity ->
            activity.hideLoadingIndicator()
            val intent = Intent(activity, HomeActivity::class.java).apply {
                putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
                // Used together with NEW_TASK, CLEAR_TASK clears the current task so that
                // HomeActivity becomes its root.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent, null)
        }
        pairingActivity?.finish()
    }

    private fun navigateToPremiumBenefits() {
        pairingActivity?.let { activity ->
            activity.hideLoadingIndicator()
            val intent = Intent(activity, PremiumFeatureBenefitsActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("EXTRA_NAVIGATION_DATA", pairingViewModel.navigationData)
            }
            activity.startActivity(intent, null)
        }
        pairingActivity?.finish()
    }

    companion object Factory {
        /**
         * Stores data under the same key that onViewCreated reads. A null argument is allowed, and
         * it gives the no-device path described above.
         */
        fun newInstance(data: PairingNavigationData?): FreePremiumSubscriptionFragment =
            FreePremiumSubscriptionFragment().apply {
                arguments = bundleOf("EXTRA_NAVIGATION_DATA" to data)
            }
    }
}
