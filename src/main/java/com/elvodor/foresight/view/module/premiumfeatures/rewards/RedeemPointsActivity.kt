/*
 * Lets the user pick how many gift cards to redeem from a rewards balance passed in the launching
 * intent, shows the points left as cards are added or removed, and sends the redemption through
 * RedeemPointViewModel after the user confirms. The selected count is kept as the text of
 * tvGiftCardCount and parsed back with toInt on every update, while the balance field holds the
 * remaining points. onCreate reads the intent and creates the view model before any display code
 * uses them, and sets the count to "0" before anything parses it. A success result shows a dialog
 * that finishes the screen with RESULT_OK.
 */
package com.elvodor.foresight.view.module.premiumfeatures.rewards

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards.RewardsBalance
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import jj.RedeemPointViewModel
import nb.RedeemPointsBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import app.analytics.AnalyticsTracker
import y9.Resource

class RedeemPointsActivity : BaseActivity(), View.OnClickListener {

    // Assigned in initViewModel
    private lateinit var redeemPointViewModel: RedeemPointViewModel
    /**
     * Copied from the displayed count by updateRedeemState only when that count is nonzero;
     * redeemPoints sends this value.
     */
    private var giftCardCount: Int = 0
    /**
     * Remaining points after the selected cards: taken from the intent's balance in
     * updateBalanceDisplay, then changed by adjustGiftCardPoints.
     */
    private var balance: Long = 0
    /**
     * Cost of one gift card; 0 when the response has no rewardsCalculation.
     */
    private var pointsPerGiftCard: Long = 0
    /**
     * Null when the extra is absent or of another type; the displays then show nothing or fall
     * back.
     */
    private var rewardsBalance: RewardsBalance? = null
    
    private var _binding: RedeemPointsBinding? = null

    /**
     * Throws if used after onDestroy has cleared _binding.
     */
    private val binding get() = _binding!!

    override fun getToolbarTitleView(): TextView = binding.viewToolbar.toolbarTitle
    override fun getToolbar(): Toolbar = binding.viewToolbar.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = RedeemPointsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()
        readRewardsBalanceFromIntent()
        initViewModel()
        // The count text must hold a number before updateGiftCardDisplay and updateRedeemState
        // parse it, or toInt throws.
        resetGiftCardCount()
        updateGiftCardDisplay()
        // Always disabled when its on the screen initially
        // Enabled once at least one gift card is selected
        updateRedeemState()
        setClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun setClickListeners() {
        binding.layoutGiftCard.llPlusGiftCard.setOnClickListener(this)
        binding.layoutGiftCard.llMinusGiftCard.setOnClickListener(this)
        binding.btRedeem.setOnClickListener(this)
    }

