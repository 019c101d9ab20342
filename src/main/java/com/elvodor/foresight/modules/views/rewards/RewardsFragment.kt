/*
 * Shows the user's rewards balance. onViewCreated gets a RewardsBalanceViewModel, asks it for the
 * balance when the network is available (otherwise it shows a full-screen error dialog), and
 * observes balanceResult for the lifetime of the view. Each response that carries data is stored
 * in rewardsBalance. updateViews then compares the balance with the reward's required points to
 * show either the redeem section or the balance section, and refreshes the progress arc and seek
 * bar. The same fetch runs again when the fragment becomes visible, is unhidden, or
 * RedeemPointsActivity returns RESULT_OK. Currency labels use the stored balance's currency and
 * fall back to "USD".
 */
package com.elvodor.foresight.modules.views.rewards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.network.response.ApiResult
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsBalanceResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsBalance
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getCurrencySymbol
import com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import app.analytics.AnalyticsTracker

class RewardsFragment : BaseFragment() {

    companion object {
        /**
         * Creates an instance of RewardsFragment
         * @return RewardsFragment
         */
        fun create(): RewardsFragment {
            return RewardsFragment()
        }
    }

    /**
     * Null until onViewCreated, so every viewModel?. call made earlier does nothing.
     */
    private var viewModel: RewardsBalanceViewModel? = null
    /**
     * Latest balance delivered by the observer, null until the first response with data. It is
     * read by the label helpers and handed to RedeemPointsActivity.
     */
    private var rewardsBalance: RewardsBalance? = null

    /**
     * set balance section visibility
     *
     * @param isVisible visible [Boolean]
     * @return unit
     */
    private fun setBalanceSectionVisible(isVisible: Boolean) {
        // Does nothing when the fragment has no view, so it is safe to call after the view is
        // destroyed.
        view?.let {
            if (isVisible)
                it.findViewById<LinearLayoutCompat>(ViewIds.ll_rewards_balance).show()
            else
                it.findViewById<LinearLayoutCompat>(ViewIds.ll_rewards_balance).hide()
        }
    }

    /**
     * set redeem section visible
     *
     * @param isVisible visible [Boolean]
     * @return unit
     */
    private fun setRedeemSectionVisible(isVisible: Boolean) {
        view?.let {
            if (isVisible)
                it.findViewById<LinearLayoutCompat>(ViewIds.ll_redeem_points).show()
            else
                it.findViewById<LinearLayoutCompat>(ViewIds.ll_redeem_points).hide()
        }
    }

    /**
     * update points message
     *
     * @param pointsAreHigherThanReward true if the balance reaches the points required for a reward
     * @return unit
     */
    private fun updatePointsMessage(pointsAreHigherThanReward: Boolean) {
        view?.let {
            // The two branches write to different text views: tv_bal_points_msg gets the points to
            // the next reward plus its cash value, and tv_points_msg gets the reward's required
            // points.
            if (pointsAreHigherThanReward) {
                val balanceFormatted =
                    UnitConverter.formatWithCommas(viewModel?.getPointsToNextReward())
                it.findViewById<AppCompatTextView>(ViewIds.tv_bal_points_msg).text =
                    String.format(
                        it.resources.getString(R.string.rewards_balance_message),
                        balanceFormatted,
                        "${getCurrencySymbol(getCurrencyCode())}${viewModel?.getCashValue(rewardsBalance)}"
                    )
            } else {
                val balanceFormatted = UnitConverter.formatWithCommas(rewardsBalance?.rewardsCalculation?.points?.toInt())
                it.findViewById<AppCompatTextView>(ViewIds.tv_points_msg).text =
                    String.format(
                        it.resources.getString(R.string.rewards_balance_landing),
                        balanceFormatted
                    )
            }
        }
    }

    /**
     * start fetch rewards balance process
     *
     * @return unit
     */
    private fun fetchRewardsBalance() {
        val hostingActivity = requireBaseActivity()
        // When offline, no request is made and the loading indicator is never shown, so the
        // observer has nothing to hide.
        if (!isNetworkAvailable(hostingActivity)) {
            val message = hostingActivity.getString(R.string.def_network_error)
            hostingActivity.showFullScreenDialog(message)
        } else {
            // The indicator is hidden only in the observer's onChanged, so each fetch relies on
            // balanceResult emitting afterwards.
            hostingActivity.showLoadingIndicator()
            // Results come back through balanceResult, not through a return value.
            viewModel?.observeBalance(hostingActivity)
        }
    }

    /**
     * get the stored currency code for the rewards balance
     *
     * @return currency code
     */
    private fun getCurrencyCode(): String {
        val rewardsCalculation = rewardsBalance?.rewardsCalculation
        // Returns "USD" when there is no rewards calculation or its currency is null.
        rewardsCalculation?.let {
            return it.currency ?: "USD"
        } ?: return "USD"
    }

