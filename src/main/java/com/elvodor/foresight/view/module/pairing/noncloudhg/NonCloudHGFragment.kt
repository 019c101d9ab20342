/*
 * Shows the premium access screen and starts a subscription purchase when the subscribe button is
 * tapped. onCreateView binds NonCloudHGViewModel to the layout, sets the toolbar title, creates
 * SubscriptionViewModel linked to the host HomeActivity, wires the button and observes the
 * purchase result. A tap checks connectivity, shows the loading indicator and calls purchase. The
 * observed result either marks the view model subscribed and rebuilds the menu selection, or shows
 * an alert, and in both cases hides the indicator.
 */
package com.elvodor.foresight.view.module.pairing.noncloudhg

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R

import nb.FragmentNonCloudHgBinding

import com.elvodor.foresight.global.utils.NetworkUtils

import qk.SubscriptionViewModel

import th.NonCloudHGViewModel

import y9.Resource

/**
 * Displays premium access for Non-Cloud HG subscription.
 */
class NonCloudHGFragment : BaseFragment() {

    private lateinit var homeActivity: HomeActivity
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var nonCloudHGViewModel: NonCloudHGViewModel

    // Declared but not read anywhere in this fragment
    private var lastSelectedIndex = -1

    private var _binding: FragmentNonCloudHgBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a HomeActivity, and every later step relies
        // on this reference.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        nonCloudHGViewModel = ViewModelProvider(this).get(NonCloudHGViewModel::class.java)
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_non_cloud_hg,
                container, false)
        binding.setLifecycleOwner(this)
        binding.setViewModel(nonCloudHGViewModel)

        setPremiumAccessTitle()
        // Must run before observeSubscription, which reads the lateinit subscriptionViewModel.
        initSubscriptionViewModel()
        setupClickListeners(binding.root)
        observeSubscription()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the reference so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)

        // The overflow menu is shown only while this fragment is visible, and the toolbar title is
        // applied again each time it reappears.
        val homeActivity = containerActivity as HomeActivity
        homeActivity.setMenuVisible(!hidden)

        if (!hidden) {
            setPremiumAccessTitle()
        }
    }

    // --- Setup ---------------------------------------------------------------------

    private fun setPremiumAccessTitle() {
        val activity = requireBaseActivity()
        activity.configureToolbar(false)
        val title = activity.getString(R.string.non_cloud_premium_access_title)
        activity.setToolbarTitleText(title)
    }

    // ---- Subscription --------------------------------------------------------------

    private fun initSubscriptionViewModel() {

        subscriptionViewModel = ViewModelProvider(this)
                .get(SubscriptionViewModel::class.java)
        subscriptionViewModel.setActivity(homeActivity)
    }

    private fun observeSubscription() {
        // The fragment's view lifecycle is the owner here. The handler touches only homeActivity
        // and the view models, never binding.
        subscriptionViewModel.getSubscriptionResult()?.observe(viewLifecycleOwner){
            onSubscriptionStateChanged(it)
        }
    }

    private fun onSubscriptionStateChanged(resource: Resource<Boolean?>?) {

        // A null resource skips both branches, but the loading indicator is still hidden below.
        resource?.also { response ->

            when {
                response.isSuccess() -> {

                    nonCloudHGViewModel.onSubscribed()
                    homeActivity.setUpMenuItemsListeners()
                    homeActivity.refreshMenu(true)

                    // We need to go through each item and select the one that matches
                    // the currently displayed view controller.
                    val menuItems = homeActivity.overflowViewModel.getMenuItems()
                    for (menuItem in menuItems) {

                        // For example, if the current root is "HOME", the item whose root is
                        // "HOME" is selected. If it is "MENU_MORE", the first test fails for every
                        // item, so only items matching the overflow view model's selected root are
                        // selected. Both tests run per item, so selectItem can be called for more
                        // than one item.
                        if (!(homeActivity.currentRootViewController == "MENU_MORE")
                                && menuItem.rootViewController ==
                                homeActivity.currentRootViewController) {
                            homeActivity.selectItem(menuItem)
                        }

                        else if (menuItem.rootViewController ==
                                homeActivity.overflowViewModel.getSelectedRootViewController()) {
                            homeActivity.selectItem(menuItem)
                        }
                    }
                }
                else -> {
                    // Any non-success response shows its own message with an OK button.
                    homeActivity.showAlertDialog(message = response.getMessage(),
                            continueButtonTitle = getString(R.string.def_ok))
                }
            }
        }
        homeActivity.hideLoadingIndicator()
    }

    private fun startSubscription() {

        // Without a network, no purchase starts and the loading indicator is never shown, so no
        // result has to hide it.
        if (NetworkUtils.isNetworkAvailable(homeActivity)) {
            homeActivity.showLoadingIndicator()
            subscriptionViewModel.purchase()
        }
        else {
            homeActivity.showNoNetworkDialog()
        }
    }

    // ---- Listeners ----------------------------------------------------------------

    private fun setupClickListeners(view: View) {
        binding.subscribeButton.setOnClickListener { onSubscribeButtonClick(it) }
    }

    /**
     * The clicked view is ignored, and the annotation only silences the unused warning.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onSubscribeButtonClick(view: View) {
        startSubscription()
    }
}
