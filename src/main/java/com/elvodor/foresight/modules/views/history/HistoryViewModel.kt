/*
 * Holds the history screen's state for one vital: the selected tab, each tab's date range as
 * LiveData, a queue of tutorial overlay items, and flags the fragments set for rotation, list mode
 * and tutorials. Tab changes (selectWeekTab, selectMonthTab, selectCustomTab, updateDateRange)
 * copy the week, month or custom bounds into startMillis/endMillis or the selected pair, and
 * rebuild dateRangeLabel. Custom ranges are stored per vital in HistoryPreferences, under keys
 * chosen from the stored current vital. persistCustomRange writes them, and loadCustomStartDate
 * and loadCustomEndDate read them back. The overlay flow is getItemsForScreen to fill the queue,
 * then refreshOverlayItems to show the next item or post the empty and hide events, with
 * setOverlayItems putting skipped items back. createHistoryOptionView builds one tile of the
 * options grid.
 */
package com.elvodor.foresight.modules.views.history

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.GridLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.flexbox.FlexboxLayout
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.historyoptions.model.HistoryOption
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.history.HistoryTutorialOverlayName
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.global.utils.push
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.modules.views.history.activity.ActivityHistoryFragment
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.history.base.ShareReportOptionsProvider
import com.elvodor.foresight.modules.views.history.sleep.SleepHistoryFragment
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import app.options.MenuOptionManager
import app.resource.ids.ViewIds
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.Pair

