/*
 * Runs the address-verification and order-placement network calls and republishes each call's
 * outcome through a LiveData field that callers observe. Each method builds a fresh call object
 * from its request, subscribes to that object's baseUiEventLiveData, forwards every event into the
 * matching result field and then starts the call. Both fields are shared by all calls of their
 * kind, so a later call's outcome replaces an earlier one.
 */
package com.elvodor.foresight.modules.views.smartcappairing.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.addressverify.AddressVerifyApi
import com.elvodor.foresight.global.datasource.network.addressverify.request.AddressVerifyRequest
import com.elvodor.foresight.global.datasource.network.addressverify.response.AddressVerifyApiResponse
import com.elvodor.foresight.global.datasource.network.placeorder.PlaceOrderApiCall
import com.elvodor.foresight.global.datasource.network.placeorder.request.PlaceOrderRequest
import app.network.response.ApiResult

class PurchaseRepository(context: Context) {
    val addressVerifyResult = MutableLiveData<ApiResult<AddressVerifyApiResponse>>()
    val placeOrderResult = MutableLiveData<ApiResult<BaseResponseBody>>()

    fun verifyAddress(addressVerifyRequest: AddressVerifyRequest) {
        val apiCall = AddressVerifyApi(addressVerifyRequest)
        apiCall.baseUiEventLiveData.observeForever {
            // postValue hands the value to the main thread later, and if several posts arrive
            // before that dispatch, only the last is delivered.
            addressVerifyResult.postValue(it)
        }
        apiCall.execute()
    }

    fun placeOrder(placeOrderRequest: PlaceOrderRequest) {
        val apiCall = PlaceOrderApiCall(placeOrderRequest)
        apiCall.baseUiEventLiveData.observeForever {
            placeOrderResult.value = it
        }
        apiCall.execute()

    }
}
