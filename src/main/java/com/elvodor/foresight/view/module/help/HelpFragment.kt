/*
 * Shows help tiles in a grid inside HomeActivity. HelpViewModel loads the items, and an observer
 * on its LiveData builds a new layout manager and adapter on every emission. A local broadcast
 * with the refresh action makes the view model load the items again, which reaches the grid
 * through the same observer. The host toolbar and bottom navigation are updated whenever the
 * fragment is visible.
 */
package com.elvodor.foresight.view.module.help

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import databinding.HelpBinding
import decoration.SpacingItemDecoration
import help.HelpItemAdapter
import help.HelpViewModel

class HelpFragment : BaseFragment() {
    private var binding: HelpBinding? = null
    private lateinit var helpViewModel: HelpViewModel

    companion object

    /**
     * The receiver is only registered in onViewCreated, after helpViewModel has been initialized
     * in onCreateView.
     */
    private var refreshReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            helpViewModel.loadHelpItems(requireContext())
        }
    }

    /**
     * LocalBroadcastManager delivers only in-process broadcasts whose action matches this filter.
     */
    private fun registerRefreshReceiver(){
        refreshReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(it,
                IntentFilter(
                    "HELP_TILE_REFRESH_RECEIVER"
                )
            )
        }
    }

    private fun configureToolbar() {
        (containerActivity as HomeActivity).setToolbarIconVisible(false)
        (containerActivity as HomeActivity).setToolbarMenuVisible(false)
        requireBaseActivity().setToolbarTitle(R.string.help_screen_title)
        requireBaseActivity().setBackButtonVisible(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        helpViewModel = ViewModelProvider(this).get(HelpViewModel::class.java)

        binding = HelpBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and then nulling the field means a later registerRefreshReceiver call does
        // nothing.
        refreshReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        refreshReceiver = null
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The toolbar and bottom navigation belong to the host, so both are reapplied each time
        // this fragment is shown.
        if (!hidden) {
            configureToolbar()
            (containerActivity as HomeActivity).updateBottomNavigation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isHidden) {
            configureToolbar()
            (containerActivity as HomeActivity).updateBottomNavigation()
        }
        observeItems()
        // getDimension returns pixels as a float, and toInt truncates it; for example, 8.75
        // becomes 8.
        getBinding().recyclerView?.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimension(R.dimen.margin_help_item_decoration)
                    .toInt()
            )
        )
        // The observer is attached before this first load, so its result fills the grid.
        helpViewModel.loadHelpItems(requireContext())
        registerRefreshReceiver()
    }

    private fun getBinding() = binding!!

    private fun observeItems() {
        // Each new list replaces both the layout manager and the adapter, so the grid is rebuilt
        // from scratch. The column count comes from resources and can differ by configuration.
        helpViewModel.getHelpItems().observe(
            this,
            { helpItems ->
                getBinding().recyclerView.layoutManager = GridLayoutManager(
                    context,
                    resources.getInteger(R.integer.help_column_count)
                )
                getBinding().recyclerView.adapter =
                    HelpItemAdapter(
                        requireContext(),
                        helpItems
                    )
            })
    }

}
