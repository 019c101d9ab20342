/*
 * Shows the premium access screen for users without cloud access and runs the purchase flow from
 * its single button. onCreateView wires up two fragment-scoped view models: NonCloudHGViewModel
 * backs the data-bound layout, and SubscriptionPurchaseViewModel is attached to the host
 * HomeActivity before its result LiveData is observed. A click on the allow-cloud button, when a
 * network is available, shows the activity's loading indicator and calls setProgressVisible; the
 * observer later hides that indicator. On a successful result the menu state is refreshed, the
 * home navigation is rebuilt and the rewards screen is opened from either the bottom bar or the
 * overflow menu.
 */
package com.elvodor.foresight.modules.views.noncloud

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.network.response.ApiResult
import app.databinding.AbstractNoncloudBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel
import com.elvodor.omronconnect.R

class NonCloudHGFragment : BaseFragment() {

    private lateinit var homeActivity: HomeActivity
    private lateinit var nonCloudHGViewModel: NonCloudHGViewModel
    private lateinit var subscriptionViewModel: SubscriptionPurchaseViewModel
    /**
     * Holds the id of the last menu item whose localized title matched the rewards title, and -1
     * means none was found; it is never reset, so a match from an earlier call persists.
     */
    private var rewardsMenuId = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast makes HomeActivity the only host this fragment works with; any other activity
        // throws ClassCastException here.
        homeActivity = context as HomeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        nonCloudHGViewModel = ViewModelProvider(this).get(NonCloudHGViewModel::class.java)
        val binding: AbstractNoncloudBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_non_cloud_hg, container, false)
        binding.lifecycleOwner = this
        binding.setViewModel(nonCloudHGViewModel)

        showPremiumAccessTitle()
        // Must run before the button is bound and the result is observed, because both use the
        // lateinit subscriptionViewModel.
        initSubscriptionViewModel()
        binding.root.bindAllowCloudButton()
        observeSubscriptionResult()

        return binding.root
    }

    private fun showPremiumAccessTitle() {
        val activity = requireBaseActivity()
        activity.setupActionButton(false)
        activity.setToolbarTitle(activity.getString(R.string.non_cloud_premium_access_title))
    }

    private fun initSubscriptionViewModel() {
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionPurchaseViewModel::class.java)
        subscriptionViewModel.attachActivity(homeActivity)
    }

    /**
     * Compares each home menu item's localized name with the rewards title string; every match
     * overwrites the field, so the last match wins.
     */
    private fun resolveRewardsMenuId(): Int {
        for (optionsItem in homeActivity.getMenuItems()) {
            val menuTitle: String = optionsItem.name.getLocalizedString()
            if (menuTitle == homeActivity.getString(R.string.menu_rewards_title)) {
                rewardsMenuId = optionsItem.id
            }
        }
        return rewardsMenuId
    }

    private fun observeSubscriptionResult() {
        // Observed with the fragment's view lifecycle as owner. If subscriptionResult()
        // returns null, no observer is added and the loading indicator is never hidden here.
        subscriptionViewModel.getApiResultLiveData()?.observe(viewLifecycleOwner, object : Observer<ApiResult<BaseResponseBody>> {
            override fun onChanged(result: ApiResult<BaseResponseBody>?) {
                result?.let {
                    if (it.isSuccess) {
                        nonCloudHGViewModel.refreshSubscriptionState()
                        homeActivity.setupBottomNavigation()
                        homeActivity.setMenuSetUp(true)

                        // Rewards in the bottom bar is selected by id; otherwise the overflow list
                        // is searched and onOverflowItemClick is called for each entry whose
                        // localized title matches.
                        if (resolveRewardsMenuId() != -1) {
                            val bottomNavigation: BottomNavigationView = homeActivity.findViewById(ViewIds.bottom_navigation)
                            bottomNavigation.setSelectedItemId(rewardsMenuId)
                        } else {
                            for (overflowItem in homeActivity.getHomeViewModel().getSecondaryMenuItems()) {
                                val overflowTitle: String = overflowItem.name.getLocalizedString()
                                if (overflowTitle == homeActivity.getString(R.string.menu_rewards_title)) {
                                    homeActivity.onOverflowItemClick(overflowItem)
                                }
                            }
                        }
                    } else {
                        // A failed result shows its error message with a localized OK button.
                        homeActivity.showErrorDialog(it.errorMessage, okayText = getString(R.string.def_ok))
                    }
                }
                // Runs for success, failure and a null emission alike, closing the indicator
                // opened in allowCloudAccess.
                homeActivity.hideLoadingIndicator()
            }
        })
    }

    private fun allowCloudAccess() {
        // Without a network only the access dialog is shown, and no loading indicator is opened.
        if (homeActivity.isNetworkAvailable()) {
            homeActivity.showLoadingIndicator()
            subscriptionViewModel.setProgressVisible()
        } else {
            homeActivity.showAccessDialog()
        }
    }

    private fun View.bindAllowCloudButton() {
        val allowCloudButton: AppCompatButton = findViewById(ViewIds.btn_allow_cloud)
        allowCloudButton.setOnClickListener {
            allowCloudAccess()
        }
    }

}
