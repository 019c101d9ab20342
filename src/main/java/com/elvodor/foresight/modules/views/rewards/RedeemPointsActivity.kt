/*
 * Screen for turning a points balance into gift cards. The balance arrives as the
 * "REWARDS_BALANCE" intent extra. The plus and minus controls change a card count that lives only
 * in the text of tv_val_gift_card. Each change re-parses that text and adjusts the points still
 * available, shown in tv_total_points. Redeem first asks for confirmation when the view model
 * returns a user email, then sends the request through RewardsViewModel. The observed redeemResult
 * either ends the screen with RESULT_OK or shows an error dialog.
 */
package com.elvodor.foresight.modules.views.rewards

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsBalance
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.getCurrencySymbol
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R

class RedeemPointsActivity : BaseActivity(),
    View.OnClickListener {

    /**
     * Points still available after the currently selected cards are subtracted; seeded from
     * rewardsBalance in showPointsBalance.
     */
    private var balance: Long = 0
    /**
     * Cost of one card, taken from rewardsCalculation.points or 0 when absent; at 0 the plus check
     * always passes and the balance never changes.
     */
    private var pointsPerGiftCard: Long = 0
    /**
     * Selected card count sent with the redeem request; only updateRedeemState sets it, and only
     * while the count is non-zero.
     */
    private var giftCardValue: Int = 0
    private var rewardsBalance: RewardsBalance? = null
    private lateinit var viewModel: RewardsViewModel

    /**
     * A null result and a failed result both take the error branch, whose dialog message may
     * itself be null; the loading indicator is hidden first in every case.
     */
    private fun observeRedeemResult() {
        viewModel.redeemResult.observe(this) { result ->
            hideLoadingIndicator()

            if (result != null && result.isSuccess) {
                showCustomDialog(
                    secondaryMessage = getString(R.string.rewards_redeemed_successfully),
                    rightButtonText = getString(R.string.def_ok),
                    listener = object : CustomDialogFragment.DialogListener{
                        // Confirming the success dialog returns RESULT_OK with an empty intent to
                        // the caller and closes this screen.
                        override fun onRightClick(rightClickListener: String?) {
                            val intent = Intent()
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                )
            } else {
                showCustomDialog(
                    secondaryMessage = result?.errorMessage,
                    rightButtonText = getString(R.string.def_ok),
                )
            }
        }
    }

    private fun readRewardsBalance() {
        // Stays null when the extra is missing; the rest of the screen then skips balance display
        // and keeps both point fields at 0.
        rewardsBalance = intent.getParcelableExtra("REWARDS_BALANCE")
    }

    private fun getRewardsCurrency() : String
    {
        // Falls back to "USD" when the balance, its rewardsCalculation or its currency is null.
        return if(rewardsBalance!=null && rewardsBalance?.rewardsCalculation!=null && rewardsBalance?.rewardsCalculation?.currency!=null)
            rewardsBalance?.rewardsCalculation?.currency!!
        else
            "USD"
    }

    override fun getTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun getRootContainer(): Toolbar
    {
        return findViewById(R.id.toolbar)
    }

    private fun initGiftCardCount()
    {
        val tvGiftCard =
            findViewById<AppCompatTextView>(R.id.tv_val_gift_card)
        // The count starts at 0, which is what disables the redeem button and dims the minus
        // control in the calls that follow.
        tvGiftCard.text = 0.toString()
    }

    private fun setClickListeners()
    {
        val llPlusGift =
            findViewById<LinearLayoutCompat>(R.id.ll_plus_gift_card)
        llPlusGift.setOnClickListener(this)

        val llMinusGift =
            findViewById<LinearLayoutCompat>(R.id.ll_minus_gift_card)
        llMinusGift.setOnClickListener(this)

        val btRedeem =
            findViewById<AppCompatButton>(R.id.bt_redeem)
        btRedeem.setOnClickListener(this)
    }

    /**
     * Must run after initGiftCardCount, because it parses the counter text; toInt throws
     * NumberFormatException if that text is not a plain integer.
     */
    private fun setupGiftCardViews()
    {
        var vString = findViewById<AppCompatTextView>(R.id.tv_val_gift_card).text.toString()
        var start = 0
        var end = vString.length - 1
        var startFound = false
        // Hand-written trim that advances start past leading characters up to ' ' and then moves
        // end back past trailing ones; for " 3 ", start and end both stop at 1, giving "3". The
        // same loop is repeated wherever the counter is read.
        while (start <= end) {
            val startMatch = vString[if (!startFound) start else end] <= ' '
            if (!startFound) {
                if (!startMatch) {
                    startFound = true
                } else {
                    start += 1
                }
            } else {
                if (!startMatch) {
                    break
                } else {
                    end -= 1
                }
            }
        }
        val that = vString.subSequence(start, end + 1).toString()
        // A zero count dims both the counter and the minus control; a non-zero count restores only
        // the counter, and the click handlers manage the minus control's alpha.
        if(that.toInt()==0){
            findViewById<AppCompatTextView>(R.id.tv_val_gift_card).alpha=0.5f
            findViewById<LinearLayoutCompat>(R.id.ll_minus_gift_card).alpha=0.5f
        }
        else{
            findViewById<AppCompatTextView>(R.id.tv_val_gift_card).alpha=1.0f
        }
        // Currency symbol and cash value read directly from rewardsCalculation and may be null
        // when it is absent.
        findViewById<AppCompatTextView>(R.id.tv_gift_card).text =
            String.format(getString(R.string.rewards_gift_card_point),rewardsBalance?.rewardsCalculation?.currency?.let { getCurrencySymbol(it) },rewardsBalance?.rewardsCalculation?.cashValue)
        showPointsBalance()
    }

    /**
     * Resets balance to the full server balance, so calling it again would discard any cards
     * already subtracted by the plus control.
     */
    private fun showPointsBalance() {
       if(rewardsBalance!=null) {
           balance = rewardsBalance!!.balance
           pointsPerGiftCard = rewardsBalance!!.rewardsCalculation?.points?:0

           findViewById<AppCompatTextView>(R.id.tv_total_points).text = formatNumberString(
               balance.toString()
           )
           // Message built from the points per card and the currency symbol followed by the view
           // model's cash value.
           findViewById<AppCompatTextView>(R.id.tv_points_cal).text =
               String.format(
                   getString(R.string.rewards_gift_point_message),
                   formatNumberString(rewardsBalance!!.rewardsCalculation?.points.toString()),
                   (getCurrencySymbol(getRewardsCurrency()) + viewModel.getCashValue(rewardsBalance))
               )
           viewModel.getCashValue(rewardsBalance!!)
       }
    }

    /**
     * Enables the redeem button and shows the points to redeem only while the count is non-zero;
     * otherwise it disables and dims the button and hides that text.
     */
    private fun updateRedeemState() {
        var vString = findViewById<AppCompatTextView>(R.id.tv_val_gift_card).text.toString()
        var start = 0
        var end = vString.length - 1
        var startFound = false
        while (start <= end) {
            val startMatch = vString[if (!startFound) start else end] <= ' '
            if (!startFound) {
                if (!startMatch) {
                    startFound = true
                } else {
                    start += 1
                }
            } else {
                if (!startMatch) {
                    break
                } else {
                    end -= 1
                }
            }
        }
        val that = vString.subSequence(start, end + 1).toString()

        if(that.toInt()!=0){
            findViewById<AppCompatButton>(R.id.bt_redeem).alpha=1f
            findViewById<AppCompatButton>(R.id.bt_redeem).isEnabled=true
            findViewById<AppCompatTextView>(R.id.tv_total_redeem_points).show()


            var tvString = findViewById<AppCompatTextView>(R.id.tv_val_gift_card).text.toString()
            var tStart = 0
            var tEnd = tvString.length - 1
            var tStartFound = false
            while (tStart <= tEnd) {
                val tStartMatch = tvString[if (!tStartFound) tStart else tEnd] <= ' '
                if (!tStartFound) {
                    if (!tStartMatch) {
                        tStartFound = true
                    } else {
                        tStart += 1
                    }
                } else {
                    if (!tStartMatch) {
                        break
                    } else {
                        tEnd -= 1
                    }
                }
            }
            val tthat = tvString.subSequence(tStart, tEnd + 1).toString()
            // When the count drops back to 0 this field keeps its last non-zero value, but the
            // button is disabled by then.
            giftCardValue = tthat.toInt()

                    // Example: 1000 points per card and a count of 2 give 2000, shown after the
                    // label and " - ".
                    val usageValue = (pointsPerGiftCard * giftCardValue).toInt()
                    findViewById<AppCompatTextView>(R.id.tv_total_redeem_points).text =
                        String.format(
                            "%s - %s",
                            getString(R.string.rewards_total_points_to_redeem),
                            formatNumberString(usageValue.toString())
                            )


        }
        else{
            findViewById<AppCompatButton>(R.id.bt_redeem).alpha=0.5f
            findViewById<AppCompatButton>(R.id.bt_redeem).isEnabled=false
            findViewById<AppCompatTextView>(R.id.tv_total_redeem_points).hide()
        }
    }

    private fun initToolbar() {
        setToolbarStyle(
            R.color.rewards_bg,
            R.dimen.toolbar_elevation,
            R.color.def_black,
            false
            )
        setupToolbar(findViewById(R.id.toolbar), true)
        setTitleText(R.string.rewards_redeem_your_points)
        // Get the navigation icon drawable and change its tint
        val backIcon = findViewById<Toolbar>(R.id.toolbar).navigationIcon
        backIcon?.setColorFilter(
            ContextCompat.getColor(this, R.color.rewards_back_button_color),
            android.graphics.PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * The loading indicator shown here is hidden only by the redeemResult observer.
     */
    private fun sendRedeemRequest(){
        if (isNetworkAvailable(this)) {
            showLoadingIndicator()
            viewModel.redeem(this,rewardsBalance,giftCardValue)
        } else{
            showNetworkErrorDialog()
        }
    }

    /**
     * The view model has to exist before setupGiftCardViews runs, since showPointsBalance reads
     * from it.
     */
    private fun initViewModel() {
        // Must come before showPointsBalance, which calls viewModel.getCashValue.
        viewModel = ViewModelProvider(this)[RewardsViewModel::class.java]

        observeRedeemResult()
    }


    /**
     * Order matters: the balance is read before the views that display it, and the counter is set
     * to 0 before it is parsed. Listeners come last, so no click can arrive before the fields are
     * filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards_redeem_points)
        initToolbar()
        readRewardsBalance()
        initViewModel()
        initGiftCardCount()
        setupGiftCardViews()
        updateRedeemState()
        setClickListeners()
    }

    /**
     * A true argument takes one card's points off the balance only if enough remain, and false
     * adds them back. With 2500 points and 1000 per card, two plus taps leave 500, and a minus tap
     * brings it to 1500.
     */
    private fun adjustTotalPoints(isOperator: Boolean) {
        if (isOperator) {
            if (balance >= pointsPerGiftCard) {
                balance -= pointsPerGiftCard
            }
        } else {
            balance += pointsPerGiftCard
        }
        findViewById<AppCompatTextView>(R.id.tv_total_points).text =
            formatNumberString(balance.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_plus_gift_card -> {
                // Blocks the increment once the remaining balance cannot cover another card; with
                // 500 left and 1000 per card the tap does nothing and is not tracked.
                if (balance >= pointsPerGiftCard) {
                    AnalyticsTracker.trackScreenAction("REWARDS_REDEEM_SCREEN", "REWARDS_REDEEM_GIFT_PLUS_ACTION")
                    var vString = findViewById<AppCompatTextView>(R.id.tv_val_gift_card).text.toString()
                    var start = 0
                    var end = vString.length - 1
                    var startFound = false
                    while (start <= end) {
                        val startMatch = vString[if (!startFound) start else end] <= ' '
                        if (!startFound) {
                            if (!startMatch) {
                                startFound = true
                            } else {
                                start += 1
                            }
                        } else {
                            if (!startMatch) {
                                break
                            } else {
                                end -= 1
                            }
                        }
                    }
                    val that = vString.subSequence(start, end + 1).toString()
                    findViewById<AppCompatTextView>(R.id.tv_val_gift_card).text =
                        (that.toInt() + 1).toString()
                    findViewById<LinearLayoutCompat>(R.id.ll_minus_gift_card).alpha = 1f
                    // updateRedeemState reads the counter text already raised by one, so the
                    // points to redeem include the new card.
                    updateRedeemState()
                    adjustTotalPoints(true)
                }
            }
            R.id.ll_minus_gift_card -> {
                AnalyticsTracker.trackScreenAction("REWARDS_REDEEM_SCREEN", "REWARDS_REDEEM_GIFT_MINUS_ACTION")
                var vString = findViewById<AppCompatTextView>(R.id.tv_val_gift_card).text.toString()
                var start = 0
                var end = vString.length - 1
                var startFound = false
                while (start <= end) {
                    val startMatch = vString[if (!startFound) start else end] <= ' '
                    if (!startFound) {
                        if (!startMatch) {
                            startFound = true
                        } else {
                            start += 1
                        }
                    } else {
                        if (!startMatch) {
                            break
                        } else {
                            end -= 1
                        }
                    }
                }
                val that = vString.subSequence(start, end + 1).toString()
                // At 0 the count and the balance are left unchanged, but the tap is still tracked
                // and the redeem state refreshed.
                if(that.toInt()!=0){
                    val minusCard = that.toInt() - 1
                    findViewById<AppCompatTextView>(R.id.tv_val_gift_card).text =
                        minusCard.toString()
                    if (minusCard == 0) {
                        findViewById<LinearLayoutCompat>(R.id.ll_minus_gift_card).alpha = 0.5f
                    } else {
                        findViewById<LinearLayoutCompat>(R.id.ll_minus_gift_card).alpha = 1f
                    }
                    adjustTotalPoints(false)
                }
                updateRedeemState()

            }
            // Nothing happens when getUserEmail returns null; otherwise the email goes into the
            // confirmation title, and only the confirm button sends the request.
            R.id.bt_redeem -> {
                AnalyticsTracker.trackScreenAction("REWARDS_REDEEM_SCREEN","REWARDS_REDEEM_ACTION")

                viewModel.getUserEmail()?.let {
                    showCustomDialog(
                        title = getString(R.string.reward_redeem_success_message, (getCurrencySymbol(getRewardsCurrency()) + viewModel.getCashValue(rewardsBalance)) , it),
                        rightButtonText = getString(R.string.def_confirm),
                        leftButtonText = getString(R.string.def_cancel),
                        listener = object : CustomDialogFragment.DialogListener {
                        override fun onRightClick(rightClickListener: String?) {
                            AnalyticsTracker.trackScreenAction("REWARDS_REDEEM_SCREEN","CUSTOM_ALERT_REDEEM_SUCCESS_OK_ACTION")
                            sendRedeemRequest()
                        }
                    })

                }

            }
        }
    }
}
