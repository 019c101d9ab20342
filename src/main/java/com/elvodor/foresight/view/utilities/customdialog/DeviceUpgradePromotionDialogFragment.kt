/*
 * Shows a full-screen dialog that cannot be cancelled and lists UpgradeDevice entries in a
 * vertical RecyclerView. It is built with create(listener), and setDevices should come before the
 * view is created, because setupRecycler hands the current list to UpgradeDeviceAdapter in
 * onViewCreated. The adapter reports taps back through onUpgradeDeviceClicked, which branches on
 * network availability and on the type of the host activity. The close button dismisses the dialog
 * and notifies the listener.
 */
package com.elvodor.foresight.view.utilities.customdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.deviceupgradepromotion.UpgradeDevice
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import nb.UpgradeDialogBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.showView

class DeviceUpgradePromotionDialogFragment : DialogFragment(), UpgradeDeviceAdapter.AdapterListener {
    lateinit var binding: UpgradeDialogBinding
    private var rootView: View? = null
    val views = mutableMapOf<Int, View>()
    private var devices = ArrayList<UpgradeDevice>()
    private var listener: DeviceUpgradeListener? = null
    private var adapter: UpgradeDeviceAdapter? = null

    companion object DeviceUpgradeFactory {
        fun create(listener: DeviceUpgradeListener?): DeviceUpgradePromotionDialogFragment {
            val fragment = DeviceUpgradePromotionDialogFragment()
            fragment.setListener(listener)

            return fragment
        }
    }


    fun setListener(listener: DeviceUpgradePromotionDialogFragment.DeviceUpgradeListener?) {
        this.listener = listener
    }

    /**
     * Replaces the list reference; it reaches the adapter only if called before onViewCreated.
     */
    fun setDevices(devices: ArrayList<UpgradeDevice>) {
        this.devices = devices
    }

    /** The device listed at [position], if any. */
    fun upgradeDevice(position: Int): UpgradeDevice? = devices.getOrNull(position)

    /**
     * Inside apply, the bare adapter refers to the RecyclerView's property, so the also block
     * saves the same instance into the fragment's own field as well.
     */
    private fun setupRecycler() {
        binding.rvDeviceUpgradePromotion.apply {
            showView()
            layoutManager = LinearLayoutManager(ForesightApplication.getAppContext(), LinearLayoutManager.VERTICAL, false)
            adapter = UpgradeDeviceAdapter(devices, this@DeviceUpgradePromotionDialogFragment)
                .also { this@DeviceUpgradePromotionDialogFragment.adapter = it }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UpgradeDialogBinding.inflate(layoutInflater)

        // Back presses and outside touches do not dismiss; only the close button or an online
        // device tap does.
        setCancelable(false)

        rootView = binding.root

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()

        binding.apply {
            closeButton.apply {
                setOnClickListener {
                    // The dialog is dismissed first, then onUpgradeRequested runs; a null listener
                    // means only the dismissal happens.
                    this@DeviceUpgradePromotionDialogFragment.dismiss()
                    listener?.onUpgradeRequested()
                }
            }
        }
    }

    /**
     * Adds the fragment with a plain add and commit. If the commit throws IllegalStateException,
     * the error is swallowed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: IllegalStateException){

        }
    }

    /**
     * Nothing happens when the fragment has no activity. When online, the dialog is dismissed even
     * if the host is not a HomeActivity. When offline, it stays open behind the dialog the
     * BaseActivity shows.
     */
    override fun onUpgradeDeviceClicked(position: Int) {
        activity?.let { fragmentActivity ->
            when (NetworkUtils.isNetworkAvailable(fragmentActivity)) {
                true -> {
                    when (fragmentActivity) {
                        is HomeActivity -> fragmentActivity.showUpgradeDevice(position)
                    }

                    this@DeviceUpgradePromotionDialogFragment.dismiss()

                }
                false -> {
                    when (fragmentActivity) {
                        is BaseActivity -> fragmentActivity.showPremiumReportsHistoryDialog()
                    }

                }
            }
        }
    }

    override fun getTheme() = R.style.FullScreenDialog

    fun clearViews() {
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * The empty default body lets implementers skip the callback.
     */
    interface DeviceUpgradeListener {
        fun onUpgradeRequested() {}
    }
}
