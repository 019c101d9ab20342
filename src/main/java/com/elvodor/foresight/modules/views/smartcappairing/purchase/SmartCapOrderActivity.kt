/*
 * Asks the user whether to order a smart cap and routes the answer. onCreate sets the toolbar and
 * reads whether the user came from the add-medication flow into fromAddMedication; it then wires
 * the buttons, which read that field. Yes logs an analytics action and opens the shipping address
 * screen. No logs an action and then either opens the medication home tab or reopens
 * add-medication with pairing needed.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_smart_cap_place_order.*

class SmartCapOrderActivity : BaseActivity() {

    // Written once in readIntentExtras before the listeners are set; a missing extra counts as
    // false.
    private var fromAddMedication = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_cap_place_order)

        initToolbar()
        readIntentExtras()
        setupClickListeners()
    }

    private fun readIntentExtras() {
        fromAddMedication = intent.getBooleanExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", false)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }

    // Opens the medication tab of the home screen in a fresh task.
    private fun openMedicationHome() {
        val homeIntent = Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Combined with NEW_TASK, CLEAR_TASK clears the existing task that will hold
            // HomeActivity before it starts.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("FRAGMENT_TAG", "MEDICATION_BASE_FRAGMENT")
        }
        startActivity(homeIntent, null)
    }

    private fun setupClickListeners() {
        btn_yes.setOnClickListener {
            AnalyticsTracker.trackScreenAction("DOSE_SMART_PURCHASE_SCREEN", "DOSE_SMART_PURCHASE_YES_ACTION")
            val shippingIntent = Intent(this, SmartCapShippingAddressActivity::class.java).apply {
                // Only the add-medication flag is forwarded; this screen sets no order-screen flag
                // on the shipping intent.
                putExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", fromAddMedication)
            }
            startActivity(shippingIntent, null)
        }
        btn_no.setOnClickListener {
            AnalyticsTracker.trackScreenAction("DOSE_SMART_PURCHASE_SCREEN", "DOSE_SMART_PURCHASE_NO_ACTION")
            if(!fromAddMedication) {
                openMedicationHome()
            } else {
                val addMedicationIntent = Intent(this, AddMedicationActivity::class.java).apply {
                    // Declining the purchase reopens add-medication with pairing needed set to
                    // true, whereas the purchase-status screen can also pass false.
                    putExtra("IS_SMART_CAP_PAIRING_NEEDED", true)
                }
                // This screen is not finished here, so it stays below add-medication.
                startActivity(addMedicationIntent, null)
            }
        }
    }

    private fun initToolbar() {
        toolbar.run {
            setupToolbar(false)
            setTitleText(R.string.subscription_tracking_your_medication)
        }
    }

    override fun getActionButton(): AppCompatButton? {
        return toolbar_button
    }

    override fun getTitleView(): TextView? {
        return tv_toolbar_title
    }
}
