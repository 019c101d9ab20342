package com.elvodor.foresight.modules.views.rewards

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsBalance

/**
 * ViewModel for the rewards redemption process. Provides access to the user's email
 * from their [UserProfile], and delegates redemption requests to
 * [RedeemRepository].
 */
class RewardsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each view model owns its own repository and redeemResult.
     */
    private val repository = RedeemRepository()
    fun getUserEmail(): String? = repository.userProfile?.email
    /**
     * Same LiveData instance as the repository's, so redeem() results show up here.
     */
    val redeemResult = repository.redeemResult

    init {
        refreshUserProfile()
    }

    fun refreshUserProfile() {
        val user = repository.userProfile
    }
    /**
     * 0 when the balance or its calculation is missing.
     */
    fun getCashValue(balance: RewardsBalance?): Int = repository.getCashValue(balance)

    fun redeem(lifecycleOwner: LifecycleOwner, balance: RewardsBalance?, count: Int) {
        repository.redeem(lifecycleOwner, balance, count)
    }
}
