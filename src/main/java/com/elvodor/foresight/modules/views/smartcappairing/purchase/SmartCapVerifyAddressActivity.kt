/*
 * Shows the verified shipping addresses passed in by the previous screen, lets the user pick one
 * and places the order for it. onCreate gets the AddressVerifyViewModel, then reads the intent
 * extras into addressList, the recipient name and fromAddMedicationScreen. After that it wires up
 * the list, the confirm button and the order-result observer. The adapter reports taps through
 * onAddressSelected, which moves selectedPosition, and the confirm button sends
 * addressList[selectedPosition] to the view model's placeOrder. The order result either opens the
 * purchase status screen or shows an error dialog.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import settings.model.SmartCapVerifyAddress
import android.content.Intent

class SmartCapVerifyAddressActivity : BaseActivity(), SmartCapVerifyAddressAdapter.AddressSelectedListener {

    private val addressList = ArrayList<SmartCapVerifyAddress>()
    /**
     * This is the index into addressList used on confirm, and only onAddressSelected changes it,
     * so confirming without a tap sends the entry at index 1, the second address.
     */
    var selectedPosition = 1
        private set
    private lateinit var smartCapViewModel: AddressVerifyViewModel
    private var fromAddMedicationScreen = false
    /**
     * It is lazy, so it is built in setupRecyclerView after readIntentExtras has filled
     * addressList; the adapter holds this same list, so the isSelected flags it writes are on the
     * items seen here.
     */
    private val smartCapVerifyAddressListAdapter by lazy {
        SmartCapVerifyAddressAdapter(
            context = this,
            addressSelectedListener = this,
            addressList = addressList,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before readIntentExtras runs, because that method writes the
        // recipient name into it.
        smartCapViewModel =
            ViewModelProvider(this)[AddressVerifyViewModel::class.java]
        setContentView(R.layout.activity_smart_cap_verify_address)
        setupToolbarView()
        readIntentExtras()
        setupRecyclerView()
        setupConfirmButton()
        observePlaceOrderResult()
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    private fun readIntentExtras() {
        intent?.let { intent ->
            val smartCapAddressVerifyList =
                intent.getParcelableArrayListExtra<SmartCapVerifyAddress>("SMART_CAP_ADDRESS_LIST")
            smartCapAddressVerifyList?.let {
                // If the list extra is missing, addressList stays empty.
                addressList.addAll(smartCapAddressVerifyList)
            }
            val userName = intent.getStringExtra("NAME")
            smartCapViewModel.getRecipientName().value = userName
            fromAddMedicationScreen =
                intent.getBooleanExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", false)
        }
    }

    private fun observePlaceOrderResult() {
        smartCapViewModel.getPlaceOrderResult().observe(this) { event ->
            event?.let {
                // Every non-null result ends the loading indicator shown by the confirm button.
                hideLoadingIndicator()
                if (it.isSuccess) {
                    val intent = Intent(this, SmartCapPurchaseStatusActivity::class.java).apply {
                        putExtra("IS_FROM_SMART_CAP_ORDER_SCREEN", true)
                        putExtra("IS_FROM_SMART_CAP_ADD_MEDICATION_SCREEN", fromAddMedicationScreen)
                    }
                    startActivity(intent, null)
                } else {
                    showSyncResultDialog(
                        message = event.errorMessage,
                        positiveButtonText = getString(R.string.def_ok),
                    )
                }
            }
        }
    }

    private fun setupConfirmButton() {
        findViewById<AppCompatButton>(ViewIds.btn_confirm_selected_address).setOnClickListener {
            // The network check comes first, so no tracking event or loading indicator happens
            // while offline.
            if (!isNetworkAvailable(this)) {
                showNoNetworkDialog()
            } else {
                AnalyticsTracker.instance.trackScreenAction(
                    screenName = "DOSE_SMART_VERIFY_SHIPPING_ADDRESS_SCREEN",
                    actionName = "DOSE_SMART_VERIFY_SHIPPING_DONE_ACTION"
                )
                showLoadingIndicator()
                val address = addressList[selectedPosition]
                // Call placeOrder to complete order purchase
                smartCapViewModel.placeOrder(address)
            }
        }
    }

    private fun setupToolbarView() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, showBackButton = true)
        setTitleText(R.string.smart_cap_verify_your_address_title)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.rv_smart_cap_verify_address).run {
            itemAnimator = DefaultItemAnimator()
            adapter = smartCapVerifyAddressListAdapter
        }
    }

    override fun onAddressSelected(position: Int) {
        selectedPosition = position
    }
}
