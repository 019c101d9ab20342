/*
 * Holds the introduction content for the rewards screens and derives display values from it. The
 * content lives in introData and is set only through setIntroData. Until that call, every getter
 * returns null, an empty list or "0". introResult and refreshLocale hand fetching to the
 * repository, keyed by the app locale in lower case.
 */
package com.elvodor.foresight.modules.views.rewards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsData
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsEarnMoreMeasure
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsGetStartedData
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsIntroBaseDataResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsIntroDataResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsMoreInfo
import app.network.response.ApiResult
import app.region.RegionConfigManager

class RewardsIntroductionViewModel: ViewModel() {

    private val localeStore = RewardsIntroductionRepository()
    private val introData: MutableLiveData<RewardsIntroDataResponse> = MutableLiveData()

    val introResult: MutableLiveData<ApiResult<RewardsIntroBaseDataResponse>>
        get() = localeStore.introResult

    var selectedIndex: Int = 0
    fun getRewardsGetStarted(): ArrayList<RewardsGetStartedData>? {
        return introData.value?.rewardsGetStarted
    }
    fun getStartedPointsTotal(): String {
        return sumGetStartedPoints()
    }
    /**
     * Adds each get-started entry's points: 10, 20 and 5 give "35", and no entries give "0".
     */
    private fun sumGetStartedPoints(): String {
        var total = 0
        this.introData.value?.rewardsGetStarted?.forEach { total += it.getStartedPoints }
        return total.toString()
    }
    fun getRewardsInfo(): String? {
        return introData.value?.rewardsInfo
    }
    /**
     * Builds a new list on each call, with one measure per category in category order and details
     * looked up in earnMore by that category. A category with no entry still gets a measure whose
     * fields are null.
     */
    private fun buildEarnMoreMeasures(): ArrayList<RewardsEarnMoreMeasure> {
        val measures = ArrayList<RewardsEarnMoreMeasure>()
        this.introData.value?.categories?.forEach {
            val moreInfo = this.introData.value?.earnMore?.get(it)
            measures.add(createEarnMoreMeasure(it, moreInfo?.title, moreInfo?.image, moreInfo?.header, moreInfo?.footer, moreInfo?.moreInfo))
        }
        return measures
    }
    private fun createEarnMoreMeasure(category: String, title: String?, image: String?, header: String?, footer: String?, moreInfo: ArrayList<RewardsMoreInfo>?): RewardsEarnMoreMeasure {
        // Every measure built here starts with the last flag set to false.
        return RewardsEarnMoreMeasure(title, image, header, footer, moreInfo, category, false)
    }
    fun getEarnMoreMeasures(): ArrayList<RewardsEarnMoreMeasure> {
        return buildEarnMoreMeasures()
    }
    fun setIntroData(rewardsData: RewardsIntroDataResponse) {
        this.introData.value = rewardsData
    }
    fun refreshLocale(): Unit? {
        // When no app locale is set, nothing is fetched and null is returned. Guava's
        // Ascii.toLowerCase changes only ASCII letters, whatever the device locale.
        return RegionConfigManager.instance.getAppLocale()?.let {
            val locale = com.google.common.base.Ascii.toLowerCase(it)
            localeStore.fetchIntroduction(locale)
        }
    }
    fun getRewardsData(): RewardsData? {
        return introData.value?.rewards
    }

}
