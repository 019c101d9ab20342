/*
 * Shows the scan and connect step of device pairing inside DevicePairingActivity, using that
 * activity's view model instead of its own. onAttach captures the activity. onCreateView then
 * inflates the binding, snapshots the connected device, fills the device image and labels,
 * observes pairing messages and asks the activity to refresh its state. showGifState and
 * showMessageState switch between an animated waiting view and the instruction view with its
 * cancel button. Each pairing message is either shown through the view model or, when none
 * arrives, triggers saving the device entity, refreshing the help tile and marking the device
 * saved on the activity.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.omronconnect.R
import jd.safeString
import nb.FragmentPairingScanDeviceBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import od.toSpannableWithIcon
import app.logging.LogUtils
import s9.Device
import app.analytics.AnalyticsTracker
import app.events.EventTracker
import wb.HelpTileBroadcaster

class DevicePairingScanDeviceFragment : BaseFragment() {
    @JvmField
    val viewCache: MutableMap<Int, View?> = LinkedHashMap()
    /**
     * Set in onCreateView and cleared only in onDestroy; bindingFrag throws NullPointerException
     * outside that window.
     */
    private var binding: FragmentPairingScanDeviceBinding? = null
    private var device: Device? = null
    private var tag: String = LogUtils::class.java.simpleName
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView reads it; the
     * cast fails for any other host.
     */
    private lateinit var pairingActivity: DevicePairingActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pairingActivity = context as DevicePairingActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentPairingScanDeviceBinding>(
            inflater,
            R.layout.fragment_device_pairing_scan_device,
            container,
            false
        )
        // The layout binds the activity's view model and the event tracker, and the lifecycle
        // owner lets bound LiveData update the views.
        binding!!.setLifecycleOwner(this)
        binding!!.setViewModel(pairingActivity.viewModel)
        binding!!.setTracker(EventTracker)

        // Read once; every later label change uses this snapshot.
        device = pairingActivity.viewModel.connectedDeviceInfo.device
        // Must follow the device read above because bindViews formats labels from it.
        bindViews()
        observeScanResults()

        LogUtils.logInfo(
            tag, "Pairing started for %1\$s", safeString(
                device?.name
            )
        )
        pairingActivity.refreshState()

        return bindingFrag.root
    }

    public override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun observeScanResults() {
        val pairingMessageLiveData = pairingActivity.viewModel.getPairingMessage()
        // The observer is owned by the fragment, not its view, so it outlives the view; removing
        // old observers first keeps repeated onCreateView calls from stacking them.
        pairingMessageLiveData?.removeObservers(this)
        pairingMessageLiveData?.observe(
            this
        ) { pairingMessage: String? ->
            val context = context
            // A null message, or a detached fragment with no context, takes the save branch.
            if (pairingMessage != null && context != null) {
                pairingActivity.viewModel.showPairingMessage(context, pairingMessage)
            } else {
                val deviceEntity = pairingActivity.viewModel.deviceEntity
                // Without a message to show, the paired device is saved locally
                if (deviceEntity != null) pairingActivity.viewModel
                    .saveDevice(deviceEntity) {
                        // Runs only after the view model's save completes.
                        refreshHelpTile()
                        LogUtils.logInfo(
                            "Pairing",
                            "Save device to local database (%1\$s)",
                            LogUtils.toLogString(pairingActivity.viewModel.deviceEntity)
                        )
                        AnalyticsTracker.trackDeviceSaved()
                        pairingActivity.setDeviceSaved(true)
                    }
            }
        }
    }

    private fun bindViews() {
        pairingActivity.setDeviceImage(
            bindingFrag,
            getResources().getIdentifier(
                device?.resourceName,
                "raw",
                pairingActivity.getPackageName()
            )
        )
        // Label index 0 is restored by showMessageState, while showGifState switches to index 1.
        bindingFrag.deviceName.setText(device?.let { pairingActivity.viewModel.formatLabel(it, 0) })
        ViewUtils.show(bindingFrag.tvPairingMessage)
        // With no device the text is set to null.
        bindingFrag.tvPairingMessage.setText(
            device?.let { pairingActivity.viewModel.formatLabel(it, 2) }?.let {
                it.toSpannableWithIcon(
                    R.drawable.bluetooth_logo,
                    R.string.placeholder_bluetooth_label,
                    true
                )
            }
        )
        bindingFrag.tvPairingTipMessage.setText(
            device?.let { pairingActivity.viewModel.formatLabel(it, 3) }?.let {
                it.toSpannableWithIcon(
                    R.drawable.bluetooth_logo,
                    R.string.placeholder_bluetooth_label,
                    true
                )
            }
        )
        ViewUtils.show(bindingFrag.btnCancel)
        bindCancelButton(bindingFrag.root)
    }

    fun setCancelButtonVisible(isVisible: Boolean) {
        if (isVisible) ViewUtils.visible(bindingFrag.btnCancel)
        else ViewUtils.gone(bindingFrag.btnCancel)
    }

    private fun bindCancelButton(view: View) {
        // Clicks while detached do nothing; a null supportKey goes through safeString before
        // reaching openSupport.
        bindingFrag.btnCancel.setOnClickListener(View.OnClickListener { clicked: View? ->
            val context = context
            if (context != null) pairingActivity.viewModel
                .openSupport(
                    context, safeString(
                        device?.supportKey
                    )
                )
        })
    }

    fun showGifState() {
        // Hides the instruction texts and cancel button while the animation plays.
        bindingFrag.deviceName.setText(device?.let { pairingActivity.viewModel.formatLabel(it, 1) })
        ViewUtils.show(bindingFrag.ivBluetoothGif)
        Glide.with(this).o().load(R.drawable.bluetooth_pairing_gif)
            .into(bindingFrag.ivBluetoothGif)
        ViewUtils.hide(bindingFrag.tvPairingMessage)
        ViewUtils.hide(bindingFrag.tvPairingTipMessage)
        ViewUtils.hide(bindingFrag.btnCancel)
    }

    fun showMessageState() {
        ViewUtils.show(bindingFrag.tvPairingMessage)
        ViewUtils.show(bindingFrag.tvPairingTipMessage)
        bindingFrag.deviceName.setText(device?.let { pairingActivity.viewModel.formatLabel(it, 0) })
        ViewUtils.hide(bindingFrag.ivBluetoothGif)
        ViewUtils.show(bindingFrag.btnCancel)
    }

    /**
     * Throws if read before onCreateView or after onDestroy.
     */
    val bindingFrag: FragmentPairingScanDeviceBinding
        get() = binding!!

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The binding itself is kept until onDestroy.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun refreshHelpTile() {
        // Broadcasts the refresh intent with the pairing activity as context after a device is
        // saved.
        HelpTileBroadcaster().send(Intent("HELP_TILE_REFRESH_RECEIVER"), pairingActivity)
    }

    companion object {
        fun newInstance(): DevicePairingScanDeviceFragment {
            return DevicePairingScanDeviceFragment()
        }
    }
}
