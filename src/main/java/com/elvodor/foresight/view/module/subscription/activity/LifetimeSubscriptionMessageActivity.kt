/*
 * Explains a lifetime free premium subscription, with two layouts chosen by the IS_PAIRING_FLOW
 * extra. onCreate reads that flag first, because both updateMessage and setupToolbar branch on it.
 * In the pairing flow, the toolbar shows the free-premium-for-life title in a smaller size, the
 * background image is hidden, and the cancel-subscription section replaces the pairing section
 * with a highlighted label. Otherwise, the change-subscription title and background are shown,
 * along with the pairing section. The cancel-subscription button opens the cancel instructions and
 * closes this screen; the toolbar cancel just closes it.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.LifetimeSubscriptionMessageBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class LifetimeSubscriptionMessageActivity : BaseActivity() {

    private var _binding: LifetimeSubscriptionMessageBinding? = null
    /**
     * Stays false unless the launching intent carries IS_PAIRING_FLOW set to true.
     */
    private var isPairingFlow = false

    private val binding get() = _binding!!

    private fun readPairingFlag() {
        if (intent.getBooleanExtra("IS_PAIRING_FLOW", false)) {
            isPairingFlow = true
        }
    }

    private fun setupToolbar() {
        val toolbarBinding = binding.viewToolbar
        setupToolbar(toolbarBinding.toolbar, false)
        if (isPairingFlow) {
            setToolbarTitleText(getString(R.string.lifetime_subscription_free_premium_subscription_for_life))
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            getToolbarTitleView()?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )
            ViewUtils2.hide(binding.ivBackground)
        } else {
            setToolbarTitleText(getString(R.string.lifetime_subscription_change_your_subscription_title))
            ViewUtils2.show(binding.ivBackground)
        }
        // The toolbar cancel closes the screen without setting a result.
        setupCancelButton(true, getString(R.string.def_cancel)) {
            finish()
        }
    }

    private fun updateMessage(){
        // The two newlines leave one blank line between the owner message and the benefit message.
        val messageBuilder = StringBuilder()
        messageBuilder.append(getString(R.string.subscription_hg_owner_message))
        messageBuilder.append("\n")
        messageBuilder.append("\n")
        messageBuilder.append(getString(R.string.subscription_avail_benefit_message))
        binding.hgOwnerMessage.text = messageBuilder.toString()
        if(isPairingFlow){
            ViewUtils2.hide(binding.pairingFlowSection)
            ViewUtils2.show(binding.cancelSubscriptionSection)
            val freeSubscriptionMessage = getString(R.string.lifetime_subscription_free_subscription_message)
            val freeSubscriptionMessageBoldLabel = getString(R.string.free_subscription_message_bold_label)
            val span = SpannableString(freeSubscriptionMessage)
            // The bold label must occur inside the message, because indexOf returns -1 otherwise
            // and setSpan rejects a negative start. For example, the message "Get free premium
            // now" with the label "free premium" spans indices 4 to 16.
            val boldLabelStartIndex = freeSubscriptionMessage.indexOf(freeSubscriptionMessageBoldLabel)
            span.setSpan(
                ForegroundColorSpan(
                    getColor(R.color.lifetime_subscription_message_bold_color)),
                boldLabelStartIndex,
                boldLabelStartIndex + freeSubscriptionMessageBoldLabel.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                StyleSpan(Typeface.BOLD), boldLabelStartIndex,
                boldLabelStartIndex + freeSubscriptionMessageBoldLabel.length, 0
            )
            binding.freeSubscriptionMessage.text = span
        }
        else {
            ViewUtils2.show(binding.pairingFlowSection)
            ViewUtils2.hide(binding.cancelSubscriptionSection)
        }
    }
    private fun bindClickListeners() {
        binding.btnCancelSubscription.setOnClickListener {
            onCancelClicked(it)
        }
    }

    private fun onCancelClicked(view: View){
        getActivityResultLauncher()
        val intent = Intent(this, SubscriptionCancelInstructionsActivity::class.java)
        startActivity(intent)
        // Closing here means back navigation from the instructions does not return to this
        // message.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = LifetimeSubscriptionMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readPairingFlag()
        updateMessage()
        bindClickListeners()
        // Runs after readPairingFlag, because the title, its size and the background visibility
        // depend on that flag.
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Provides the included toolbar's title view to the base class's toolbar hooks, and
     * setupToolbar also uses it to resize the title.
     */
    override fun getToolbarTitleView(): TextView? {
        return binding.viewToolbar.toolbarTitle
    }

    /**
     * Provides the included toolbar's button to the base class's toolbar hooks.
     */
    override fun getToolbarButton(): AppCompatButton? {
        return binding.viewToolbar.toolbarButton
    }

    override fun onBackPressed() {
        // Back press is ignored on this screen
    }

    companion object
}