    private fun readRewardsBalanceFromIntent() {
        
        val intent_rewards = intent
        // API 33 and above use the typed overload; older versions cast with as?, so an extra of
        // another type gives null instead of a crash.
        rewardsBalance = if (AppUtils.isTiramisuOrAbove()) {
            intent_rewards.getParcelableExtra(
                    "REWARDS_BALANCE",
                    RewardsBalance::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            (intent_rewards.getParcelableExtra<Parcelable>("REWARDS_BALANCE") as? RewardsBalance)
        }
        
    }

    private fun initViewModel() {
        redeemPointViewModel = ViewModelProvider(this).get(RedeemPointViewModel::class.java)
        // The observer is registered once, while the activity is created, so it is in place before
        // any redeem request is made.
        observeRedeemResult()
    }

    private fun initToolbar() {
        setToolbarColors(
            R.color.rewards_bg,
            R.dimen.toolbar_elevation,
            R.color.def_black,
            false
        )
        setupToolbar(
            binding.viewToolbar.toolbar,
            true
        )
        setToolbarTitle(R.string.rewards_redeem_your_points)

        // set toolbar back button color for the rewards screen
        binding.viewToolbar.toolbar.navigationIcon?.setColorFilter(
            ContextCompat.getColor(this, R.color.rewards_back_button_color),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun updateRedeemState() {
        // If giftCardCount == 0, grey out the button.
        if (binding.layoutGiftCard.tvGiftCardCount.text.toString().trim().toInt() != 0) {
            binding.btRedeem.alpha = 1.0f
            binding.btRedeem.isEnabled = true
            val pointsStringFormat = getString(R.string.rewards_total_points_to_redeem)
            val txtTotalPointsToRedeem = binding.tvTotalRedeemPoints
            txtTotalPointsToRedeem.showView()
            giftCardCount = binding.layoutGiftCard.tvGiftCardCount.text.toString().trim().toInt()
            // For example, 500 points per card and 3 cards gives 1500, shown as the label, " - ",
            // then the value from AppUtils.formatNumber.
            val finalPointsValue = (pointsPerGiftCard * giftCardCount).toInt()
            binding.tvTotalRedeemPoints.text = String.format("%s - %s", pointsStringFormat, AppUtils.formatNumber(finalPointsValue.toString()))
        } else {
            binding.btRedeem.alpha = 0.5f
            binding.btRedeem.isEnabled = false
            val txtTotalPointsToRedeem = binding.tvTotalRedeemPoints
            txtTotalPointsToRedeem.hideView()
        }
    }

    private fun updateGiftCardDisplay() {
        // At zero cards the point label and the minus control are drawn at half opacity.
        if (binding.layoutGiftCard.tvGiftCardCount.text.toString().trim().toInt() == 0) {
            binding.layoutGiftCard.tvGiftCardPoint.alpha = 0.5f
            binding.layoutGiftCard.llMinusGiftCard.alpha = 0.5f
        } else {
            binding.layoutGiftCard.tvGiftCardCount.alpha = 1.0f
        }

        // Arguments are the currency symbol, null when there is no currency, and the cash value.
        binding.layoutGiftCard.tvGiftCardPoint.text = String.format(
        getString(R.string.rewards_gift_card_point),
            rewardsBalance?.rewardsCalculation?.currency?.let { AppUtils.getCurrencySymbol(it) },
            rewardsBalance?.rewardsCalculation?.cashValue
        )

        updateBalanceDisplay()
    }

    private fun updateBalanceDisplay() {
        // Does nothing when rewardsBalance is null; otherwise resets balance from the response, so
        // a second call drops any earlier adjustments.
        rewardsBalance?.let { balanceResponse ->
            balance = balanceResponse.balance
            pointsPerGiftCard = balanceResponse.rewardsCalculation?.points ?: 0

            // Display balance
            binding.tvBalancePoints.text = AppUtils.formatNumber(balance.toString())
            // Display gift card message
            val messageTemplate = getString(R.string.rewards_gift_point_message)
            // Fills the template with the formatted points per card and the currency symbol joined
            // to the view model's gift card value; the currency falls back to USD through
            // getCurrencyCode.
            val formattedMessage = String.format(
                messageTemplate,
                AppUtils.formatNumber(balanceResponse.rewardsCalculation?.points.toString()),
                AppUtils.getCurrencySymbol(getCurrencyCode()) + redeemPointViewModel.getGiftCardValue(rewardsBalance)
            )

            binding.tvGiftPointMessage.text = formattedMessage

            redeemPointViewModel.getGiftCardValue(balanceResponse)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.ll_plus_gift_card -> {

                // A card can be added only while the remaining balance covers one more. With 1200
                // points and 500 per card, taps leave 700, then 200, and a third tap is ignored.
                if (balance >= pointsPerGiftCard) {

                    AnalyticsTracker.logEvent("REWARDS_REDEEM_SCREEN", "REWARDS_REDEEM_GIFT_PLUS_ACTION")

                    // Increment logic
                    val textGiftCard = binding.layoutGiftCard.tvGiftCardCount
                    val currentVal = textGiftCard.text.toString().trim().toInt()
                    textGiftCard.text = "${currentVal + 1}"
                    binding.layoutGiftCard.llMinusGiftCard.alpha = 1.0f
                    updateRedeemState()
                    // Adding a card takes its points from the remaining balance.
                    adjustGiftCardPoints(isSubtracting = true)
                }
            }

            R.id.ll_minus_gift_card -> {

                AnalyticsTracker.logEvent("REWARDS_REDEEM_SCREEN", "REWARDS_REDEEM_GIFT_MINUS_ACTION")

                // Decrement logic
                val textGiftCard = binding.layoutGiftCard.tvGiftCardCount
                val currentVal = textGiftCard.text.toString().trim().toInt()
                // The count never goes below zero, and points are returned only when a card was
                // actually removed.
                if (currentVal != 0) {
                    textGiftCard.text = "${currentVal - 1}"
                    if ((currentVal - 1) == 0) {
                        binding.layoutGiftCard.llMinusGiftCard.alpha = 0.5f
                    } else {
                        binding.layoutGiftCard.llMinusGiftCard.alpha = 1.0f
                    }
                    adjustGiftCardPoints(isSubtracting = false)
                }
                // Runs even when the count stayed at zero, so the button and total keep matching
                // the count.
                updateRedeemState()
            }

            R.id.bt_redeem -> {

                AnalyticsTracker.logEvent("REWARDS_REDEEM_SCREEN", "REWARDS_REDEEM_ACTION")

                // The confirmation dialog appears only when the view model returns non-null gift
                // cards.
                val giftCards = redeemPointViewModel.getGiftCards()
                if (giftCards != null) {
                    // Ask for confirmation before redeeming
                    val message = getString(
                        R.string.reward_redeem_success_message,
                            AppUtils.getCurrencySymbol(getCurrencyCode()) + redeemPointViewModel.getGiftCardValue(rewardsBalance),
                        giftCards
                    )
                    
                    // No request is sent until the user taps the dialog's confirm button.
                    showDialogBox(
                        title = message,
                        btnPositiveTitle = getString(R.string.def_confirm),
                        btnNegativeTitle = getString(R.string.def_cancel),
                        listener = object : CustomDialogFragment.ActionListener {
                            override fun onBottomClicked(tag: String?) {

                                AnalyticsTracker.logEvent("REWARDS_REDEEM_SCREEN", "CUSTOM_ALERT_REDEEM_SUCCESS_OK_ACTION")

                                redeemPoints()
                            }
                        }
                    )
                }
            }
        }
    }

    private fun adjustGiftCardPoints(isSubtracting: Boolean) {
        // Points are subtracted only while the balance covers a card, so balance does not go
        // negative here; adding back has no such check.
        if (isSubtracting) {
            // Only deduct while the balance still covers one gift card
            if (balance >= pointsPerGiftCard) {
                balance -= pointsPerGiftCard
            }
        } else {
            balance += pointsPerGiftCard
        }
        binding.tvBalancePoints.text = AppUtils.formatNumber(balance.toString())
    }

    private fun resetGiftCardCount() {
        binding.layoutGiftCard.tvGiftCardCount.text = "0"
    }

    private fun redeemPoints() {
        // Offline, no request is made and only the no-connection message is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingIndicator()
            redeemPointViewModel.redeemGiftCards(this, rewardsBalance, giftCardCount)
        } else {
            showNoInternetConnection()
        }
    }

    private fun getCurrencyCode(): String {
        // USD is used when the response gives no currency.
        return rewardsBalance?.rewardsCalculation?.currency ?: "USD"
    }

    private fun observeRedeemResult() {
        redeemPointViewModel.getRedeemResult().observe(this) { resource ->
            handleRedeemResult(resource)
        }
    }

    private fun handleRedeemResult(resource: Resource?) {
        // The loader is hidden for every result, success or failure.
        hideLoadingIndicator()
        if (resource != null && resource.isSuccess()) {
            showDialogBox(
                message = getString(R.string.rewards_redeemed_successfully),
                btnPositiveTitle = getString(R.string.def_ok),
                listener = object : CustomDialogFragment.ActionListener {
                    override fun onBottomClicked(tag: String?) {
                        val intent = Intent()
                        // The newly built Intent has no extras, so the requestCode read here is
                        // always the default 1.
                        setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
                        finish()
                    }
                }
            )
        } else {
            // Covers both a failed and a null resource; for null the message argument is null.
            showDialogBox(
                message = resource?.getMessage(),
                btnPositiveTitle = getString(R.string.def_ok)
            )
        }
    }
}
