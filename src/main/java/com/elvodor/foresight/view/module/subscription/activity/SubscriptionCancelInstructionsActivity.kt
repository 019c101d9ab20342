/*
 * Shows how to cancel a subscription: a list of cancel instructions from
 * SubscriptionCancelInstructionsViewModel, minus the one with id 2, and an action button that
 * opens the store's subscriptions page. SubscriptionViewModel is initialized and fetches
 * subscriptions, and its SKU LiveData supplies the sku used in the link; a null SKU restores the
 * full list. remainingInstructions is handed to the adapter and later edited in place, followed by
 * notifyDataSetChanged. Both the toolbar Cancel button and the action button set RESULT_OK with
 * the caller's request code and finish, and back presses are ignored.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.utility.parser.models.subscription.SubscriptionCancelInstruction
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import nb.SubscriptionCancelInstructionsBinding
import ok.CancelInstructionsAdapter
import qk.SubscriptionCancelInstructionsViewModel
import qk.SubscriptionViewModel

class SubscriptionCancelInstructionsActivity : BaseActivity() {

    /**
     * Latest value from the SKU LiveData; while null the action button opens the general
     * subscriptions page instead of a page for this SKU and package.
     */
    private var sku: String? = null
    private var binding: SubscriptionCancelInstructionsBinding? = null
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var subscriptionCancelInstructionsViewModel : SubscriptionCancelInstructionsViewModel
    /**
     * Full list as returned by the view model, kept so a null SKU can restore every entry.
     */
    private var instructionList : ArrayList<SubscriptionCancelInstruction>? = null
    /**
     * List given to the adapter: starts empty, is filled without the id-2 entry in
     * setupRecyclerView, and is refilled with the full list when the SKU becomes null.
     */
    private var remainingInstructions : ArrayList<SubscriptionCancelInstruction>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionCancelInstructionsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setupViewModels()
        observeSubscription()
        setupRecyclerView()
        setupClickListeners()
        setupToolbar()
    }

    private fun setupToolbar() {
        setupToolbar(
            binding!!.viewToolbar.toolbar,
            false
        )
        setToolbarTitleText(getString(R.string.subscription_cancel_how_to_cancel_subscription))
        getToolbarTitleView()?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            this.resources.getDimension(R.dimen.text_medium)
        )
        setupToolbarButton(
            buttonTxt = getString(R.string.def_cancel)
        ) {
            // Builds the result from the caller's requestCode extra, which falls back to 1 when
            // absent.
            this.setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
            finish()
        }
    }


    override fun getToolbarTitleView(): TextView? = binding!!.viewToolbar.toolbarTitle

    override fun getToolbarButton(): AppCompatButton? = binding!!.viewToolbar.toolbarButton

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Because this is empty, the screen closes only through the toolbar button or the action
     * button, and both set a result first.
     */
    override fun onBackPressed() {
        //Back navigation is blocked
    }


    private fun setupViewModels() {
        subscriptionCancelInstructionsViewModel = ViewModelProvider(this).get(SubscriptionCancelInstructionsViewModel::class.java)
        subscriptionViewModel = ViewModelProvider(this).get(SubscriptionViewModel::class.java)
        // Initialized and fetching before observeSubscription subscribes to its SKU LiveData.
        subscriptionViewModel.initialize(this)
        subscriptionViewModel.fetchSubscriptions()
    }

    private fun observeSubscription() {
        subscriptionViewModel.getSkuLiveData()?.observe(this, Observer<String?> { sku ->
            this.sku = sku

            //If sku changes to null reset the data and show all instructions
            if(sku == null){
                // Clearing first stops entries from being duplicated on refill; with ids 1, 2, 3
                // the shown list goes from 1, 3 back to 1, 2, 3.
                remainingInstructions?.clear()
                instructionList?.let { remainingInstructions?.addAll(it) }
                binding!!.recyclerView.adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun setupRecyclerView(){
        instructionList = subscriptionCancelInstructionsViewModel.getCancelInstructions()
        // Copies the full list, then the next line drops id 2, so ids 1, 2, 3 display as 1 and 3.
        remainingInstructions?.addAll(instructionList ?: emptyList())
        //Removes the instruction with id 2 from list
        remainingInstructions?.remove(instructionList?.firstOrNull{ it.id == 2 }!!)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this)
        binding!!.recyclerView.adapter = remainingInstructions?.let { CancelInstructionsAdapter(this, it) }
    }

    private fun setupClickListeners(){
        binding!!.actionButton.setOnClickListener {
            // With sku "x", the link becomes the subscriptions page with sku=x and package set to
            // this app's package name as query parameters.
            val subscriptionUrl : String = if(sku == null){
                "https://play.google.com/store/account/subscriptions"
            } else{
                String.format(
                    "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                    sku,
                    applicationContext.packageName
                )
            }

            // finish only schedules the close, so the lines below still run and start the view
            // intent from this activity.
            setResult(RESULT_OK, createRequestIntent(intent.getIntExtra("requestCode", 1)))
            finish()

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = subscriptionUrl.toUri()
            startActivity(intent)
        }
    }
}
