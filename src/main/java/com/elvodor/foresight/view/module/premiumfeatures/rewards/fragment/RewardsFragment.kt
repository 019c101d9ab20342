/*
 * Shows the user's rewards points balance and lets them start redeeming it. On view creation it
 * gets a RewardsViewModel, requests the balance, observes the result and wires the redeem button.
 * refreshData either draws a fixed free-user layout or, when online, shows a loading indicator and
 * asks the view model to load; onDataLoaded hides the indicator, stores the RewardsBalance and
 * calls updateViews. updateViews switches between a below-threshold layout and a redeemable
 * layout, then redraws the progress ring. The stored rewardsBalance feeds every text formatter and
 * is passed to RedeemPointsActivity, and several lifecycle events trigger another refresh.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.GetRewardsBalanceResponse
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.RewardsBalance
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.premiumfeatures.rewards.RedeemPointsActivity
import com.elvodor.omronconnect.R
import jd.AppUtils
import jd.formatNumber
import jj.RewardsViewModel
import nb.FragmentRewardsBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import app.analytics.AnalyticsTracker
import y9.Resource

class RewardsFragment : BaseFragment() {
    private var _binding: FragmentRewardsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!
    private var viewModel: RewardsViewModel? = null
    /**
     * Holds the last balance received, or null until a load succeeds; a response without data
     * leaves it unchanged.
     */
    private var rewardsBalance: RewardsBalance? = null

    companion object {
        fun newInstance() = RewardsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment rather than to the host activity, so the view model lives as
        // long as the fragment does.
        viewModel = ViewModelProvider(this)[RewardsViewModel::class.java]
        // loadBalance runs before observeData attaches the observer; LiveData hands its latest
        // value to a new active observer, so an early result is still delivered.
        refreshData()
        observeData()
        setupListeners()
    }

    private fun refreshData() {
        // Free users never hit the network. A null viewModel makes this comparison false, so it
        // falls through to the loading path.
        if (viewModel?.isFreeUser() == true) {
            showFreeUserState()
        } else {
            getBaseActivity().apply {
                if (!NetworkUtils.isConnected(this)) {
                    val errorMessage = getString(R.string.def_network_error)
                    showMessage(errorMessage)
                    // This return leaves refreshData itself, because apply is inline, so no
                    // indicator is shown and no load is started.
                    return
                }
                showLoadingIndicator()
                viewModel?.loadBalance(this)
            }
        }
    }

    private fun observeData() {
        viewModel?.resultLiveData?.observe(viewLifecycleOwner, Observer(::onDataLoaded))
    }

    private fun onDataLoaded(liveData: Resource<GetRewardsBalanceResponse>) {
        (getContainerActivity() as HomeActivity).hideLoadingIndicator()
        // Only a response with a non-null inner payload updates the screen; otherwise the previous
        // views stay as they are.
        liveData.data?.data?.let {
            rewardsBalance = it
            updateViews()
        }
    }

    private fun updateViews() {
        // The layout toggles are skipped when the view is gone, but updateCircularProgress below
        // runs outside this guard.
        view?.apply {
            binding.viewCircularProgressWrap.show()

            rewardsBalance?.let {
                // If rewardsCalculation or its points is null, neither branch runs and visibility
                // keeps its previous state. For example, a balance of 450 against 500 points shows
                // the balance section and the landing message, while 600 shows the redeem section.
                it.rewardsCalculation?.points?.let { points ->
                    // Points can only be redeemed once the balance reaches the required amount
                    val hasValidBalance = it.balance >= points
                    if (!hasValidBalance) {
                        setRedeemPointsVisible(false)
                        setRewardsBalanceVisible(true)
                        updateBalanceMessage(false)
                        updateBalanceText()
                    } else {
                        setRedeemPointsVisible(true)
                        setRewardsBalanceVisible(false)
                        updateBalanceMessage(true)
                        updateBalanceViews()
                    }
                }
            }
        }
        updateCircularProgress()
    }

    private fun updateBalanceViews() {
        // toInt truncates any fractional balance before formatting.
        binding.tvRewardsBalance.text = formatNumber(rewardsBalance?.balance?.toInt())
        binding.tvWorthPoints.text = resources.getString(
            R.string.rewards_worth_label, AppUtils.getCurrencySymbol(getCurrency())
                .plus(formatNumber(viewModel?.getPointsValue()))
        )
        binding.tvWorthAmount.text =
            AppUtils.getCurrencySymbol(getCurrency())
                .plus(viewModel?.getDisplayValue(rewardsBalance))
        // The minimum worth is always the currency symbol followed by "0".
        binding.tvMinimumWorth.text =
            AppUtils.getCurrencySymbol(getCurrency()).plus("0")
    }

    private fun updateCircularProgress() {
        binding.layoutCircular.circularProgress.beginAngle = -90f
        viewModel?.getProgress()?.toFloat()?.let {
            binding.layoutCircular.circularProgress.setPresentArcValues(it)
        }

        binding.seekbarRewards.apply {
            // Progress is converted to Float and then to Int, dropping any fraction; the seekbar
            // is disabled so it only displays.
            viewModel?.getProgress()?.let { progress = it.toFloat().toInt() }
            isEnabled = false
        }

        binding.layoutCircular.tvMilestone.text =
            String.format(
                resources.getString(R.string.rewards_balance_milestone),
                AppUtils.getCurrencySymbol(getCurrency())
                    .plus(viewModel?.getDisplayValue(rewardsBalance))
            )
        // Marks the milestone text as a heading for screen readers.
        ViewCompat.setAccessibilityHeading(binding.layoutCircular.tvMilestone, true)
        binding.layoutCircular.tvCurrentPoints.text =
            formatNumber(viewModel?.getTotalPoints())
    }

    private fun updateBalanceMessage(hasValidBalance: Boolean) {
        view?.apply {
            // Each branch writes a different TextView, so the TextView that is not chosen keeps
            // whatever text it had before.
            if (!hasValidBalance) {
                binding.tvBalanceLanding.text =
                    String.format(
                        resources.getString(R.string.rewards_balance_landing),
                        formatNumber(rewardsBalance?.rewardsCalculation?.points?.toInt())
                    )
            } else {
                val totalPoints = formatNumber(viewModel?.getTotalPoints())
                binding.tvBalPointsMsg.text = String.format(
                    resources.getString(R.string.rewards_balance_message), totalPoints,
                    AppUtils.getCurrencySymbol(getCurrency())
                        .plus(viewModel?.getDisplayValue(rewardsBalance))
                )

            }
        }
    }

    private fun setRedeemPointsVisible(set: Boolean) {
        view?.apply {
            if (set) {
                binding.llRedeemPoints.show()
            } else {
                binding.llRedeemPoints.hide()
            }
        }
    }

    private fun setRewardsBalanceVisible(set: Boolean) {
        view?.apply {
            if (set) {
                binding.llRewardsBalance.show()
            } else {
                binding.llRewardsBalance.hide()
            }
        }
    }

    private fun showFreeUserState() {
        val charDataMessage = String.format(
            resources.getString(R.string.free_user_redeem_points_instruction),
            viewModel?.getMinimumRedeemPoints()
        )
        binding.llRedeemPoints.show()
        binding.tvWorthPoints.hide()
        binding.tvBalPointsMsg.hide()
        binding.seekbarRewards.hide()
        binding.lytProgressValue.hide()
        binding.tvRedeemPoints.hide()
        // Free users see a fixed "0" instead of a loaded balance.
        binding.tvRewardsBalance.text = "0"
        binding.tvRedeemPointsInstruction.show()
        // Joins the two instruction texts with a blank line between them.
        binding.tvRedeemPointsInstruction.text = String.format(
            "%s\n\n%s",
            resources.getString(R.string.free_user_reward_points_instruction),
            charDataMessage
        )
    }

    private fun onRedeemClick(view: View) {
        AnalyticsTracker.trackEvent(
            "REWARDS_BALANCE_SCREEN",
            "REWARDS_REDEEM_POINT_ACTION"
        )
        getBaseActivity().apply {
            activityResultLauncher.launch(
                Intent(this, RedeemPointsActivity::class.java).apply {
                    // This is the same value 1 that onFragmentActivityResult checks before
                    // refreshing.
                    putExtra("requestCode", 1)
                    // Passes the last loaded balance, which is null if no load has succeeded yet.
                    putExtra("REWARDS_BALANCE", rewardsBalance)
                })
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Refreshes only while the fragment is attached, because refreshData uses the activity and
        // resources.
        if (isAdded){
            refreshData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads each time the fragment is shown again after being hidden.
        if (!hidden) {
            refreshData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onFragmentActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Other request codes and cancelled results are ignored, so nothing is reloaded for them.
        if (requestCode == 1 &&
            resultCode == Activity.RESULT_OK
        ) {
            refreshData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupListeners() {
        binding.tvRedeemPoints.setOnClickListener(::onRedeemClick)
    }

    private fun updateBalanceText() {
        binding.tvRedeemBalance.text = formatNumber(rewardsBalance?.balance?.toInt())
    }

    private fun getCurrency(): String {
        // Falls back to "USD" until a balance that carries a currency has been loaded.
        return rewardsBalance?.rewardsCalculation?.currency ?: "USD"
    }
}