    /**
     * observe rewards balance result
     *
     * @return unit
     */
    private fun observeRewardsBalance() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and a fresh one is
        // added for each new view. It is registered after the first fetch, which still works
        // because LiveData delivers its latest value to an observer when it becomes active.
        viewModel?.balanceResult?.observe(viewLifecycleOwner, object :
            Observer<ApiResult<GetRewardsBalanceResponse>> {
            override fun onChanged(data: ApiResult<GetRewardsBalanceResponse>?) {
                (getActivityAs<BaseActivity>() as HomeActivity).hideLoadingIndicator()
                // A response without data leaves the previous balance and the views unchanged.
                data?.responseBody?.data?.let {
                    rewardsBalance = it
                    updateViews()
                }
            }

        })
    }

    /**
     * set up click listener for redeem now button
     *
     * @return unit
     */
    private fun setupRedeemButton() {
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_redeem_points).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction(
                "REWARDS_BALANCE_SCREEN",
                "REWARDS_REDEEM_POINT_ACTION"
            )
            val intent = Intent(getBaseActivity(), RedeemPointsActivity::class.java)
            // Sends whatever balance is stored, which is null if no response has arrived yet.
            intent.putExtra("REWARDS_BALANCE", rewardsBalance)
            // Request code 1 is the one onActivityResult checks before refetching.
            startActivityForResult(intent, 1)
        }
    }

    private fun updateProgressBar() {
        requireView().findViewById<CircleArcProgressView>(ViewIds.progress_rewards)
            .beginAngle = -90f
        // When the view model has no progress value, the arc keeps its previous value.
        viewModel?.getPointsProgress()?.let {
            val value = it.toFloat()
            requireView().findViewById<CircleArcProgressView>(ViewIds.progress_rewards)
                .setPresentArcValues(value)
        }

        // The seek bar mirrors the same progress as an Int and is disabled, so it only displays
        // the value and cannot be dragged.
        requireView().findViewById<AppCompatSeekBar>(ViewIds.seekbar_rewards)?.let {
            viewModel?.getPointsProgress()?.let { progress ->
                it.progress = progress.toInt()
            }
            it.isEnabled = false
        }

        //set the points to redeem label
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_points_label).apply {
            // The milestone label combines the currency symbol with the cash value the view model
            // computes from the stored balance.
            text = String.format(
                resources.getString(R.string.rewards_balance_milestone),
                "${getCurrencySymbol(getCurrencyCode())}${viewModel?.getCashValue(rewardsBalance)}"
            )
        }
        //set value of points to next reward
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_points).apply {
            text = UnitConverter.formatWithCommas(viewModel?.getPointsToNextReward())
        }
    }

    /**
     * Used only in the redeem state, when the balance has reached the reward's points.
     */
    private fun updateBalanceViews() {
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_balance).apply {
            text = UnitConverter.formatWithCommas(rewardsBalance?.balance?.toInt())
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.tv_worth_points).apply {
            val worthCalPoints = UnitConverter.formatWithCommas(viewModel?.getBalanceCashValue())
            text = resources.getString(
                R.string.rewards_worth_label,
                "${getCurrencySymbol(getCurrencyCode())}${worthCalPoints}"
            )
        }

        // The cash value of the reward labels the end of the progress bar, and a zero amount in
        // the same currency labels its start.
        val priceString =
            "${getCurrencySymbol(getCurrencyCode())}${viewModel?.getCashValue(rewardsBalance)}"
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_pbend).apply {
            text = priceString
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.tv_pbstart).apply {
            text = "${getCurrencySymbol(getCurrencyCode())}${0}"
        }
    }

    /**
     * Used only in the balance state, when the balance is still below the reward's points.
     */
    private fun updateTotalBalance() {
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_total_balance).apply {
            text = UnitConverter.formatWithCommas(rewardsBalance?.balance?.toInt())
        }
    }

    private fun updateViews() {
        view?.let {
            // Shown on every update, even when no calculation is available.
            it.findViewById<View>(ViewIds.view_circular_progress).show()
            rewardsBalance?.let { balance ->
                val calc = balance.rewardsCalculation
                // Without a rewards calculation, neither section is toggled, but the progress bar
                // is still refreshed below.
                calc?.let { rewardsCalculation ->
                    if (balance.balance < rewardsCalculation.points) {
                        setRedeemSectionVisible(false)
                        setBalanceSectionVisible(true)
                        updatePointsMessage(false)
                        updateTotalBalance()
                    } else {
                        setRedeemSectionVisible(true)
                        setBalanceSectionVisible(false)
                        updatePointsMessage(true)
                        updateBalanceViews()
                    }
                }
            }

        }
        // Outside the view?.let, and it uses requireView, which throws if there is no view, so
        // updateViews must only run while the view exists.
        updateProgressBar()
    }

    /**
     * when the view is become visible to the user
     *
     * @return unit
     */
    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Skips the fetch when the fragment is not attached, because fetchRewardsBalance needs the
        // hosting activity.
        if (isAdded) {
            fetchRewardsBalance()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment again reloads the balance.
        if (!hidden) {
            fetchRewardsBalance()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model and its balanceResult outlive a
        // recreated view.
        viewModel = ViewModelProvider(this).get(RewardsBalanceViewModel::class.java)
        fetchRewardsBalance()
        observeRewardsBalance()
        setupRedeemButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from RedeemPointsActivity reloads the balance, since redeeming
        // changes it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            fetchRewardsBalance()
        }
    }

    /**
     * Inflates and uses the fragment_rewards.xml file to create a view hierarchy
     *
     * @param inflater The inflater used to inflate the fragment_rewards.xml file.
     * @param container The parent view that the fragment UI will be attached to.
     * @param savedInstanceState If the current state of the fragment is being re-created from a previous state, this is the state.
     *
     * @return The view hierarchy of the current state of the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_rewards, container, false)
    }
}
