/*
 * Lists the steps for cancelling a subscription and lets the user leave through the toolbar action
 * button or a Play Store button, both of which finish with RESULT_OK. onCreate creates both view
 * models and registers an observer on errorMessage. It then fills the RecyclerView with every
 * instruction except id 2, wires the Play Store button and sets up the toolbar. Each value the
 * observer receives is stored in sku, and a null value restores the full list in place.
 */
package com.elvodor.foresight.modules.views.subscription

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.subscription.model.SubscriptionCancelInstruction
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.subscription.adapters.CancelInstructionsAdapter
import com.elvodor.foresight.modules.views.subscription.viewmodel.CancelInstructionsViewModel
import com.elvodor.foresight.modules.views.subscription.viewmodel.SubscriptionPurchaseViewModel as SubscriptionViewModel
import com.elvodor.omronconnect.R

class SubscriptionCancelInstructionsActivity: BaseActivity() {

    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var subscriptionCancelInstructionsViewModel: CancelInstructionsViewModel
    private var allInstructions: ArrayList<SubscriptionCancelInstruction>? = null
    /**
     * The adapter is given this list, which is cleared and refilled in place rather than
     * reassigned.
     */
    private var visibleInstructions: ArrayList<SubscriptionCancelInstruction>? = arrayListOf()
    /**
     * Holds the last value delivered by the errorMessage observer; the Play Store button adds it
     * to the link when it is not null.
     */
    private var sku : String? = null

    public override fun getActionButton(): AppCompatButton {
            return findViewById(ViewIds.toolbar_button)
        }

    public override fun getTitleView(): TextView {
            return findViewById(ViewIds.tv_toolbar_title)
        }

    private fun initToolbar() {
        val toolbarView = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbarView, false)
        setToolbarTitle(getString(R.string.subscription_cancel_how_to_cancel_subscription))

        // COMPLEX_UNIT_PX fits here because getDimension already returns the size converted to
        // pixels.
        getTitleView()?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            this.resources.getDimension(R.dimen.text_medium)
        )

        setupActionButton(
            text = getString(R.string.def_cancel),
            listener = {
                setResult(RESULT_OK)
                finish()
            }
        )
    }

    private fun initViewModels() {
        subscriptionCancelInstructionsViewModel = ViewModelProvider(this).get(CancelInstructionsViewModel::class.java)
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        subscriptionViewModel.attachActivity(this)
        subscriptionViewModel.hideProgress()
    }

    private fun setupRecyclerView(){
        allInstructions = subscriptionCancelInstructionsViewModel.cancelInstructions
        allInstructions?.let { visibleInstructions?.addAll(it) }
        val visibleInstruction = allInstructions?.find { instruction ->
            instruction.id == 2
        }

        // Example: with instructions of ids 1, 2 and 3, only 1 and 3 are shown.
        visibleInstructions?.remove(visibleInstruction!!)
        findViewById<RecyclerView>(ViewIds.rv_cancel_instructions).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rv_cancel_instructions).adapter = visibleInstructions?.let { CancelInstructionsAdapter(this, it) }
    }

    private fun observeSku() {
        // LiveData delivers to this observer only once the activity is at least started, so the
        // adapter set in setupRecyclerView is already in place when it first fires.
        subscriptionViewModel.errorMessage?.observe(this, Observer { message ->
            sku = message
            // Without a SKU the full instruction list is shown
            if (sku == null){
                // Clearing before re-adding keeps the list from being appended to itself: 1, 3
                // becomes 1, 2, 3 rather than 1, 3, 1, 2, 3.
                visibleInstructions?.clear()
                allInstructions?.let { visibleInstructions?.addAll(it) }
                findViewById<RecyclerView>(ViewIds.rv_cancel_instructions).adapter?.notifyDataSetChanged()
            }

        })
    }

    // Opens the Play Store subscriptions page (for the current SKU when known) and finishes with RESULT_OK
    private fun setOpenPlayStoreClickListener() {
        findViewById<AppCompatButton>(ViewIds.btn_open_play_store).setOnClickListener {

            var url = "https://play.google.com/store/account/subscriptions"

            // With a known SKU, the link carries that SKU and this app's package name as query
            // parameters.
            if (sku != null) url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku, applicationContext.packageName)

            val playStoreIntent = Intent(Intent.ACTION_VIEW)
            playStoreIntent.data = Uri.parse(url)
            startActivity(playStoreIntent)
            setResult(RESULT_OK)
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_cancel_instructions)
        initViewModels()
        observeSku()
        setupRecyclerView()
        setOpenPlayStoreClickListener()
        initToolbar()
    }

    /**
     * The superclass is never called, so back presses do nothing and only the two buttons close
     * this screen.
     */
    override fun onBackPressed() {
        // Disable back press
    }
}
