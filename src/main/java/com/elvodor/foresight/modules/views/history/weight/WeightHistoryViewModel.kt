/*
 * Holds state for the weight history screen on top of HistoryViewModel. It passes repository
 * LiveData through to the screen, turns the selected tab's date range into repository loads, and
 * cuts readings into chart pages. loadPage walks backward through displayedWeights from
 * scrollIndex, emitting each page on pageWeightsLiveData, and emits on noDataLiveData once the
 * index reaches -1. The class also converts the goal weight into the display unit, sets goal
 * labels through the compressed chart helper, and steps through tutorial overlays one at a time.
 */
package com.elvodor.foresight.modules.views.history.weight

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.helper.core.PaginatedLineChartHelper
import com.elvodor.foresight.global.chart.helper.weight.WeightCompressedChartHelper
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import java.util.Date

class WeightHistoryViewModel (application: Application) : HistoryViewModel(application) {

    /**
     * Each view model has its own repository, which reads the user profile as soon as it is
     * constructed.
     */
    private val weightRepository: WeightHistoryRepository = WeightHistoryRepository()

    private val tutorialOverlayLiveData = SingleEventLiveData<TutorialOverlayDetailsItem>()

    private var tutorialOverlays: MutableList<TutorialOverlayDetailsItem> = mutableListOf()

    var allWeights : ArrayList<Weight> = arrayListOf()
    var displayedWeights: ArrayList<Weight> = arrayListOf()

    var selectedPosition = -1

    private val noDataLiveData: SingleEventLiveData<Boolean> = SingleEventLiveData()

    var filteredWeights: ArrayList<Weight> = arrayListOf()

    /**
     * The start index that getPageWeights uses within filteredWeights.
     */
    var offset: Int = 0


    fun getWeightUnitLiveData():MutableLiveData<String>{
        return weightRepository.getWeightUnitData()
    }

    private var hasData: Boolean = false

    /**
     * True only when readings are loaded and the screen has also set hasData through setHasData.
     */
    val hasWeightsToShow : Boolean
        get() = allWeights.isNotEmpty() && hasData

    var chartHelper: PaginatedLineChartHelper<Weight>? = null

    private var shortRangeFactor = 4
    private var longRangeFactor = 3

    /**
     * Read once from the profile when the view model is created. A later unit change does not
     * update isMetric.
     */
    private val metricEnabled = UserProfileManager.getUserProfile()?.weightUnit == "kg"

    val isMetric: Boolean
        get() = metricEnabled


    private var scrollIndex:Int = 0

    private fun getUserGoals(): UserGoals? {
        return weightRepository.getUserGoals()
    }

    private fun getChartType(): String? {
        return RegionConfigManager.getHistoryWeight()
    }

    fun isCompressedChart(): Boolean {
        return getChartType() == "COMPRESSED"
    }

    fun refreshChart() {
        val chart = chartHelper
        if (chart != null && chart.scale == 10f){
            return
        }
    }

