/*
 * Fetches the rewards balance on each observeBalance call and copies every result into
 * balanceResult, which the calculation methods read. Progress, points to the next reward and cash
 * value come from the balance and from the points and cashValue in rewardsCalculation. Each
 * returns null until a result carrying that data has arrived.
 */
package com.elvodor.foresight.modules.views.rewards

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.rewards.RewardsBalanceApiCall
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsBalanceResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsBalance
import app.network.response.ApiResult

class RewardsBalanceLoader {
    val balanceResult = MutableLiveData<ApiResult<GetRewardsBalanceResponse>>()
    fun observeBalance(lifecycleOwner: LifecycleOwner) {
        val rewardsBalanceApi: ApiCall<GetRewardsBalanceResponse> = RewardsBalanceApiCall()
        // Each call starts a new request and adds a new observer, tied to the given owner's
        // lifecycle.
        rewardsBalanceApi.execute()
        rewardsBalanceApi.baseUiEventLiveData.observe(lifecycleOwner, Observer { apiEvent ->
            balanceResult.value = apiEvent
        })
    }
    /**
     * For a balance of 1250 and a step of 500 points, 1250 % 500 is 250, so progress is 50. A null
     * anywhere in the chain gives null.
     */
    fun getPointsProgress(): Float? {
        balanceResult.value?.responseBody?.data?.let {
            it.rewardsCalculation?.let { calculation ->
                val maxPoints = calculation.points
                // Percentage of the current reward step already reached
                return (it.balance % maxPoints).toFloat() / maxPoints * 100
            }
        } ?: run {
            return null
        }
    }
    fun getBalanceCashValue(): Int? {
        balanceResult.value?.responseBody?.data?.let {
            it.rewardsCalculation?.let { calculation ->
                val points = calculation.points
                it.rewardsCalculation?.cashValue?.let { value ->
                    val cashValue = value
                    // With balance 1000, points 500 and cashValue 5, this gives 10.
                    return ((it.balance / points) * cashValue).toInt()
                }
            }
        } ?: run {
            return null
        }
    }
    /**
     * This reads only the argument, not balanceResult, and returns null when the argument or its
     * calculation is null.
     */
    fun getCashValue(balanceValue: RewardsBalance?): Int? {
        balanceValue?.rewardsCalculation?.let {
            return it.cashValue
        } ?: return null
    }
    fun getPointsToNextReward(): Int? {
        balanceResult.value?.responseBody?.data?.let {
            it.rewardsCalculation?.let { calculation ->
                val points = calculation.points
                // A balance of 1250 with a 500-point step leaves 250 points to go.
                return (points - (it.balance % points)).toInt()
            }
        } ?: run {
            return null
        }
    }
}
