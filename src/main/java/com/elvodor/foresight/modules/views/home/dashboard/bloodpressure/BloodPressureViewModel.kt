/*
 * Backs the blood pressure dashboard screen. It holds the selected reading and its date, and
 * passes loading, counting, averaging, note saving and manual entry to a
 * BloodPressureEntryViewModel kept in `repository`, whose LiveData it exposes. `initBpManager`
 * must run before `bpSummary` or `getGuidelineDetails` is read, and `date` should be set before
 * that call because it bounds the manager's day. Tutorial overlays work as a queue:
 * `loadTutorialOverlays` fills it and each `showTutorialOverlay` call emits the next item. Colours
 * for readings and averages come from BloodPressureColorsCodeManager, choosing the ESH scale or
 * the other scale from the region's guidelines.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.app.Application
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.colors.codes.BloodPressureColorsCodeManager
import settings.model.BpValues
import app.bloodpressure.BloodPressureManager
import app.ecg.mapper.EkgReportHelper
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressureAverageData
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.global.view.notificationmanager.NotificationManagerActivity
import com.elvodor.foresight.modules.views.insights.preferences.InsightReadPreferences
import com.elvodor.foresight.modules.views.insights.history.InsightsViewModel
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BloodPressureViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Comes from the application accessor, not from the Application argument, and is used for
     * resources, colours and the helpers built below.
     */
    private val context = ForesightApplication.accessor.getAppContext()
    /**
     * Reading `bpSummary`, or calling `getGuidelineDetails` with a reading selected, before
     * `initBpManager` throws UninitializedPropertyAccessException.
     */
    private lateinit var bpManager: BloodPressureManager
    private var manualEntry: Boolean = false
    private var repository: BloodPressureEntryViewModel = BloodPressureEntryViewModel(context)
    private val bpCategoryCalculator: BloodPressureColorsCodeManager =
        BloodPressureColorsCodeManager(context)
    /**
     * With no reading selected, `isSelectedDateToday`, `isEditable` and `isStandardMeasurement`
     * return false, `getGuidelineDetails` returns null and `calcTimeInMillis` returns 0.
     */
    private var bloodPressure: BloodPressure? = null
    /**
     * Set directly by `setDate` or as a side effect of `formatDateBasedOnTimeAndTimeZone`, and
     * read by `initBpManager` to bound the day.
     */
    private var date: Date? = null
    private val tutorialOverlayEvent = SingleEventLiveData<TutorialOverlayDetailsItem>()
    private val tutorialVisible = MutableLiveData<Boolean>()
    /**
     * Consumed one item at a time by `showTutorialOverlay` and refilled by `loadTutorialOverlays`.
     */
    private val tutorialOverlays =
        arrayListOf<TutorialOverlayDetailsItem>()
    /**
     * Once true, `showTutorialOverlay` returns at once and neither LiveData changes.
     */
    private var tutorialDismissed = false


    val bpSummary: BpValues?
        get() = bpManager.getSummary()

    val averageData: MutableLiveData<BloodPressureAverageData>
        get() = repository.getAverageData()

    val latestBloodPressure: SingleEventLiveData<BloodPressure>
        get() = repository.pressureLiveData

    fun getBloodPressure(): BloodPressure? = bloodPressure
    fun getSelectedBloodPressure() = bloodPressure
    fun getDate(): Date? = date
    val measurementCountToday: Int
        // Counts from midday to the end of today
        get() {
            val calendar = Calendar.getInstance()
            // 43199000 ms is 11 h 59 min 59 s, so the window starts one second before midday.
            val start =
                ForesightDateUtils.getStartOfDayMillis(calendar.time) + 43199000
            val end = ForesightDateUtils.getEndOfDayMillis(calendar.time)
            return repository.countBetween(start, end)
        }

    fun reloadData() {
        // The result arrives through `latestBloodPressure`, not as a return value.
        repository.loadLatestPressure()
    }

    //FETCH PRESSURE MEASUREMENT COUNTS
    // This morning (00:00 to 12:00)
    val measurementCountThisMorning: Int
        get() {
            val calendar = Calendar.getInstance()
            val start = ForesightDateUtils.getStartOfDayMillis(calendar.time)
            // Uses the same offset as `measurementCountToday`, so the morning window ends at the
            // instant where the afternoon window starts.
            val end =
                ForesightDateUtils.getStartOfDayMillis(calendar.time) + 43199000
            return repository.countBetween(start, end)
        }

    fun getTutorialOverlayEvent(): SingleEventLiveData<TutorialOverlayDetailsItem> {
        return tutorialOverlayEvent
    }

    fun getTutorialVisible(): MutableLiveData<Boolean> {
        return tutorialVisible
    }

    val isSelectedDateToday: Boolean
        get() = getBloodPressure()?.let {
            val calendar = Calendar.getInstance()
            // A selected reading with a null date throws NullPointerException here.
            calendar.timeInMillis = it.date!!
            ForesightDateUtils.isToday(calendar)
        } ?: false

    val isMeasurementDisplayEnabled: Boolean
        get() = repository.isDataSyncable

    val isDeviceConnected: Boolean
        get() = ConnectedDeviceRepository.instance.hasHeartGuideConfigured()

    val isEditable: Boolean
        get() = bloodPressure?.let {
            // Returns whatever `isAtrialFibrillation` reports for the selected reading.
            BloodPressureDataManager.instance.isAtrialFibrillation(
                it
            )
        } ?: false

    val isSymptomFeatureEnabled: Boolean
        get() = repository.isNotificationEnabled || RegionConfigManager.instance.isSymptomFeatureEnabled()

    fun isTutorialDismissed(): Boolean {
        return tutorialDismissed
    }

    val isSynced: Boolean
        get() = repository.isPressureSaved

    val isNotificationEnabled: Boolean
        get() = repository.isNotificationEnabled

    fun getGuidelinesLabel(context: Context?): String {
        // The country comes from the view model's own context, while the passed context only
        // resolves the string, so a null argument gives "" for every country. For example, "CA"
        // gives the AHA label and any unlisted country gives ESH.
        return when (RegionConfigManager.instance.getUserCountry(this.context)) {
            "US", "CA" -> context?.getString(R.string.bp_guidelines, "AHA") ?: ""
            "JP" -> context?.getString(R.string.bp_guidelines, "JSH") ?: ""
            else -> context?.getString(R.string.bp_guidelines, "ESH") ?: ""
        }
    }

    val isAdvancedMode: Boolean
        get() = repository.isHeartGuideConnected

    val isAverageReady: Boolean
        get() = ForesightDateUtils.is24HourOrDefault(
            this.isMeasurementDisplayEnabled,
            this.isAdvancedMode
        )

    fun openNotifications() {
        // Makes a NotificationManagerActivity instance only to call its cancel method, and only
        // when insights notifications are enabled.
        if (UserProfileManager.instance.isInsightsNotificationEnabled()) {
            NotificationManagerActivity().cancelInsightNotifications(context)
        }
    }

    fun dismissTutorial(bpTutorial: TutorialOverlayDetailsItem) {
        // Passes only the overlay's name. `tutorialDismissed` and the overlay queue stay
        // unchanged.
        TutorialOverlayManager.checkOverlayEnabled(bpTutorial.name)
    }

    fun showTutorialOverlay(alertBgAnim: Boolean = false) {
        if (tutorialDismissed) return
        val overlay = tutorialOverlays.pop()
        // `pop` takes the next queued overlay. After the queue is empty, each call sets
        // `tutorialVisible` to the value of `alertBgAnim`.
        if (overlay != null) {
            tutorialOverlayEvent.setValue(overlay)
        } else {
            if (alertBgAnim) tutorialVisible.setValue(true) else tutorialVisible.setValue(false)
        }
    }

    fun isStandardMeasurement(): Boolean {
        // Returns `isSpecialMode` for the selected reading's measurement mode, and false with no
        // reading.
        return if (getBloodPressure() != null) BloodPressureDataManager.instance.isSpecialMode(
            bloodPressure!!.measurementMode
        ) else false
    }

    fun isDiastolicValid(diastolicVal: String): Boolean {
        // Empty or non-numeric text throws NumberFormatException. Both bounds are inclusive, so
        // "160" passes and "161" fails.
        val diastolic = diastolicVal.toInt()
        return 40 <= diastolic && 160 >= diastolic
    }

    fun isPulseValid(pulseVal: String): Boolean {
        // Inclusive range 40 to 180.
        val pulse = pulseVal.toInt()
        return 40 <= pulse && 180 >= pulse
    }

    fun isSystolicValid(systolicVal: String): Boolean {
        val systolic = systolicVal.toInt()
        // Inclusive range 60 to 230.
        return 60 <= systolic && 230 >= systolic
    }

    fun saveComment(s: String?) {
        // Passes the selected reading even when it is null.
        repository.updatePressureNotes(this.bloodPressure, s)
    }

    fun setBloodPressure(bloodPressure: BloodPressure?) {
        this.bloodPressure = bloodPressure
    }

    // The colour scale depends on the region's guidelines
    fun getGuidelineCategoryColor(category: Int): Int {
        // Only the exact value "ESH" picks the ESH colour table; any other guideline value uses
        // the default table.
        return if (RegionConfigManager.instance.getBpGuidelines() == "ESH") bpCategoryCalculator.getEshColorForLevel(
            category
        ) else bpCategoryCalculator.getColorForLevel(category)
    }

    suspend fun formatDateBasedOnTimeAndTimeZone(bloodPressure: BloodPressure): String {
        // Only the argument's time zone is used. The timestamp comes from the selected reading via
        // `calcTimeInMillis`, which also updates `date`.
        return ForesightDateUtils.formatDateTimeWithPattern(
            calcTimeInMillis(),
            bloodPressure.timeZone,
            this.isMeasurementDisplayEnabled,
            this.isSynced,
            this.isAdvancedMode
        )
    }

    private suspend fun calcTimeInMillis(): Long {
        var timeMillis = 0L
        // Runs on the Default dispatcher and writes the captured `timeMillis`, which stays 0 when
        // no reading is selected.
        withContext(Dispatchers.Default) {
            this@BloodPressureViewModel.getBloodPressure()?.let {
                this@BloodPressureViewModel.setDate(Date(it.date))
                val truReadBpsList = it.truRead
                // With no TruRead entries the reading's own time is used. Otherwise the time of
                // the entry whose `consecutiveMeasurement` is 1 is used: entries numbered 1, 2 and
                // 3 give entry 1's time, and if no entry is numbered 1 the result stays 0.
                if (truReadBpsList.isNullOrEmpty()) {
                    timeMillis = it.date!!
                } else {
                    val truReadBp =
                        truReadBpsList!!.firstOrNull { p0 -> p0.consecutiveMeasurement == 1L }
                    truReadBp?.let { it1 ->
                        timeMillis = it1.date!!
                    }
                }
            }
        }
        return timeMillis
    }

    fun cacheCounts(sys: Long, dia: Long, pulse: Long, date: Long) {
        // Forwards the values unchanged to the repository's manual pressure entry.
        repository.addManualPressure(sys, dia, pulse, date)
    }

    fun isFutureTime(selected: Long): Boolean {
        return ForesightDateUtils.isAfterNowByMinute(selected)
    }

    fun getGuidelineDetails(context: Context): BpValues? {
        getBloodPressure()?.let {
            // ESH regions build the result with `buildGuidelineResult`; all other regions use
            // `getClassification`.
            return if (RegionConfigManager.instance.getBpGuidelines()=="ESH"){
                bpManager.buildGuidelineResult(context,it)
            } else {
                bpManager.getClassification(context,it)
            }
        }
        return null
    }

    fun setDate(date: Date?) {
        this.date = date
    }

    fun getEkgCategory(ekgRecord: EKGRecording): Int {
        return EkgReportHelper.instance.getResultColor(ekgRecord)
    }

    fun buildAverageText(sysMine: String, diaMine: String, context: Context): String {
        // Builds text of the form "<sys label> 120 <mmHg> | <dia label> 80 <mmHg>".
        // `setAverateText` depends on this layout: the systolic label first and a single "|"
        // separator.
        return context.getString(R.string.bp_average_sys) + " " + sysMine + " " + context.getString(
            R.string.def_mm_hg
        ) + " | " + context.getString(R.string.def_dia) + " " + diaMine + " " + context.getString(
            R.string.def_mm_hg
        )
    }

    //Average text setup
    fun setAverateText(systolic: Int, diastolic: Int, mySval: String, tvAverage: TextView) {
        // One colour, taken from both values together, is used for both spans.
        val bpColor = getBpColor(systolic, diastolic, false)
        val bpSysMin = context.getString(R.string.bp_average_sys)

        val spannable = SpannableString(mySval)

        // Index just past the systolic label, so the first span covers the space, the number and
        // the unit up to the pipe, which is excluded. For a label of length 3 the span starts at
        // 3.
        val bpSysValIndex = bpSysMin.lastIndex + 1
        // `mySval` must contain "|", as `buildAverageText` produces.
        val pipeIndex = mySval.indexOf("|")
        // Look for the diastolic value after the separator so it is not matched inside the systolic one
        val diaValIndex = mySval.indexOf(diastolic.toString(), pipeIndex)


        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, bpColor)),
            bpSysValIndex,
            pipeIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Colours from the diastolic number to the end of the text, so the trailing unit is
        // coloured too.
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, bpColor)),
            diaValIndex,
            mySval.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvAverage.text = spannable
    }


    fun getBpColor(systolic: Int, diastolic: Int, isVitalInheretance: Boolean): Int {
        return bpCategoryCalculator.getColorForBloodPressureValues(
            systolic,
            diastolic,
            isVitalInheretance
        )

    }

    fun observeData(lifecycleOwner: LifecycleOwner) {
        // Averages fetched here are delivered through `averageData`.
        repository.fetchAverage(lifecycleOwner)

    }

    fun isManualEntry(): Boolean {
        return manualEntry
    }

    fun setManualEntry(manualEntry: Boolean) {
        this.manualEntry = manualEntry
    }

    fun isPremiumInsightPromptNeeded(insightViewModel: InsightsViewModel): Boolean {
        // All four conditions must hold. The read flag is looked up with a new
        // InsightReadPreferences on each call.
        return insightViewModel.hasBpInsight() && !InsightReadPreferences(ForesightApplication.accessor.getAppContext()).isInsightRead() &&
                insightViewModel.isPremium && UserProfileManager.instance.isInsightsNotificationEnabled()
    }

    //Tutorial
    fun loadTutorialOverlays(hasBpVitalData: Boolean) {
        // Clearing first keeps repeated loads from duplicating overlays.
        tutorialOverlays.clear()
        tutorialOverlays.addAll(
            TutorialOverlayManager.getItemsForScreen(
                TutorialOverlayManager.TutorialOverlayScreenName.BP_DASHBOARD, if (hasBpVitalData) TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA else TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
            )
        )
    }

    fun setTutorialDismissed(tutorialDismissed: Boolean) {
        this.tutorialDismissed = tutorialDismissed
    }

    private var needsUpdate = false
    private var readingsShown = false

    fun setNeedsUpdate(needsUpdate: Boolean) {
        this.needsUpdate = needsUpdate
    }

    fun setReadingsShown(readingsShown: Boolean) {
        this.readingsShown = readingsShown
    }

    private var ekgMode = false

    fun setEkgMode(ekgMode: Boolean) {
        this.ekgMode = ekgMode
    }

    /**
     * True when today has a morning reading and a later one, so both halves of the day can show.
     */
    val hasCompleteData: Boolean
        get() = measurementCountThisMorning > 0 && measurementCountToday > 0

    fun initBpManager(fetchAllData: Boolean) {
        // Spans the whole day of `date`, so `setDate` or the date formatting has to run first. It
        // starts with an empty list, and `fetchAllData` is passed through unchanged.
        bpManager = BloodPressureManager(
            context,
            ForesightDateUtils.getStartOfDayMillis(date),
            ForesightDateUtils.getEndOfDayMillis(date),
            arrayListOf(),
            fetchAllData
        )
    }
}
