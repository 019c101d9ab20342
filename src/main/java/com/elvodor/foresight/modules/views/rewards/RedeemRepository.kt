package com.elvodor.foresight.modules.views.rewards

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.rewards.RedeemGiftCardApiCall
import com.elvodor.foresight.global.datasource.network.rewards.requestmodel.RedeemCard
import com.elvodor.foresight.global.datasource.network.rewards.requestmodel.RedeemRequest
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsBalance
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.Date

/**
 * Repository for the rewards redemption flow. Builds a [RedeemRequest] from the
 * current balance and observes the [RedeemGiftCardApiCall] result.
 */
class RedeemRepository {

    /**
     * One shared LiveData; every redeem() call adds another observer that writes into it.
     */
    val redeemResult = MutableLiveData<ApiResult<BaseResponseBody>?>()
    /**
     * Read once when the repository is created.
     */
    val userProfile = UserProfileManager.instance.userProfile

    /**
     * Returns the cash value of the current balance card, or 0 if no balance is available.
     */
    fun getCashValue(balance: RewardsBalance?): Int = balance?.rewardsCalculation?.cashValue ?: 0

    /**
     * Submits a redemption request for [count] vouchers based on the current [balance].
     * The card details are repeated [count] times using the balance's calculation data.
     */
    fun redeem(lifecycleOwner: LifecycleOwner, balance: RewardsBalance?, count: Int) {
        val cards = ArrayList<RedeemCard?>()
        val request = RedeemRequest()

        // count <= 0 or a null balance sends an empty list; a missing calculation or currency adds
        // a null entry. E.g. count 3 with a currency gives three identical cards.
        repeat(count) {
            balance?.run {
                cards.add(rewardsCalculation?.run {
                    currency?.let { currency ->
                        RedeemCard(cashValue.toLong(), points, currency)
                    }
                })
            }
        }

        request.cards = cards
        // Epoch milliseconds, sent with the device's zone offset in seconds.
        request.date = Date().time
        request.timeZone = ForesightDateUtils.timeZoneOffsetSeconds

        submitRedeem(lifecycleOwner, request)
    }

    private fun submitRedeem(lifecycleOwner: LifecycleOwner, requestBody: RedeemRequest) {
        val apiCall = RedeemGiftCardApiCall(requestBody)
        apiCall.execute()
        // Results reach redeemResult only while lifecycleOwner is at least started.
        apiCall.baseUiEventLiveData.observe(lifecycleOwner) {
            redeemResult.value = it
        }
    }
}
