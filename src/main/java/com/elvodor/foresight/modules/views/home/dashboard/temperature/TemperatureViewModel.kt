/*
 * Backs the temperature dashboard by loading readings through TemperatureRepository. It shows them
 * in the user's unit, checks manual entries and forwards saves to the repository. Readings arrive
 * on two streams: temperatureLiveData carries today's reading from loadTodayTemperature, and the
 * repository's stream carries the latest reading from refreshLatestTemperature. Tutorial overlay
 * items are queued by loadTutorialOverlays and drained one per showNextTutorial call, with a
 * visibility event once the queue runs out. The reading set through setCurrentTemperature drives
 * the date text and, as a side effect, updates selectedDate.
 */
package com.elvodor.foresight.modules.views.home.dashboard.temperature

import android.app.Application
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.UserMetricConfig
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.global.utils.uicomponents.ScaledSuperscriptSpan
import com.elvodor.omronconnect.R
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TemperatureViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * The repository is built with the application-wide context from ForesightApplication, not the
     * constructor argument.
     */
    private val context: Context = ForesightApplication.getInstance()
    private val repository = TemperatureRepository(context)

    /**
     * Written by setSelectedDate and also by calcTimeInMillis whenever a current reading exists.
     */
    private var selectedDate: Date? = null

    // Selected Temperature
    private var temperature: Temperature? = null

    // Data
    private val temperatureLiveData = MutableLiveData<Temperature?>()

    // Tutorials
    private val tutorialOverlayItems: MutableList<TutorialOverlayDetailsItem> = mutableListOf()
    /**
     * Both tutorial flags are only stored and read back here; callers decide when to change them.
     */
    private var tutorialPending = false
    private var tutorialDismissed = false

    // Tutorial events
    private val tutorialItemLiveData = SingleEventLiveData<TutorialOverlayDetailsItem>()
    /**
     * Set to true by showNextTutorial once no overlay items remain.
     */
    private val tutorialVisibleLiveData = SingleEventLiveData<Boolean>()

    fun canAddTemperature(): Boolean {
        return ForesightDateUtils.is24HourOrDefault(isLoggedIn(), isHeartGuideAvailable())
    }

    fun getSelectedDate(): Date? {
        return selectedDate
    }

    fun getTemperatureLiveData(): MutableLiveData<Temperature?> {
        return temperatureLiveData
    }

    private fun getTemperatureUnitSymbol(): String {
        // Unit 0 means Celsius. Any other value, including a missing profile, gives the Fahrenheit
        // symbol.
        return if (getUserProfile()?.temperatureUnit == 0) {
            context.resources.getString(R.string.temperature_celsius_symbol)
        } else {
            context.resources.getString(R.string.temperature_fahrenheit_symbol)
        }
    }

    /**
     * UserMetricConfig limits are in Celsius and are converted for any unit other than 0. For
     * example, a 42 °C maximum becomes 107.6 by the usual formula.
     */
    private fun getUpperLimit(unit: Int?): Float {
        return if (unit == 0) UserMetricConfig.getMaxTemperature() else UnitConverter.celsiusToFahrenheit(
            UserMetricConfig.getMaxTemperature()
        )
    }

    private fun getLowerLimit(unit: Int?): Float {
        return if (unit == 0) UserMetricConfig.getMinTemperature() else UnitConverter.celsiusToFahrenheit(
            UserMetricConfig.getMinTemperature()
        )
    }

    fun getErrorMessage(): String {
        val unit = getUserProfile()?.temperatureUnit
        val unitSymbol = getTemperatureUnitSymbol()

        // The message takes four arguments in order: lower limit, symbol, upper limit, symbol. All
        // of them follow the same profile unit.
        return String.format(
            context.getString(R.string.add_temperature_error_message),
            getLowerLimit(unit),
            unitSymbol,
            getUpperLimit(unit),
            unitSymbol
        )
    }

    fun loadTodayTemperature() {
        // Start and end both come from the current time, so the window covers today. postValue
        // lets this run on a background thread.
        val start = ForesightDateUtils.getStartOfDayMillis(Calendar.getInstance().time)
        val end = ForesightDateUtils.getEndOfDayMillis(Calendar.getInstance().time)

        temperatureLiveData.postValue(repository.getTemperature(start, end))
    }

    fun refreshLatestTemperature() {
        repository.publishLatestTemperature()
    }

    fun showNextTutorial() {
        // A null item marks the end of the queue, and the visibility event fires instead. Both
        // events use value, so this must run on the main thread.
        val item = tutorialOverlayItems.pop()
        if (item != null) {
            tutorialItemLiveData.value = item
        } else {
            tutorialVisibleLiveData.value = true
        }
    }

    fun getAddTemperatureLabel(): String {
        return String.format(
            context.getString(R.string.add_temperature_label),
            getTemperatureUnitSymbol()
        )
    }

    /**
     * Unlike getTemperatureLiveData, this stream holds the latest reading overall, published by
     * refreshLatestTemperature.
     */
    fun getRepositoryLiveData(): MutableLiveData<Temperature> = repository.temperatureLiveData

    fun getTutorialVisibleLiveData() = tutorialVisibleLiveData

    fun getTutorialItemLiveData() = tutorialItemLiveData

    fun getUserProfile() = repository.getUserProfile()

    fun isLoggedIn() = repository.isLoggedIn()

    fun hasPairedDevice() = repository.hasPairedDevice()

    fun isHeartGuideAvailable() = repository.isHeartGuideAvailable()

    fun isTutorialDismissed(): Boolean = tutorialDismissed

    fun isTutorialPending(): Boolean = tutorialPending

    fun setTutorialDismissed(dismissed: Boolean) {
        tutorialDismissed = dismissed
    }

    fun setTutorialPending(pending: Boolean) {
        tutorialPending = pending
    }

    fun loadTutorialOverlays(hasVitals: Boolean) {
        // Clearing first makes repeated calls replace the queue rather than append to it. Without
        // vitals, the preferences-and-data fetch type is used instead of the data-only one.
        tutorialOverlayItems.clear()
        tutorialOverlayItems.addAll(
            TutorialOverlayManager.getItemsForScreen(
                TutorialOverlayManager.TutorialOverlayScreenName.TEMPERATURE_DASHBOARD,
                if (hasVitals) TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA else TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
            )
        )
    }

    fun getCurrentTemperatureOrNull(): Temperature? = temperature

    fun setCurrentTemperature(temp: Temperature?) {
        temperature = temp
    }

    private suspend fun calcTimeInMillis(): Long {
        // Switches to the main dispatcher because it writes selectedDate. With no current reading
        // it returns 0 and leaves selectedDate unchanged.
        return withContext(Dispatchers.Main) {
            val temp = getCurrentTemperatureOrNull()

            var timeInMillis: Long = 0

            temp?.let {
                selectedDate = Date(it.date)
                timeInMillis = it.date
            }

            return@withContext timeInMillis
        }
    }

    suspend fun formatDateBasedOnTimeAndTimeZone(temperature: Temperature): String {

        // The instant comes from the current reading via calcTimeInMillis, and only the time zone
        // comes from the argument. With no current reading the instant is 0.
        return ForesightDateUtils.formatDateTimeWithPattern(calcTimeInMillis(),
            temperature.timeZone,
            isLoggedIn(),
            hasPairedDevice(),
            isHeartGuideAvailable()
        )
    }

    fun convertToUserUnit(temperatureC: Float): Float {
        // Uses the same unit rule as the symbol: 0 keeps Celsius, and anything else, including a
        // missing profile, converts.
        return if (getUserProfile()?.temperatureUnit == 0) {
            temperatureC
        } else {
            UnitConverter.celsiusToFahrenheit(temperatureC)
        }
    }

    /**
     * Both bounds are inclusive and are the unconverted UserMetricConfig values, the ones
     * getLowerLimit and getUpperLimit use for unit 0.
     */
    fun isInRange(temp: Float): Boolean {
        return (temp >= UserMetricConfig.getMinTemperature() &&
                temp <= UserMetricConfig.getMaxTemperature())
    }

    fun formatStyledTemperature(temp: Float, temperatureUnit: String): SpannableString {
        val topMarginScale = 0.35f
        val fullText = formatTemperature(temp) + temperatureUnit

        // indexOf finds the first occurrence of the symbol. If the number part is "36.6" and the
        // symbol is "°C", the span covers indices 4 to 6 and uses ScaledSuperscriptSpan with scale
        // 0.35.
        val unitStartIndex = fullText.indexOf(temperatureUnit)
        val spannableText = SpannableString(fullText)

        spannableText.setSpan(
            ScaledSuperscriptSpan(topMarginScale),
            unitStartIndex,
            unitStartIndex + temperatureUnit.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableText
    }

    fun formatTemperature(value: Float): String {
        // The pattern keeps at most one decimal and drops a trailing zero, so 36.66 gives "36.7"
        // and 37.0 gives "37" before formatNumberString runs.
        val decimalFormat = DecimalFormat("#.#")
        val tempString = decimalFormat.format(value)
        return formatNumberString(tempString)
    }

    fun saveManualTemperature(
        tempC: Float,
        tempF: Float,
        unit: Int?,
        newDate: Long
    ) {

        // Both values pass through untouched; the repository stores both and turns a null unit
        // into 0.
        repository.saveManualTemperature(tempC, tempF, unit, newDate)
    }

    fun isDateAllowed(newDate: Long): Boolean {
        // A date is allowed unless isAfterNowByMinute reports it as after the present.
        return !ForesightDateUtils.isAfterNowByMinute(newDate)
    }

    fun saveUserProfile(profile: UserProfile?) {
        repository.saveUserProfile(profile)
    }

    fun setSelectedDate(date: Date?) {
        selectedDate = date
    }

    fun dismissOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        TutorialOverlayManager.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
    }
}
