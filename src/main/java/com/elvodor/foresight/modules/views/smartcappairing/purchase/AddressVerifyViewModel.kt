/*
 * Holds the shipping form for a purchase, sends it for address verification, turns the returned
 * candidates into a list of choices and places the order with the chosen one. Text fields are
 * LiveData handed straight to the view, while the state is a plain field that only changes through
 * setState. The expected order is verifyAddress, then buildAddressSuggestions with the candidates
 * from getAddressVerifyResult, then placeOrder with one entry of that list. Network results never
 * come back as return values: they appear in the repository's LiveData.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.addressverify.request.AddressRequest
import com.elvodor.foresight.global.datasource.network.addressverify.request.AddressVerifyRequest
import com.elvodor.foresight.global.datasource.network.addressverify.response.AddressVerifyApiResponse
import com.elvodor.foresight.global.datasource.network.addressverify.response.AddressVerifyCandidate
import com.elvodor.foresight.global.datasource.network.addressverify.response.VerifyAddressKeyFormat
import com.elvodor.foresight.global.datasource.network.placeorder.request.Address
import com.elvodor.foresight.global.datasource.network.placeorder.request.PlaceOrderRequest
import com.elvodor.foresight.global.parsers.usstates.USStateParser
import com.elvodor.foresight.global.parsers.usstates.model.USState
import com.elvodor.omronconnect.R
import app.network.response.ApiResult
import settings.model.SmartCapVerifyAddress

class AddressVerifyViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Context comes from the application-wide getter, not from the application parameter passed to
     * the constructor.
     */
    private val context: Context = ForesightApplication.getAppContext()
    private val repository = PurchaseRepository(context)

    private val recipientName: MutableLiveData<String?> = MutableLiveData()
    private val addressLine1: MutableLiveData<String?> = MutableLiveData()
    private val addressLine2: MutableLiveData<String?> = MutableLiveData()
    private val city: MutableLiveData<String?> = MutableLiveData()
    /**
     * Not observable, so verifyAddress and buildAddressSuggestions read whatever value setState
     * last stored at the moment they run.
     */
    private var selectedState: String? = null
    private val zipCode: MutableLiveData<String?> = MutableLiveData()

    private val suggestedAddresses: MutableLiveData<ArrayList<SmartCapVerifyAddress>> =
        MutableLiveData()

    /**
     * The two address lines are set only when non-null, which leaves the request's own defaults
     * otherwise; city, state and zip are copied even when null. The country is fixed to "US", and
     * the outcome is published through getAddressVerifyResult.
     */
    fun verifyAddress() {
        val addressVerifyRequest = AddressVerifyRequest()
        val address = AddressRequest()
        addressLine1.value?.let { address.addresLine1 = it }
        addressLine2.value?.let { address.addressLine2 = it }
        address.city = city.value
        address.state = selectedState
        address.zip = zipCode.value
        address.countryCode = "US"
        addressVerifyRequest.address = address
        repository.verifyAddress(addressVerifyRequest)
    }

    fun getAddressLine1(): MutableLiveData<String?> = addressLine1

    fun getAddressLine2(): MutableLiveData<String?> = addressLine2

    fun getCity(): MutableLiveData<String?> = city

    fun getRecipientName(): MutableLiveData<String?> = recipientName

    fun getStates(): ArrayList<USState> {
        // The parser is run again on every call and its result is forced non-null, so a null parse
        // throws here.
        val states = USStateParser.parse(context)!!
        // The placeholder at index 0 has an empty code, so passing its code to setState makes
        // isStateEmpty return true.
        states.add(0, USState("", context.resources.getString(R.string.def_select)))
        return states
    }

    fun getSuggestedAddresses(): MutableLiveData<ArrayList<SmartCapVerifyAddress>> =
        suggestedAddresses

    fun getZipCode(): MutableLiveData<String?> = zipCode

    fun isAddressLine1Empty(): Boolean {
        // The trimmed check catches blank input: "   " counts as empty, while " a " does not.
        return addressLine1.value.isNullOrEmpty() || addressLine1.value?.trim().isNullOrEmpty()
    }

    fun isCityEmpty(): Boolean {
        return city.value.isNullOrEmpty() || city.value?.trim().isNullOrEmpty()
    }

    fun isRecipientEmpty(): Boolean {
        return recipientName.value.isNullOrEmpty() || recipientName.value?.trim().isNullOrEmpty()
    }

    /**
     * Needs a non-null recipient name, or the !! throws, so call it only after isRecipientEmpty is
     * false. For example, " Ab " trims to "Ab" and gives true, while "Ab Cd" gives false.
     */
    fun isNameWithoutSpace(): Boolean = !recipientName.value!!.trim().contains(" ")

    fun isStateEmpty(): Boolean = selectedState.isNullOrEmpty()

    fun isZipCodeEmpty(): Boolean {
        return zipCode.value.isNullOrEmpty() || zipCode.value?.trim().isNullOrEmpty()
    }

    fun getPlaceOrderResult(): MutableLiveData<ApiResult<BaseResponseBody>> =
        repository.placeOrderResult

    fun getAddressVerifyResult(): MutableLiveData<ApiResult<AddressVerifyApiResponse>> =
        repository.addressVerifyResult

    fun buildAddressSuggestions(
        candidate: List<AddressVerifyCandidate>,
    ) {
        // The user's own address always comes first and is never marked selected here. When the
        // candidate list is empty, it is the only entry and nothing is selected.
        val suggestionAddresses = ArrayList<SmartCapVerifyAddress>()
        // add user entered address
        val usersAddress = SmartCapVerifyAddress()
        usersAddress.type = context.getString(R.string.smart_cap_address_you_provided)
        usersAddress.addressLine1 = addressLine1.value
        usersAddress.addressLine2 = addressLine2.value
        usersAddress.city = city.value
        usersAddress.state = selectedState
        usersAddress.zipCode = zipCode.value
        suggestionAddresses.add(usersAddress)
        // add suggestion list
        for (i in candidate.indices) {
            val verifiedAddress = SmartCapVerifyAddress()
            val keyFormat: VerifyAddressKeyFormat? = candidate[i].addressKeyFormat
            verifiedAddress.type = context.getString(R.string.smart_cap_suggested_address)
            // Only the first candidate, at list position 1, starts out selected.
            if (i == 0) verifiedAddress.isSelected = true
            // A candidate with no key format still adds an entry, but only its type label is set.
            if (keyFormat != null) {
                verifiedAddress.city = keyFormat.politicalDivision2
                verifiedAddress.state = keyFormat.politicalDivision1
                // Primary "12345" and extended "6789" give "12345-6789".
                verifiedAddress.zipCode =
                    keyFormat.postcodePrimaryLow + "-" + keyFormat.postcodeExtendedLow
                val addressList = keyFormat.addressLine
                if (addressList.isNotEmpty()) {
                    verifiedAddress.addressLine1 = addressList[0]
                    // A second line is copied only when there are exactly two lines; with three or
                    // more, only the first is kept.
                    if (addressList.size == 2) {
                        verifiedAddress.addressLine2 = addressList[1]
                    }
                }
            }
            suggestionAddresses.add(verifiedAddress)
        }
        // setValue must run on the main thread, unlike postValue.
        suggestedAddresses.setValue(suggestionAddresses)
    }

    fun setState(state: String?) {
        selectedState = state
    }

    /**
     * The recipient name comes from the form, but every address field comes from the chosen
     * suggestion. No country code is set here, unlike in verifyAddress, and the outcome appears
     * through getPlaceOrderResult.
     */
    fun placeOrder(smartCapVerifyAddressModel: SmartCapVerifyAddress) {
        val orderRequest = PlaceOrderRequest()
        orderRequest.name = recipientName.value
        val orderAddress = Address()
        orderAddress.addresLine1 = smartCapVerifyAddressModel.addressLine1
        orderAddress.addressLine2 = smartCapVerifyAddressModel.addressLine2
        orderAddress.city = smartCapVerifyAddressModel.city
        orderAddress.state = smartCapVerifyAddressModel.state
        orderAddress.zip = smartCapVerifyAddressModel.zipCode
        orderRequest.address = orderAddress

        repository.placeOrder(orderRequest)
    }
}
