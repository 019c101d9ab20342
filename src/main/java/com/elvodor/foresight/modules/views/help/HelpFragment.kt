/*
 * Shows the help tiles as a grid. HelpViewModel loads the options, and the observer installs a new
 * grid layout manager and HelpAdapter on each emission. A local broadcast on
 * HELP_TILE_REFRESH_RECEIVER asks the view model to load again. The view model is created in
 * onCreateView, before onViewCreated observes it, loads options and registers the receiver that
 * calls it, and the receiver is unregistered and dropped in onDestroy. The toolbar title and
 * action button are set whenever the fragment becomes visible, both at view creation and when it
 * is unhidden.
 */
package com.elvodor.foresight.modules.views.help

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.help.model.HelpOption
import com.elvodor.foresight.global.utils.uicomponents.SpacingItemDecoration
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R

internal class HelpFragment : BaseFragment() {

    private lateinit var helpViewModel: HelpViewModel

    companion object

    /**
     * Reloads through helpViewModel, which is lateinit. A broadcast can only be handled after
     * onCreateView has run, and registering in onViewCreated keeps that order.
     */
    private var refreshReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            helpViewModel.loadHelpOptions(requireContext())
        }
    }

    //Register for refresh requests
    private fun registerRefreshReceiver() {
        refreshReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(it, IntentFilter("HELP_TILE_REFRESH_RECEIVER"))
        }
    }

    private fun observeHelpItems() {
        // Observed with the fragment itself as lifecycle owner, so updates continue until the
        // fragment is destroyed, not just until its view is. The view?. lookups turn an emission
        // that arrives with no view into a no-op.
        helpViewModel.helpOptions.observe(this, object : Observer<List<HelpOption>> {
            override fun onChanged(helpItems: List<HelpOption>) {
                view?.findViewById<RecyclerView>(ViewIds.rv_help)?.let {
                    // The column count comes from a resource integer, so it can differ by
                    // configuration. Each emission replaces the layout manager and adapter
                    // outright instead of updating them.
                    it.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.help_column_count))
                }
                view?.findViewById<RecyclerView>(ViewIds.rv_help)?.let {
                    it.adapter = HelpAdapter(requireContext(), helpItems)
                }
            }
        })
    }

    private fun setupToolbar() {
        (activityAs as HomeActivity).refreshVisible = false
        (activityAs as HomeActivity).setToolbarIconVisible(false)
        requireBaseActivity().also {
            it.setTitleText(R.string.help_screen_title)
            it.setupActionButton(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        helpViewModel = ViewModelProvider(this)[HelpViewModel::class.java]
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onDestroy() {
        // Release BroadCastReceiver
        super.onDestroy()
        refreshReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        // Cleared after unregistering, so any later registerRefreshReceiver call registers
        // nothing.
        refreshReceiver = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again by a hide/show transaction does not get onViewCreated, so its
        // toolbar is set up here when it becomes visible.
        if (!hidden) setupToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isHidden) setupToolbar()
        observeHelpItems()
        view?.findViewById<RecyclerView>(ViewIds.rv_help)?.apply {
            // The spacing dimension is in pixels and toInt truncates it, so for example 12.5
            // becomes 12.
            addItemDecoration(SpacingItemDecoration(
                    this@HelpFragment.resources.getDimension(R.dimen.margin_help_item_decoration).toInt()
            ))
        }
        helpViewModel.loadHelpOptions(requireContext())
        // Listen for Help Tile refresh
        registerRefreshReceiver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
