/*
 * Runs the pairing status screen for flows outside telehealth. When the view is created it loads
 * navigation data from the fragment arguments into the view model, tracks a screen name chosen
 * from that data, starts observing pairing state, hands the host activity to the view model and
 * then initializes it. Those steps run in that order because both the screen-name choice and
 * initialize read the navigation data. Each pairing state emitted by the view model is rendered by
 * handleStatusChange, which fills either the introduction title and message or the title and
 * bottom link.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.fragment

import android.os.Bundle
import android.view.View
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import ei.PairingViewModel.PairingState
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import pb.NavigationData
import app.logging.LogUtils
import app.analytics.AnalyticsTracker

abstract class BaseNonTelehealthPairingStatusFragment : BasePairingStatusFragment() {
    /**
     * Nothing in this class adds entries; clearViewCache empties it when the view is destroyed.
     */
    @JvmField
    val viewCache: MutableMap<Int, View?> = LinkedHashMap()
    private var activity: DevicePairingActivity? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no such argument this is null, so the screen is tracked as "PAIRING_ERROR_SCREEN"
        // and applyDeviceName passes a null name.
        viewModel.navigationData = arguments?.getParcelable<NavigationData>("EXTRA_NAVIGATION_DATA")
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = containerActivity as DevicePairingActivity
        val screenName =
            if (viewModel.navigationData?.isDevicePairingFlow() == true) "DEVICE_PAIRING" else "PAIRING_ERROR_SCREEN"
        AnalyticsTracker.trackScreen(screenName)
        // Observing runs before initialize, so states the view model emits from then on reach the
        // observer.
        observeStatus()
        activity?.let { viewModel.setActivity(it) }
        viewModel.initialize(requireContext())
    }

    override fun applyDeviceName() {
        // The name is set before the superclass runs its own handling.
        val device = viewModel.navigationData?.device
        val deviceName = device?.deviceName
        setDeviceName(deviceName)
        super.applyDeviceName()
    }

    override fun onRestartPairing() {
        LogUtils.logInfo("Pairing", "Restart Pairing  %1\$s", "")
        super.onRestartPairing()
    }

    private fun observeStatus() {
        // Bound to the view lifecycle, so updates stop after onDestroyView and resume with a new
        // view.
        viewModel.getPairingState().observe(viewLifecycleOwner) { state: PairingState? ->
            handleStatusChange(this, state)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * States other than MessageState and TitleState are ignored; the fragment argument is always
     * this when called from observeStatus.
     */
    private fun handleStatusChange(
        fragment: BaseNonTelehealthPairingStatusFragment,
        pairingState: PairingState?
    ) {
        if (pairingState is PairingState.MessageState) {
            val message = pairingState.message
            // A null or empty message hides the view but keeps its previous text until a non-empty
            // message shows it again; the announcement below reads that text.
            if (message.isNullOrEmpty()) ViewUtils.hide(fragment.bindingFrag.tvIntroductionMessage)
            else {
                ViewUtils.show(fragment.bindingFrag.tvIntroductionMessage)
                fragment.bindingFrag.tvIntroductionMessage.setText(pairingState.message)
            }
            // The title is set even when the message was empty.
            fragment.bindingFrag.introductionTitle.setText(pairingState.title)
            fragment.bindingFrag.tvIntroductionMessage
                .announceForAccessibility(
                    fragment.bindingFrag.tvIntroductionMessage.getText().toString()
                )
        } else if (pairingState is PairingState.TitleState) {
            ViewUtils.show(fragment.bindingFrag.tvTitle)
            ViewUtils.show(fragment.bindingFrag.tvBottomLink)
            fragment.bindingFrag.tvTitle.setText(pairingState.title)
            fragment.bindingFrag.tvBottomLink.setText(pairingState.bottomLink)
            // Unlike MessageState, this sets the message text without changing the view's
            // visibility.
            fragment.bindingFrag.tvIntroductionMessage.setText(pairingState.message)
        }
    }
}