open class HistoryViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * The context comes from the application accessor, not from the Application passed to the
     * constructor; both preference helpers and the option views use it.
     */
    private val context: Context = ForesightApplication.accessor.getAppContext()
    private val preferences = HistoryPreferences(context)

    @get:JvmName("startMillisLive")
    val startMillis = MutableLiveData<Long>()
    @get:JvmName("endMillisLive")
    val endMillis = MutableLiveData<Long>()
    @get:JvmName("selectedStartMillisLive")
    val selectedStartMillis = MutableLiveData<Long>()
    @get:JvmName("selectedEndMillisLive")
    val selectedEndMillis = MutableLiveData<Long>()
    /**
     * The custom range itself lives in selectedStartMillis and selectedEndMillis; this value
     * starts as the current time at construction.
     */
    val selectedStartDate = MutableLiveData<Long>()
    /**
     * The week and month bounds are private. They are seeded in initDefaultDates, replaced by
     * updateWeekRange and updateMonthRange, and only reach observers through startMillis,
     * endMillis and dateRangeLabel.
     */
    private val weekStartDate = MutableLiveData<Date>()
    private val weekEndDate = MutableLiveData<Date>()
    private val monthStartDate = MutableLiveData<Date>()
    private val monthEndDate = MutableLiveData<Date>()

    @get:JvmName("dateRangeLabelLive")
    val dateRangeLabel = MutableLiveData<String>()

    // 0 = day, 1 = week, 2 = month, 3 = custom
    val selectedTab = MutableLiveData<Int>()
    @get:JvmName("previousTabLive")
    val previousTab = MutableLiveData<Int>()

    @get:JvmName("overlayItemEventLive")
    val overlayItemEvent = SingleEventLiveData<TutorialOverlayDetailsItem?>()
    @get:JvmName("overlayVisibilityEventLive")
    val overlayVisibilityEvent = SingleEventLiveData<Boolean>()
    @get:JvmName("emptyStateEventLive")
    val emptyStateEvent = SingleEventLiveData<Boolean>()

    /**
     * The options list is read once in init; later changes in the provider are not seen by
     * getShareReportKey.
     */
    private val shareReportProvider = ShareReportOptionsProvider()
    private val overlayItems = arrayListOf<TutorialOverlayDetailsItem>()

    private val shareReportOptions: ArrayList<ShareReportOption>
    /**
     * Counts items put back through setOverlayItems since the last reset. refreshOverlayItems
     * compares it with the queue size to stop cycling through skipped items.
     */
    var overlayShownCount = 0

    var startCalendar: Calendar
    var endCalendar: Calendar
    /**
     * The JvmName pairs on these flags keep the property accessors from clashing with the
     * hand-written isListMode(), setListMode(), setReportMode() and similar functions.
     */
    @get:JvmName("isReportModeValue") @set:JvmName("assignReportMode")
    var isReportMode = false
    @get:JvmName("isListModeValue") @set:JvmName("assignListMode")
    var isListMode = false
    @get:JvmName("isOverlayRequestedValue") @set:JvmName("assignOverlayRequested")
    var isOverlayRequested = false
    @get:JvmName("isRangeSelectedValue") @set:JvmName("assignRangeSelected")
    var isRangeSelected = false
    @get:JvmName("isCustomDateValue") @set:JvmName("assignCustomDate")
    var isCustomDate = false
    var isOverlayDismissed = false
    @get:JvmName("isTutorialPendingValue") @set:JvmName("assignTutorialPending")
    var isTutorialPending = false

    /**
     * LiveData.setValue must run on the main thread, so the ViewModel must be constructed there,
     * because initDefaultDates sets values during init.
     */
    init {
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        // Every LiveData is still null here, so each ?: in initDefaultDates takes its default.
        initDefaultDates()
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        shareReportOptions = shareReportProvider.shareReportOptions
    }

    /**
     * Matches the stored vital name exactly, case-sensitive. persistCustomRange matches ignoring
     * case. Returns null for any vital not listed and for a range never stored (read as 0).
     */
    private fun loadCustomEndDate(): Long? {
        return when (preferences.getCurrentHistoryVital()) {
            "BloodPressure" -> preferences.loadLongPref("PREF_BLOOD_PRESSURE_CUSTOM_END_DATE")
            ActivityHistoryFragment.getHistoryVitalName() -> preferences.loadLongPref("PREF_ACTIVITY_CUSTOM_END_DATE")
            SleepHistoryFragment.getHistoryVitalName() -> preferences.loadLongPref("PREF_SLEEP_CUSTOM_END_DATE")
            "weight history" -> preferences.loadLongPref("PREF_WEIGHT_CUSTOM_END_DATE")
            "EKG" -> preferences.loadLongPref("PREF_EKG_CUSTOM_END_DATE")
            "BP_EKG" -> preferences.loadLongPref("PREF_BP_EKG_CUSTOM_END_DATE")
            "Cardiogram" -> preferences.loadLongPref("PREF_CARDIOGRAM_CUSTOM_END_DATE")
            else -> null
        }?.takeIf { it != 0L }
    }

    /**
     * Uses the same vital-to-key table as loadCustomEndDate, with the START keys. A stored 0 also
     * counts as no range.
     */
    private fun loadCustomStartDate(): Long? {
        return when (preferences.getCurrentHistoryVital()) {
            "BloodPressure" -> preferences.loadLongPref("PREF_BLOOD_PRESSURE_CUSTOM_START_DATE")
            ActivityHistoryFragment.getHistoryVitalName() -> preferences.loadLongPref("PREF_ACTIVITY_CUSTOM_START_DATE")
            SleepHistoryFragment.getHistoryVitalName() -> preferences.loadLongPref("PREF_SLEEP_CUSTOM_START_DATE")
            "weight history" -> preferences.loadLongPref("PREF_WEIGHT_CUSTOM_START_DATE")
            "EKG" -> preferences.loadLongPref("PREF_EKG_CUSTOM_START_DATE")
            "BP_EKG" -> preferences.loadLongPref("PREF_BP_EKG_CUSTOM_START_DATE")
            "Cardiogram" -> preferences.loadLongPref("PREF_CARDIOGRAM_CUSTOM_START_DATE")
            else -> null
        }?.takeIf { it != 0L }
    }

    /**
     * Reads the week bounds, so it must run after they are seeded; initDefaultDates keeps that
     * order.
     */
    private fun buildDateRangeLabel(): String {
        val start = weekStartDate.value?.let {
            ForesightDateUtils.formatDate("MMM dd yyyy", it.time)
        }
        val end = weekEndDate.value?.let {
            ForesightDateUtils.formatDate("MMM dd yyyy", it.time)
        }
        return String.format("%s - %s", start, end)
    }

    /**
     * Both specs use an undefined position, span 1 and weight 1, so GridLayout places each tile in
     * the next free cell and shares spare space equally.
     */
    private fun createOptionLayoutParams(): GridLayout.LayoutParams {
        val layoutParams = GridLayout.LayoutParams(
            GridLayout.spec(GridLayout.UNDEFINED, 1, 1f),
            GridLayout.spec(GridLayout.UNDEFINED, 1, 1f)
        )
        // A width of 0 lets the column weight alone set the width, so tiles in one row come out
        // equal.
        layoutParams.width = 0
        val margin = context.resources.getInteger(R.integer.grid_history_option_margin)
        layoutParams.setMargins(margin, margin, margin, margin)
        return layoutParams
    }

    private fun initDefaultDates() {
        // Each assignment keeps an existing value and only fills in a default when the value is
        // null.
        selectedStartDate.value = selectedStartDate.value ?: Date().time
        weekStartDate.value = weekStartDate.value
            ?: ForesightDateUtils.getWeekStartDate(false, ForesightDateUtils.todayCalendar, isToday = true)
        weekEndDate.value = weekEndDate.value
            ?: ForesightDateUtils.getWeekEndDate(false, ForesightDateUtils.todayCalendar, isToday = true)
        monthStartDate.value = monthStartDate.value
            ?: ForesightDateUtils.getMonthStartDate(false, ForesightDateUtils.todayCalendar, isToday = true)
        monthEndDate.value = monthEndDate.value
            ?: ForesightDateUtils.getMonthEndDate(false, ForesightDateUtils.todayCalendar, isToday = true)
        // The default label shows the current week, because it is built from weekStartDate and
        // weekEndDate set just above.
        dateRangeLabel.value = dateRangeLabel.value ?: buildDateRangeLabel()
        // Stays null when the current vital has no stored custom range.
        selectedStartMillis.value = selectedStartMillis.value ?: loadCustomStartDate()
        selectedEndMillis.value = selectedEndMillis.value ?: loadCustomEndDate()
    }

    /**
     * The explicit getters return the same LiveData objects as the properties, for callers that
     * use the getter form.
     */
    fun getSelectedTabLive(): MutableLiveData<Int> = selectedTab
    fun getPreviousTab(): MutableLiveData<Int> = previousTab
    fun getOverlayItemEvent(): SingleEventLiveData<TutorialOverlayDetailsItem?> = overlayItemEvent
    fun getOverlayVisibilityEvent(): SingleEventLiveData<Boolean> = overlayVisibilityEvent
    fun getEmptyStateEvent(): SingleEventLiveData<Boolean> = emptyStateEvent

    fun getStartMillis(): MutableLiveData<Long> = startMillis

    fun getEndMillis(): MutableLiveData<Long> = endMillis

    fun getSelectedStartMillis(): MutableLiveData<Long> = selectedStartMillis

    fun getSelectedEndMillis(): MutableLiveData<Long> = selectedEndMillis

    fun getDateRangeLabel(): MutableLiveData<String> = dateRangeLabel

    /** Landscape (report) layout of the chart, set from the display rotation. */
    fun setReportMode(reportMode: Boolean) {
        isReportMode = reportMode
    }

    /**
     * Returns the same flag that setReportMode writes.
     */
    fun isLandscapeMode(): Boolean = isReportMode

    fun setRangeSelected(rangeSelected: Boolean) {
        isRangeSelected = rangeSelected
    }

    /** Chart zoom changes; vitals with a zoomable chart act on it. */
    open fun onScaleChanged(scale: Float) {}

    // Screen state that HistoryComponentFragment reads and writes through calls.
    /** Start of the period the week and month tabs show; selectedStartDate carries its end. */
    val periodStartDate = MutableLiveData<Long>()
    val optionalTab = MutableLiveData<Int>()
    /**
     * These aliases expose the same event objects as overlayItemEvent and overlayVisibilityEvent,
     * so observers of either name get the same events.
     */
    val overlayItem: SingleEventLiveData<TutorialOverlayDetailsItem?> get() = overlayItemEvent
    val overlayVisibility: SingleEventLiveData<Boolean> get() = overlayVisibilityEvent
    var weeklySelectedDate: Calendar = Calendar.getInstance()
    var monthlySelectedDate: Calendar = Calendar.getInstance()
    /**
     * Read fresh from preferences on each access, so it follows setCurrentVital without any
     * caching here.
     */
    val currentHistoryType: String? get() = preferences.getCurrentHistoryVital()
    private var restoreSelectedDate = false
    private var tutorialFromHelp = false

    fun isListMode(): Boolean = isListMode
    fun setListMode(listMode: Boolean) {
        isListMode = listMode
    }

    fun isCustomDate(): Boolean = isCustomDate
    /**
     * Writes isCustomDate, which isCustomDate() reads back.
     */
    fun setChartExpanded(expanded: Boolean) {
        isCustomDate = expanded
    }

    fun isTutorialPending(): Boolean = isTutorialPending
    fun setTutorialPending(pending: Boolean) {
        isTutorialPending = pending
    }

    fun isOverlayRequested(): Boolean = isOverlayRequested
    fun setOverlayRequested(requested: Boolean) {
        isOverlayRequested = requested
    }

    fun setTutorialFromHelp(fromHelp: Boolean) {
        tutorialFromHelp = fromHelp
    }

    /** The overlay observer hides on true. */
    fun setOverlayVisible(visible: Boolean) {
        // The value is inverted: setOverlayVisible(false) posts true and setOverlayVisible(true)
        // posts false.
        overlayVisibilityEvent.value = !visible
    }

    /** An item whose target is not on screen goes back to the front of the queue. */
    fun onTutorialItemSkipped(item: TutorialOverlayDetailsItem) {
        // This also increments overlayShownCount, which decides when refreshOverlayItems stops
        // offering items again.
        setOverlayItems(item)
    }

    /** After a rotation the slider restores the week or month the user had chosen. */
    fun shouldRestoreSelectedDate(): Boolean = restoreSelectedDate
    /**
     * isTablet and setTablet read and write the same flag as shouldRestoreSelectedDate.
     */
    fun isTablet(): Boolean = restoreSelectedDate
    fun setTablet(restore: Boolean) {
        restoreSelectedDate = restore
    }

    /** The "all" tab: no bounds. */
    fun loadAllData() {
        // Clears the period start so no lower bound is set, and switches the tab value to 0.
        periodStartDate.value = null
        selectedTab.value = 0
    }

    /** The custom tab reads the stored custom range of the current vital. */
    fun loadCustomData() {
        // A stored range replaces the current values. With nothing stored, the current values stay
        // as they are.
        selectedStartMillis.value = loadCustomStartDate() ?: selectedStartMillis.value
        selectedEndMillis.value = loadCustomEndDate() ?: selectedEndMillis.value
    }

    fun isSubscriptionActive() = SubscriptionPrefs(context).isPremiumFeatures

    fun hasDatabaseEntries() = UserProfileManager.instance.isRpmUser()

    fun getHistoryOptions(): ArrayList<HistoryOption> {
        return MenuOptionManager.instance.getHistoryOptions()
    }

    fun getCurrentVital(): String? {
        return preferences.getCurrentHistoryVital()
    }

    /**
     * The stored vital decides which custom-range keys loadCustomStartDate, loadCustomEndDate and
     * persistCustomRange use, and which branch refreshOverlayItems takes.
     */
    fun setCurrentVital(currentHistoryVital: String) {
        val prefs = HistoryPreferences(context)
        prefs.setCurrentHistoryVital(currentHistoryVital)
    }

    fun selectDayTab() {
        selectedTab.value = 0
    }

    fun selectWeekTab() {
        // Only the start bound is updated here; endMillis keeps whatever value it last had.
        selectedTab.value = 1
        val startDate = weekStartDate.value?.let {
            ForesightDateUtils.formatDate("MMM dd yyyy", it.time)
        }
        val endDate = weekEndDate.value?.let {
            ForesightDateUtils.formatDate("MMM dd yyyy", it.time)
        }
        weekStartDate.value?.let { startMillis.value = it.time }
        dateRangeLabel.value = String.format("%s - %s", startDate, endDate)
    }

    fun selectMonthTab() {
        selectedTab.value = 2
        // Becomes null if the month start was never set, since the safe call yields null.
        startMillis.value = monthStartDate.value?.time
        dateRangeLabel.value = monthStartDate.value?.let {
            ForesightDateUtils.formatDate("MMMM yyyy", it.time)
        }
    }

    fun selectCustomTab() {
        selectedTab.value = 3
        val startDate = selectedStartMillis.value?.let {
            ForesightDateUtils.formatDate("MMM dd yyyy", it)
        }
        val endDate = selectedEndMillis.value?.let {
            ForesightDateUtils.formatDate("MMM dd yyyy", it)
        }
        // Without a stored range the label stays empty until one is set.
        dateRangeLabel.value = if (startDate != null && endDate != null) String.format("%s - %s", startDate, endDate) else ""
    }

    /**
     * Returns the key of the first option whose id equals optionId, or null when no option
     * matches.
     */
    fun getShareReportKey(optionId: Int?): String? {
        val option = shareReportOptions.firstOrNull { it.id == optionId }
        return option?.key
    }

    fun refreshOverlayItems(isCheckList: Boolean) {
        // Branch order matters. An empty queue on a check-list pass ends the tour at once: there
        // is no empty state, and the hide event is posted (the observer hides on true).
        if (overlayItems.isEmpty() && isCheckList) {
            emptyStateEvent.value = false
            overlayVisibilityEvent.value = true
        } else if (isListMode && overlayItems.size == 1 && overlayItems[0].name == HistoryTutorialOverlayName.TUTORIAL_OVERLAY_LIST_BUTTON.name) {
            emptyStateEvent.value = !isCheckList
            overlayVisibilityEvent.value = true
        } else if (overlayItems.isNotEmpty() && overlayShownCount == overlayItems.size) {
            overlayShownCount = 0
            emptyStateEvent.value = true
            val currentVital = preferences.getCurrentHistoryVital()
            // Only the activity vital also gets a null item event here.
            if (currentVital != null && currentVital == ActivityHistoryFragment.getHistoryVitalName()) {
                overlayItemEvent.value = null
            }
        } else {
            // Takes the next item off the shared queue, so each shown item leaves the queue unless
            // onTutorialItemSkipped puts it back.
            val tutorialOverlayDetailsItem: TutorialOverlayDetailsItem? = overlayItems.pop()

            if (tutorialOverlayDetailsItem != null) {
                overlayItemEvent.value = tutorialOverlayDetailsItem
                TutorialOverlayManager.instance.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
            } else {
                if (overlayItems.isNotEmpty()) {
                    emptyStateEvent.value = !isCheckList
                } else {
                    // The queue is empty, and because of the first branch isCheckList is false
                    // here. For example, vital "Oxygen" then posts an empty state of true.
                    val currThis = preferences.getCurrentHistoryVital()

                    if (currThis != null) {
                        when (currThis) {
                            "BloodPressure",
                            SleepHistoryFragment.getHistoryVitalName(),
                            "Oxygen" -> {
                                emptyStateEvent.value = !isCheckList
                            }
                            else -> {
                                // Other vitals mark an overlay as requested and hide the current
                                // one instead of posting the empty state.
                                isOverlayRequested = true
                                overlayVisibilityEvent.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the queue with the given item first and the old items after it. overlayItems is a
     * val, so its contents are replaced in place and the reference stays the same.
     */
    fun setOverlayItems(overlayDetailsItem: TutorialOverlayDetailsItem) {
        val list = arrayListOf<TutorialOverlayDetailsItem>()
        list.push(overlayDetailsItem)
        overlayShownCount++
        list.addAll(overlayItems)
        overlayItems.clear()
        overlayItems.addAll(list)
    }

    fun getItemsForScreen(isCheckList: Boolean) {
        // Replaces the whole queue. A check-list pass fetches by data only; otherwise saved
        // preferences are also checked.
        overlayItems.clear()
        overlayItems.addAll(
            TutorialOverlayManager.instance.getItemsForScreen(
                TutorialOverlayManager.TutorialOverlayScreenName.HISTORY,
                if (isCheckList) {
                    TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA
                } else {
                    TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
                },
                bundleOf(
                    "HISTORY_SELECTED_TAB" to selectedTab.value,
                    "HISTORY_START_DATE" to if (selectedTab.value == 3) {
                        selectedStartMillis.value
                    } else {
                        startMillis.value
                    },
                    "HISTORY_END_DATE" to if (selectedTab.value == 3) {
                        selectedEndMillis.value
                    } else {
                        endMillis.value
                    }
                )
            )
        )
    }

    fun setSelectedStartAndEndDate(
        startDateString: String,
        endDateString: String,
        dateFormat: String,
        isSelectedDateRequired: Boolean? = true,
    ) {
        // An unparsable end date returns at once. An unparsable start date makes the if below skip
        // every update, so nothing is stored in either case.
        val startDate = ForesightDateUtils.parseDate(startDateString, dateFormat)
        val endDate = ForesightDateUtils.parseDate(endDateString, dateFormat) ?: return
        // The copy of the parsed end date gets its hour, minute and second fields set before use.
        // The parsed date object is left unchanged.
        val endCal = Calendar.getInstance().apply {
            time = endDate
            set(Calendar.HOUR, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        val endDateWithTime = endCal.time
        if (startDate != null && endDateWithTime != null) {
            selectedStartMillis.value = startDate.time
            selectedEndMillis.value = endDateWithTime.time
            // Only true updates startMillis and endMillis; false or null leaves the visible range
            // alone and changes only the selected pair.
            if (isSelectedDateRequired == true) {
                startMillis.value = startDate.time
                endMillis.value = endDateWithTime.time
            }
            val formattedStartDate =
                ForesightDateUtils.formatDate(dateFormat, startDate.time)
            val formattedEndDate = ForesightDateUtils.formatDate(dateFormat, endDateWithTime.time)
            // The label uses the caller's dateFormat, not the fixed pattern used by the week and
            // custom tabs.
            dateRangeLabel.value = String.format("%s - %s", formattedStartDate, formattedEndDate)
            // Saved under the vital that is current at call time, so the custom tab restores this
            // range for that vital.
            persistCustomRange(startDate.time, endDateWithTime.time)
        }
    }

    /**
     * Inside this function, startMillis and endMillis are the Long parameters, which shadow the
     * LiveData properties of the same names.
     */
    fun persistCustomRange(startMillis: Long, endMillis: Long) {
        val vitalType = preferences.getCurrentHistoryVital()

        val (startKey, endKey) = when {
            // Matching here ignores case, unlike the exact match in loadCustomStartDate and
            // loadCustomEndDate. A null or unmatched vital falls through to the last branch.
            vitalType.equals("BloodPressure", ignoreCase = true) ->
                "PREF_BLOOD_PRESSURE_CUSTOM_START_DATE" to "PREF_BLOOD_PRESSURE_CUSTOM_END_DATE"

            vitalType.equals(ActivityHistoryFragment.getHistoryVitalName(), ignoreCase = true) ->
                "PREF_ACTIVITY_CUSTOM_START_DATE" to "PREF_ACTIVITY_CUSTOM_END_DATE"

            vitalType.equals(SleepHistoryFragment.getHistoryVitalName(), ignoreCase = true) ->
                "PREF_SLEEP_CUSTOM_START_DATE" to "PREF_SLEEP_CUSTOM_END_DATE"

            vitalType.equals("weight history", ignoreCase = true) ->
                "PREF_WEIGHT_CUSTOM_START_DATE" to "PREF_WEIGHT_CUSTOM_END_DATE"

            vitalType.equals("EKG", ignoreCase = true) ->
                "PREF_EKG_CUSTOM_START_DATE" to "PREF_EKG_CUSTOM_END_DATE"

            vitalType.equals("BP_EKG", ignoreCase = true) ->
                "PREF_BP_EKG_CUSTOM_START_DATE" to "PREF_BP_EKG_CUSTOM_END_DATE"

            vitalType.equals("Cardiogram", ignoreCase = true) ->
                "PREF_CARDIOGRAM_CUSTOM_START_DATE" to "PREF_CARDIOGRAM_CUSTOM_END_DATE"

            else -> "" to ""
        }
        preferences.saveStartDate(startKey, startMillis)
        preferences.saveEndDate(endKey, endMillis)
    }

    fun updateDateRange(currentCalendar: Calendar) {
        // Only the week (1) and month (2) tabs react; any other tab value, including null, leaves
        // all ranges unchanged.
        when (selectedTab.value) {
            1 -> updateWeekRange(currentCalendar)
            2 -> updateMonthRange(currentCalendar)
        }
    }

    /**
     * Updates startMillis/endMillis, the month dates and dateRangeLabel, as the tab's own selection
     * labels them. The period runs from the start of its first day to the end of its last, whatever
     * the given time of day.
     */
    private fun updateMonthRange(currentCalendar: Calendar) {
        monthStartDate.value = ForesightDateUtils.getMonthStartDate(false, currentCalendar, isToday = true)?.let(ForesightDateUtils::getStartOfDay)
        monthEndDate.value = ForesightDateUtils.getMonthEndDate(false, currentCalendar, isToday = true)?.let { Date(ForesightDateUtils.getEndOfDayMillis(it)) }
        monthStartDate.value?.let { startMillis.value = it.time }
        monthEndDate.value?.let { endMillis.value = it.time }
        dateRangeLabel.value = monthStartDate.value?.let { ForesightDateUtils.formatDate("MMMM yyyy", it.time) }
    }

    /**
     * Mirrors updateMonthRange for the week. The new week bounds also feed the label that
     * selectWeekTab builds later.
     */
    private fun updateWeekRange(currentCalendar: Calendar) {
        weekStartDate.value = ForesightDateUtils.getWeekStartDate(false, currentCalendar, isToday = true)?.let(ForesightDateUtils::getStartOfDay)
        weekEndDate.value = ForesightDateUtils.getWeekEndDate(false, currentCalendar, isToday = true)?.let { Date(ForesightDateUtils.getEndOfDayMillis(it)) }
        weekStartDate.value?.let { startMillis.value = it.time }
        weekEndDate.value?.let { endMillis.value = it.time }
        dateRangeLabel.value = String.format("%s - %s", weekStartDate.value?.let { ForesightDateUtils.formatDate("MMM dd yyyy", it.time) },
            weekEndDate.value?.let { ForesightDateUtils.formatDate("MMM dd yyyy", it.time) })
    }

    fun createHistoryOptionView(
        historyOption: HistoryOption,
        onItemClick: (View) -> Unit
    ): Pair<FlexboxLayout, GridLayout.LayoutParams> {
        // With a null parent, the inflated root is the FlexboxLayout itself, so its rootView is
        // that same view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_history_option, null, false)

        val flexboxLayout = view.rootView as FlexboxLayout
        // The drawable is mutated before it is tinted, so changing this tile's color does not
        // recolor other views that share the same background state.
        val background = flexboxLayout.background.current.mutate() as GradientDrawable

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. A null
        // color gives a white tile.
        historyOption.backgroundColor?.let {
            background.setColor(Color.parseColor(it))
        } ?: background.setColor(Color.WHITE)

        val textView: AppCompatTextView? = flexboxLayout.findViewById(ViewIds.tv_history_option)
        textView?.text = getLocalizedString(historyOption.name)

        // The image is placed as the top compound drawable, above the label text.
        historyOption.image?.let {
            flexboxLayout.findViewById<AppCompatTextView>(ViewIds.tv_history_option)
                ?.setCompoundDrawablesWithIntrinsicBounds(null, DrawableResolver.getDrawable(it), null, null)
        }

        flexboxLayout.setOnClickListener { onItemClick(it) }
        // New layout params are created on each call, so no two grid children share one params
        // object.
        return Pair(flexboxLayout, createOptionLayoutParams())
    }
}