    /**
     * Both landscape rotations, 90 and 270, switch to report mode. Portrait and reverse portrait
     * switch it off.
     */
    fun updateRotation() {
        val windowManager = ForesightApplication.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        when (display.rotation) {
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                setReportMode(true)
            }
            else -> {
                setReportMode(false)
            }
        }
    }

    /**
     * When data exists, overlays are fetched with CHECK_DATA only. Otherwise preferences are
     * checked as well.
     */
    fun refreshTutorialOverlays(hasData: Boolean) {
        tutorialOverlays.clear()
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.WEIGHT_HISTORY,
            when(hasData) {
                true -> TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA
                else -> TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
            }
        )
    }


    fun getTutorialOverlayLiveData(): SingleEventLiveData<TutorialOverlayDetailsItem> {
        return tutorialOverlayLiveData
    }

    fun getFilteredWeightList(): ArrayList<Weight>{
        return filteredWeights
    }

    /**
     * Returns null when the profile or its goals are missing.
     */
    fun getGoalWeight(): Float? {
        val userGoals = getUserGoals()
        if (userGoals != null) {
            var goalWeight = userGoals.weight
            // Goals are stored in kg: lbs is converted and rounded to a tenth. A null unit falls
            // into the else branch and is rounded to a tenth. kg and st values pass through
            // unrounded.
            return when (getWeightUnitLiveData().value) {
                "kg", "st" -> {
                    goalWeight.toFloat()
                }
                "lbs" -> UnitConverter.roundTenth(UnitConverter.kgToLbs(goalWeight.toFloat()))
                else -> {
                    UnitConverter.roundTenth(goalWeight.toFloat())
                }
            }
        }
        return null
    }

    /**
     * Any unit other than "lbs" or "kg", including "st", gets the stone label.
     */
    fun getWeightUnitLabel(weightUnit: String): String {
        return when (weightUnit) {
            "lbs" -> ForesightApplication.getInstance().getString(R.string.def_lbs)
            "kg" -> ForesightApplication.getInstance().getString(R.string.def_kg)
            else -> ForesightApplication.getInstance().getString(R.string.def_stone)
        }
    }

    /**
     * Keeps only readings where both body fat and skeletal muscle are above zero. A null input
     * gives an empty list. The local list shadows the filteredWeights property, which this method
     * does not change.
     */
    fun filterWeights(weights: List<Weight>?):List<Weight>{
        val filteredWeights: MutableList<Weight> = ArrayList()
        weights?.let {
            filteredWeights.addAll(it.filter { weight -> weight.bodyFatPercentage > 0 && weight.skeletalMusclePercentage > 0 })
        }
        return filteredWeights
    }

    fun hasSkeletalMuscleData(): Boolean{
        return weightRepository.isWeightGoalEnabled()
    }
    fun hasBodyFatData(): Boolean{
        return weightRepository.hasProfileData()
    }
    fun hasData():Boolean{
        return hasData
    }

    /**
     * The unit comparison ignores case. In stone mode both parts are rounded to one decimal. When
     * no compressed chart helper is installed, no label is set.
     */
    fun showWeightLabel(context: Context, weight: Float, weightUnit: String?){
        if (weightUnit?.lowercase() == "st") {
            val stonesPounds = UnitConverter.toStonePoundsFloat(weight)
            getCompressedChartHelper()?.setGoalLabel("\n${DecimalFormat("#.#").format(stonesPounds[0])} ${context.getString(R.string.def_stone)} ${DecimalFormat("#.#").format(stonesPounds[1])} ${context.getString(R.string.def_lb)}")
        } else {
            getCompressedChartHelper()?.setGoalLabel("\n${UnitConverter.stripTrailingZero(weight.toString()).formatNumberString()} $weightUnit")
        }
    }


    fun setScrollIndex(index: Int) {
        scrollIndex = index
    }


    /**
     * Resets both the repository's cursor and scrollIndex. With scrollIndex at 0, loadPage returns
     * only the first reading unless setScrollIndex is called first.
     */
    fun resetPaging() {
        weightRepository.setLastLocalTime(0)
        scrollIndex = 0
    }

    fun reloadWeights() {
        weightRepository.reloadWeights()
    }

    fun setLastLocalTime(localTime: Long) = weightRepository.setLastLocalTime(localTime)

    fun setHasData(hasData: Boolean) {
        this.hasData = hasData
    }

    private val pageWeightsLiveData: SingleEventLiveData<ArrayList<Weight>> = SingleEventLiveData()

    fun getPageWeightsLiveData(): SingleEventLiveData<ArrayList<Weight>> {
        return pageWeightsLiveData
    }

    fun getNoDataLiveData(): SingleEventLiveData<Boolean> {
        return noDataLiveData
    }

    fun getPageWeights(): ArrayList<Weight> {
        // Ends at allWeights.size, capped at the size of filteredWeights; an offset past that end
        // gives an empty page.
        val end = minOf(allWeights.size, filteredWeights.size)
        return ArrayList(filteredWeights.subList(minOf(offset, end), end))
    }

    /**
     * Pages move backward through displayedWeights. With scrollIndex 25 and a page size of 10, the
     * page is indices 16 to 25 and scrollIndex becomes 15. The next call gives 6 to 15 and then 0
     * to 5, which leaves scrollIndex at -1. The call after that signals no data. scrollIndex must
     * be below displayedWeights.size, or subList throws.
     */
    fun loadPage() {
        val currentIndex = scrollIndex
        val pageSize = if (isCompressedChart()) calculatePageSize() else 10

        // An empty list is checked before the -1 case, so empty data always emits an empty page
        // rather than the no-data event.
        if (displayedWeights.isEmpty()) {
            pageWeightsLiveData.value = arrayListOf()
            return
        }

        if (currentIndex == -1) {
            noDataLiveData.value = true
            return
        }

        var startIndex = currentIndex - pageSize + 1
        if (startIndex <= 0) {
            startIndex = 0
        }

        val endIndex = currentIndex + 1
        // The next call ends just before this page's first index.
        scrollIndex = startIndex - 1
        pageWeightsLiveData.value = ArrayList(displayedWeights.subList(startIndex, endIndex))
    }

    fun getWeightList(): MutableLiveData<List<Weight>> {
        return weightRepository.getWeightList()
    }

    fun getBodyFatLiveData(): MutableLiveData<Float?> {
        return weightRepository.getHeightData()
    }

    // Page size depends on the selected tab
    private fun calculatePageSize(): Int {
        val averageDaysPerMonth = 31
        val monthsInYear = 12
        // Above each threshold, the page grows with the data, and the size is divided by 24 first
        // using integer division. On tab 1, 480 readings give 480 / 24 * 7 = 140. On tab 2 they
        // give 20 * 31 = 620. On the last tab, 2400 readings give 100 * 372 = 37200.
        val pageSize: Int = when (selectedTab.value) {
            0 -> 10
            1 ->
                if (displayedWeights.size > shortRangeFactor * 50)
                    displayedWeights.size / 24 * 7
                else
                    50
            2 ->
                if (displayedWeights.size > shortRangeFactor * 100)
                    displayedWeights.size / 24 * averageDaysPerMonth
                else
                    100
            else ->
                if (displayedWeights.size > longRangeFactor * 600)
                    displayedWeights.size / 24 * averageDaysPerMonth * monthsInYear
                else
                    600
        }
        return pageSize
    }


    fun getStartDateLiveDataValue(): MutableLiveData<Long> {
        return weightRepository.getLatestDateData()
    }

    fun getWeightLiveData(): MutableLiveData<List<Weight>> {
        return weightRepository.getWeightHistory()
    }

    fun setStartDate(createDraftTime:Long){
        weightRepository.deleteWeight(createDraftTime)
    }

    fun hasStartDate():Boolean{
        return weightRepository.hasBodyData()
    }

    fun getStartDateLiveData1(): MutableLiveData<Long> {
        return weightRepository.getLatestDate()
    }

    // Tab 3 uses the selected custom dates
    fun applyDateRange() {
        // When either bound is null, nothing is loaded and the current list stays as it is.
        var startDateMillis =
            (if (selectedTab.value == 3) getSelectedStartMillis() else getStartMillis()).value
        var endDateMillis =
            (if (selectedTab.value == 3) getSelectedEndMillis() else getEndMillis()).value

        if (startDateMillis != null && endDateMillis != null) {
            val selectedStartDate = ForesightDateUtils.getStartOfDayMillis(Date(startDateMillis!!))
            val selectedEndDate = ForesightDateUtils.getEndOfDayMillis(Date(endDateMillis!!))
            weightRepository.loadWeights(selectedStartDate, selectedEndDate)
        }

    }

    fun getCompressedChartHelper():WeightCompressedChartHelper?{
        // The fragment installs this helper whatever the region's chart type; null before that.
        return chartHelper as? WeightCompressedChartHelper
    }

    fun isHeartGuidePresent(): Boolean {
        return DeviceListManager.isHeartGuidePresent()
    }

    fun showNextTutorialOverlay() {
        // A null from pop means every overlay has been shown. The overlay item is cleared and the
        // visibility event is sent.
        tutorialOverlays.pop().let {
            when(it) {
                null -> {
                    getOverlayItemEvent().value = null
                    getOverlayVisibilityEvent().value = true
                }
                else -> {
                    tutorialOverlayLiveData.value = it
                    TutorialOverlayManager.checkOverlayEnabled(it.name)
                    // The visibility event is also sent when exactly one overlay is left after
                    // this pop.
                    when(tutorialOverlays.size) {
                        1 -> {
                            getOverlayVisibilityEvent().value = true
                        }
                    }
                }
            }
        }
    }
}
