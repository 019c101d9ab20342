/*
 * Dialog pinned full width to the bottom of the screen that shows overflow home menu entries in a
 * four-column grid and passes taps and dismissal to a HomeMenuHelper.OverflowCallback.
 * onCreateView inflates the landscape layout only on a tablet in landscape, otherwise the portrait
 * one. onViewCreated then sets the grid, dividers and adapter on whichever recycler view that
 * layout has. Before the adapter is built, the historical insights entry is marked non-premium
 * when the premium feature and the open-to-all flag are both on.
 */
package com.elvodor.foresight.view.module.home.menu

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.utility.parser.models.HomeMenuItem
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import ih.HomeMenuHelper
import nb.OverflowMenuLandscapeBinding
import nb.OverflowMenuPortraitBinding
import rc.PremiumReportsChecker
import sc.FeatureFlags

/**
 * Create through Factory.create, which sets the callback and retainInstance. The system recreates
 * it after the process is gone with no arguments, and then it has no entries.
 */
class OverflowMenuDialogFragment(private val subMenuItems : ArrayList<HomeMenuItem> = arrayListOf()) : DialogFragment() {
    /**
     * Holds either the landscape or the portrait binding, hence the common ViewBinding type; it is
     * cleared in onDestroyView.
     */
    private var _binding: ViewBinding? = null
    private var rootView: View? = null
    /**
     * Null when the fragment is built without Factory.create; every use here is null-safe.
     */
    private var overflowCallback : HomeMenuHelper.OverflowCallback? = null
    /**
     * Set by updateOrientation just before the layout is chosen.
     */
    private var isLandscape: Boolean = false

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.OverflowMenuDialog
        )
    }

    /**
     * The landscape binding's recyclerView can be null. In that case the portrait cast fails and
     * the result is null, so callers must handle null.
     */
    private fun getRecyclerView() : RecyclerView? {
        val binding = binding
        return if (binding is OverflowMenuLandscapeBinding && binding.recyclerView != null) {
            return (binding as OverflowMenuLandscapeBinding).recyclerView
        } else {
            (binding as? OverflowMenuPortraitBinding)?.recyclerView
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only a BaseActivity host gets a layout inflated, since the tablet check comes from
        // BaseActivity.isTablet.
        val activity = activity as? BaseActivity

        if (activity != null) {
            updateOrientation()
            _binding = if (isLandscape && activity.isTablet) {
                OverflowMenuLandscapeBinding.inflate(inflater, container, false)
            } else OverflowMenuPortraitBinding.inflate(inflater, container, false)
        }

        // A transparent window background lets the layout's own background shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rootView = binding.root
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback hears about every dismissal, whether an item was tapped or the dialog was
        // cancelled.
        overflowCallback?.onOverflowDismissed()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.apply {
            // Applied in onStart, when the dialog window exists: full width, content height,
            // anchored to the bottom.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        getRecyclerView()?.apply {
            // Four entries per row. A null recycler view leaves each of these steps without
            // effect.
            layoutManager = GridLayoutManager(this@OverflowMenuDialogFragment.context, 4)
        }
        // One decoration per direction gives lines between both rows and columns; both use the
        // shared divider shape when a context is present.
        val horizontalDividerItemDecoration =  DividerItemDecoration(context, RecyclerView.HORIZONTAL)
        val verticalDividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
        context?.apply {
            val dividerDrawable = getDrawable(R.drawable.shape_overflow_menu_divider)
            dividerDrawable?.let {
                horizontalDividerItemDecoration.setDrawable(it)
                verticalDividerItemDecoration.setDrawable(it)
            }
        }

        getRecyclerView()?.addItemDecoration(horizontalDividerItemDecoration)
        getRecyclerView()?.addItemDecoration(verticalDividerItemDecoration)

        // Open to All Feature Flag(Historical Insights)
        val isEnableHistoricalMenu = UserDataManager.isPremiumFeatureAvailable() && FeatureFlags.isHistoricalInsightsOpenToAll()

        // This changes the HomeMenuItem objects themselves, which are the ones in the list given
        // to create, so the caller's entries change too.
        if (isEnableHistoricalMenu) {
            for (menuItem in subMenuItems) {
                if (menuItem.rootViewController == "com.elvodor.foresight.view.module.premiumfeatures.historicalinsights.HistoricalInsightsFragment") {
                    menuItem.premium = false
                }
            }
        }

        // Reports show as enabled only when the reports checker and the premium feature both allow
        // it.
        getRecyclerView()?.adapter = HomeMenuHelper(subMenuItems, overflowCallback, isReportsEnabled = PremiumReportsChecker(requireContext()).isEnabled && UserDataManager.isPremiumFeatureAvailable())
    }

    /**
     * Reads the application context's configuration, not the fragment's, so the result follows the
     * current orientation whatever the host is.
     */
    fun updateOrientation() {
        val wm = ForesightApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        val rotation = wm.defaultDisplay.rotation
        // Rotation is relative to the display's natural orientation, so the configuration's
        // orientation decides instead.
        isLandscape = ForesightApplication.getAppContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * create is the only place the callback is set here. retainInstance keeps this instance, with
     * its list and callback, across configuration changes.
     */
    companion object Factory {
        fun create(subMenuItems : ArrayList<HomeMenuItem>, overflowCallback : HomeMenuHelper.OverflowCallback) : OverflowMenuDialogFragment {
            val overFlowMenuDialogFragment = OverflowMenuDialogFragment(subMenuItems)
            overFlowMenuDialogFragment.overflowCallback = overflowCallback
            overFlowMenuDialogFragment.retainInstance = true
            return overFlowMenuDialogFragment
        }
    }
}
