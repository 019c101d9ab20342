/*
 * Shows a lifetime-subscription message screen whose content depends on the boolean
 * IS_PAIRING_FLOW extra. onCreate inflates the layout, reads that extra into isPairingFlow, then
 * fills the instruction text, wires the show-me-how button and configures the toolbar, and each of
 * those later steps branches on the flag. In the pairing flow it shows the pairing section, a
 * background image and a partly highlighted message. Otherwise it shows the cancel-subscription
 * section. The screen can be left only through the toolbar cancel button or the show-me-how
 * button, and both of them finish it.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class LifetimeSubscriptionMessageActivity : BaseActivity() {

    /**
     * Set only from the launching intent, and stays false when the extra is absent, which selects
     * the change-subscription layout.
     */
    private var isPairingFlow = false

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private fun readPairingFlowExtra() {
        // A missing extra defaults to false, so this only ever switches the flag on, never off.
        if (intent.getBooleanExtra("IS_PAIRING_FLOW", false)) {
            isPairingFlow = true
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, false)

        if (isPairingFlow) {
            setToolbarTitle(getString(R.string.lifetime_subscription_free_premium_subscription_for_life))
            // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
            // avoid scaling it a second time; the view comes from this class's getTitleView
            // override.
            getTitleView()?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )
            findViewById<AppCompatImageView>(R.id.iv_background).show()
        } else {
            setToolbarTitle(getString(R.string.lifetime_subscription_change_your_subscription_title))
            findViewById<AppCompatImageView>(R.id.iv_background).hide()
        }

        // The toolbar action button is labelled cancel and closes the screen in both flows, since
        // system back is ignored here.
        setupActionButton(true, getString(R.string.def_cancel)) {
            finish()
        }
    }

    private fun setupInstructionMessage() {
        // Two string resources joined by a blank line form the same instruction text in both
        // flows.
        val instructionMessage = "${getString(R.string.subscription_hg_owner_message)}\n\n" +
                getString(R.string.subscription_avail_benefit_message)

        findViewById<AppCompatTextView>(R.id.tv_change_subscription_instruction_message).text =
            instructionMessage

        if (isPairingFlow) {
            findViewById<ConstraintLayout>(R.id.cl_pairing_flow_section).show()
            findViewById<ConstraintLayout>(R.id.cl_cancel_subscription_section).hide()

            val entireMessage =
                getString(R.string.lifetime_subscription_free_subscription_message)
            val boldText = getString(R.string.free_subscription_message_bold_label)
            val spannableString = SpannableString(entireMessage)

            // The spans cover the first occurrence of the label inside the full message; for
            // example, a message "Get ABC now" with label "ABC" gives startIndex 4 and an end of
            // 7.
            val startIndex = entireMessage.indexOf(boldText)
            spannableString.setSpan(
                ForegroundColorSpan(getColor(R.color.lifetime_subscription_message_bold_color)),
                startIndex,
                startIndex + boldText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // This second span over the same range adds bold weight on top of the colour.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + boldText.length,
                0
            )

            findViewById<AppCompatTextView>(R.id.tv_free_subscription_message).text =
                spannableString

        } else {
            findViewById<ConstraintLayout>(R.id.cl_pairing_flow_section).hide()
            findViewById<ConstraintLayout>(R.id.cl_cancel_subscription_section).show()
        }
    }
    private fun setShowMeHowClickListener() {
        findViewById<AppCompatButton>(R.id.btn_show_me_how).setOnClickListener {
            // Opens the cancellation instructions and finishes this screen, so returning from
            // there does not land back here.
            val intent = Intent(this, SubscriptionCancelInstructionsActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lifetime_subscription_message)
        // Must run before setupInstructionMessage and initToolbar, because both branch on
        // isPairingFlow.
        readPairingFlowExtra()
        setupInstructionMessage()
        setShowMeHowClickListener()
        initToolbar()
    }

    override fun getTitleView(): TextView? {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton? {
        return findViewById(R.id.toolbar_button)
    }
}
