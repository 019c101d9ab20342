/*
 * Exposes the rewards balance and its derived values to the UI by passing each call to one
 * RewardsBalanceLoader it owns, so the loader lives as long as the view model.
 */
package com.elvodor.foresight.modules.views.rewards

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsBalanceResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsBalance
import app.network.response.ApiResult

class RewardsBalanceViewModel(application: Application): AndroidViewModel(application) {
    private val balanceSource = RewardsBalanceLoader()

    /**
     * Returns the loader's own LiveData object, so observers here see every result the loader
     * sets.
     */
    val balanceResult: MutableLiveData<ApiResult<GetRewardsBalanceResponse>>
        get() = balanceSource.balanceResult

    /**
     * Call this before reading the getters, which return null until a result arrives.
     */
    fun observeBalance(lifecycleOwner: LifecycleOwner) {
        balanceSource.observeBalance(lifecycleOwner)
    }
    fun getPointsProgress(): Float? {
        return balanceSource.getPointsProgress()
    }
    fun getBalanceCashValue(): Int? {
        return balanceSource.getBalanceCashValue()
    }
    fun getCashValue(balanceValue: RewardsBalance?): Int? {
        return balanceSource.getCashValue(balanceValue)
    }
    fun getPointsToNextReward(): Int? {
        return balanceSource.getPointsToNextReward()
    }
}
