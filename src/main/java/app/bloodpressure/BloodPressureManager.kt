/*
 * Works out one summary blood pressure pair for a set of readings and sorts single readings into
 * categories. The constructor either takes supplied readings or loads them through
 * BloodPressureDataManager, expands TruRead entries into cachedReadings, and then calls refresh.
 * refresh reads two AppPreferences flags: with either flag on, it loads a 30-day window, or up to
 * a year when that is sparse, and applyMode picks a plain mean, the 120/80 defaults, or a mean
 * center with a band of two standard deviations. getSummary, getDisplayResult and the two abnormal
 * checks only read the state that this set-up leaves behind.
 */
package app.bloodpressure

import android.content.Context
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.parsers.understandbpreading.UnderStandBPReadingParser
import com.elvodor.foresight.global.parsers.understandbpreading.model.BPReadingGuideline
import com.elvodor.foresight.global.utils.getRoundedAverage
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import app.colors.codes.BloodPressureColorsCodeManager
import app.forceupdate.AppPreferences
import settings.model.BpValues
import java.util.ArrayList
import java.util.Calendar
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.pow
import kotlin.math.sqrt

class BloodPressureManager(
    private val context: Context,
    private val startTime: Long = 0,
    private val endTime: Long = 0,
    listBpData: MutableList<out BloodPressure> = ArrayList(),
    private val expandTruRead: Boolean = false
) {
    /**
     * The cast turns the out-projected argument into a MutableList<BloodPressure> so it can be
     * handed to flattenTruRead.
     */
    private val readings: MutableList<BloodPressure> = listBpData as MutableList<BloodPressure>

    private val tag = BloodPressureManager::class.java.simpleName
    private val logger = Logger.getLogger(BloodPressureManager::class.java.simpleName)

    /**
     * These start at 120/80, so getSummary has a value even when refresh never runs, for example
     * when nothing loads or a preference flag is null.
     */
    private var averageSystolic = 120
    private var averageDiastolic = 80
    /**
     * True while the averages hold the 120/80 defaults rather than figures from readings; only
     * this class sets it, in applyMode, refresh and resetToDefaults.
     */
    var isUsingDefaults = true
        private set

    /**
     * Holds the readings after TruRead expansion. averageCachedReadings averages these, and
     * getDisplayResult returns 0/0 while this is null or empty.
     */
    private var cachedReadings: MutableList<out BloodPressure>? = null

    /**
     * When true, getSummary and getDisplayResult report the centers instead of the averages, and
     * the abnormal checks can return true.
     */
    private var useDeviation = false
    private var systolicCenter = 0
    private var diastolicCenter = 0
    private var systolicDeviation = 0.0
    private var diastolicDeviation = 0.0

    init {
        // A non-empty list from the caller wins; only an empty one leads to a database load. If
        // that load comes back empty, refresh is skipped and the 120/80 defaults stay with
        // useDeviation false.
        if (readings.isEmpty()) {
            val loaded: MutableList<out BloodPressure>? = if (expandTruRead) {
                loadLastTenReadings()
            } else {
                BloodPressureDataManager.getRangeOrEmpty(startTime, endTime).toMutableList()
            }

            loaded?.let {
                cachedReadings = it
                if (!cachedReadings.isNullOrEmpty()) refresh()
            }
        } else {
            // Supplied readings are flattened, and refresh runs even if flattening yields nothing.
            cachedReadings = BloodPressureDataManager.flattenTruRead(readings).toMutableList()
            refresh()
        }
    }

    // Grab the latest 10 readings, expand truread if needed
    private fun loadLastTenReadings(): MutableList<out BloodPressure> {
        // Each reading that has TruRead entries is replaced by one reading per entry, so the list
        // can grow past ten before the cap keeps the first ten. Example: seven plain readings plus
        // three with three entries each give 16, which is cut to 10.
        val raw = BloodPressureDataManager.getLatestReadings(10) as ArrayList<BloodPressure>
        val flat: MutableList<BloodPressure> = ArrayList()
        for (reading in raw) {
            if (reading.truRead.size > 0) {
                for (trb in reading.truRead) flat.add(BloodPressureDataManager.fromTruRead(trb))
            } else {
                flat.add(reading)
            }
        }
        return if (flat.size > 10) flat.subList(0, 10) else flat
    }

    // Build a 30-day window ending at startTime; falls back to 1 year wide if too sparse
    private fun loadThirtyDayReadings() {
        // When startTime is 0 both calendars start from the current time.
        val endCalendar = Calendar.getInstance()
        if (startTime != 0L) {
            endCalendar.timeInMillis = startTime
        }
        // The end is set to the last moment of the startTime day, so the window takes in the
        // whole startTime day.
        endCalendar.set(Calendar.HOUR_OF_DAY, 23)
        endCalendar.set(Calendar.MINUTE, 59)
        endCalendar.set(Calendar.SECOND, 59)
        endCalendar.set(Calendar.MILLISECOND, 999)

        val startCalendar = Calendar.getInstance()
        if (startTime != 0L) {
            startCalendar.timeInMillis = startTime
        }
        // The start becomes 30 days before the startTime day at hour 0, minute 0; its seconds and
        // milliseconds are left as they were.
        startCalendar.add(Calendar.DAY_OF_YEAR, -30)
        startCalendar[Calendar.HOUR_OF_DAY] = 0
        startCalendar[Calendar.MINUTE] = 0

        var recent = BloodPressureDataManager.getRangeOrEmpty(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis())

        // With fewer than 20 readings, the start moves to 365 days before the startTime day and
        // the wider result is cut to its first 20, in the order getRangeOrEmpty returns them. If
        // even that year holds fewer than 20, applyMode receives under 20 and takes its below-20
        // branches.
        if (recent.size < 20) {
            startCalendar.add(Calendar.DAY_OF_YEAR, 30)
            startCalendar.add(Calendar.DAY_OF_YEAR, -365)
            val widened = BloodPressureDataManager.getRangeOrEmpty(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis())

            recent = if (widened.size <= 20) widened else widened.subList(0, 20)
        }
        applyMode(recent.toMutableList())
    }

    // Decide which average/deviation mode to run based on stored flags
    private fun applyMode(data: MutableList<out BloodPressure>) {
        // Straight arithmetic mean, needs 20+ datapoints
        val jshOn = AppPreferences(context).isBpAverageLogicEnabled()
        // A null flag leaves the averages and isUsingDefaults as they were. With the flag off, the
        // averages come from cachedReadings, not from the window passed in.
        if (jshOn != null) {
            if (jshOn && data.size >= 20) {
                isUsingDefaults = false
                updateAverages(data)
            } else if (jshOn && data.size < 20) {
                isUsingDefaults = true
                resetToDefaults()
            } else {
                isUsingDefaults = false
                averageCachedReadings()
            }
        }

        // Center value + stddev deviation band, needs 20+ datapoints
        val esshOn = AppPreferences(context).isPulsatingLogicEnabled()
        // The band needs the flag on and at least 20 readings. Otherwise it is zeroed, and with
        // useDeviation false both abnormal checks return false.
        if (esshOn != null) {
            if (esshOn && data.size >= 20) {
                useDeviation = true
                computeDeviations(data)
            } else {
                useDeviation = false
                resetDeviations()
            }
        }
    }

    private fun refresh() {
        val preferences = AppPreferences(context)
        val jsh = preferences.isBpAverageLogicEnabled()
        // Both flags must be non-null for anything to change; if either is null, the values set at
        // construction stay in place.
        if (jsh != null) {
            val eshh = preferences.isPulsatingLogicEnabled()
            if (eshh != null) {
                if (jsh || eshh) {
                    // Any exception while loading the window is logged at INFO and not rethrown,
                    // so the manager keeps whatever values it held before the call.
                    try {
                        loadThirtyDayReadings()
                    } catch (ex: Exception) {
                        logger.log(Level.INFO, tag, ex)
                    }
                } else {
                    // With both flags off, the result is the mean of cachedReadings and no band is
                    // used.
                    isUsingDefaults = false
                    averageCachedReadings()

                    useDeviation = false
                }
            }
        }
    }

    /**
     * Unlike getDisplayResult, this returns the 120/80 defaults when no readings were loaded.
     */
    fun getSummary(): BpValues {
        return if (useDeviation) {
            BpValues(systolicCenter, diastolicCenter)
        } else {
            BpValues(averageSystolic, averageDiastolic)
        }
    }

    fun getDisplayResult(): BpValues {
        // 0/0 signals that no readings are cached, even though the averages may still hold 120/80.
        if (cachedReadings != null && !cachedReadings!!.isEmpty()) {
            return if (useDeviation) {
                BpValues(systolicCenter, diastolicCenter)
            } else {
                BpValues(averageSystolic, averageDiastolic)
            }
        } else {
            return BpValues(0, 0)
        }
    }

    private fun averageCachedReadings() {
        averageSystolic = 0
        averageDiastolic = 0

        // If cachedReadings is null the averages stay at 0, and a 0 average also makes the
        // matching abnormal check return false.
        if (cachedReadings != null) {
            val systolics: MutableList<Int> = ArrayList()
            val diastolics: MutableList<Int> = ArrayList()
            for (reading in cachedReadings!!) {
                systolics.add(reading.systolic.toInt())
                diastolics.add(reading.diastolic.toInt())
            }

            averageSystolic = getRoundedAverage(systolics)
            averageDiastolic = getRoundedAverage(diastolics)
        }
    }

    // Plain mean of all systolic/diastolic values
    private fun updateAverages(data: MutableList<out BloodPressure>) {
        // This works on the window passed in, unlike averageCachedReadings, which reads
        // cachedReadings.
        averageSystolic = 0
        averageDiastolic = 0

        val systolics: MutableList<Int> = ArrayList()
        val diastolics: MutableList<Int> = ArrayList()

        for (reading in data) {
            systolics.add(reading.systolic.toInt())
            diastolics.add(reading.diastolic.toInt())
        }

        averageSystolic = getRoundedAverage(systolics)
        averageDiastolic = getRoundedAverage(diastolics)
    }

    private fun resetToDefaults() {
        isUsingDefaults = true
        averageSystolic = 120
        averageDiastolic = 80
    }

    private fun resetDeviations() {
        diastolicDeviation = 0.0
        systolicDeviation = 0.0
    }

    // Center = arithmetic mean, 2*stddev used as "normal-range width" around it
    private fun computeDeviations(data: MutableList<out BloodPressure>) {
        // Callers pass this at least 20 readings, so the divisions by data.size below never divide
        // by zero.
        diastolicDeviation = 0.0
        systolicDeviation = 0.0
        systolicCenter = 0
        diastolicCenter = 0

        val systolics: MutableList<Int> = ArrayList()
        val diastolics: MutableList<Int> = ArrayList()

        for (reading in data) {
            systolics.add(reading.systolic.toInt())
            diastolics.add(reading.diastolic.toInt())
        }

        systolicCenter = getRoundedAverage(systolics)
        diastolicCenter = getRoundedAverage(diastolics)

        for (reading in data) {
            diastolicDeviation += (reading.diastolic - diastolicCenter).toDouble().pow(2.0)
            systolicDeviation += (reading.systolic - systolicCenter).toDouble().pow(2.0)
        }

        // This is the population deviation, dividing by the count, doubled. Example: systolic 110,
        // 120, 130 with a center of 120 give squared differences summing to 200; 200/3 ≈ 66.7, its
        // square root ≈ 8.16, doubled ≈ 16.3.
        diastolicDeviation = sqrt(diastolicDeviation / data.size) * 2
        systolicDeviation = sqrt(systolicDeviation / data.size) * 2
    }

    fun isSystolicAbnormal(value: Long): Boolean {
        // This also returns false when the band is 0, which happens when every reading equals the
        // center.
        if (!useDeviation || averageSystolic == 0 || systolicDeviation == 0.0) {
            return false
        }

        // Only a rise above the center counts. With center 120 and band 16.3, a reading of 137 is
        // 17 above and returns true, while a low reading such as 100 never does.
        return value - systolicCenter > systolicDeviation
    }

    fun isDiastolicAbnormal(value: Long): Boolean {
        if (!useDeviation || averageDiastolic == 0 || diastolicDeviation == 0.0) {
            return false
        }

        return value - diastolicCenter > diastolicDeviation
    }

    fun getClassification(context: Context, data: BloodPressure): BpValues {
        val systolic = data.systolic.toInt()
        val diastolic = data.diastolic.toInt()
        var values = BpValues()

        // Checks run from most to least severe and the first match sets bpType 4 down to 1; a
        // reading that matches none of them gets bpType 0 from normalResult.
        if (BloodPressureColorsCodeManager(context).isAboveCrisisThreshold(systolic, diastolic)) {
            values.bpType = 4
            values.bpCategory = context.getString(R.string.bp_hypertensive_crisis)
        } else if (BloodPressureColorsCodeManager(context).isStage2(systolic, diastolic)) {
            values.bpType = 3
            values.bpCategory = context.getString(R.string.bp_stage_2_desc)
        } else if (BloodPressureColorsCodeManager(context).isStage1(systolic, diastolic)) {
            values.bpType = 2
            values.bpCategory = context.getString(R.string.bp_stage_1_desc)
        } else if (BloodPressureColorsCodeManager(context).isElevated(systolic, diastolic)) {
            values.bpType = 1
            values.bpCategory = context.getString(R.string.def_elevated)
        } else {
            val jsh = BloodPressureColorsCodeManager(context).isNormalJsh(systolic, diastolic)
            if (jsh) {
                values = normalResult(context)
            } else {
                values = normalResult(context)
            }
        }

        return values
    }

    private fun normalResult(context: Context): BpValues {
        var values = BpValues()
        values.bpType = 0
        values.bpCategory = context.getString(R.string.def_normal)

        return values
    }

    fun buildGuidelineResult(context: Context, data: BloodPressure): BpValues {
        val systolic = data.systolic.toInt()
        val diastolic = data.diastolic.toInt()
        // The parsed list is indexed by typeIndex, so it must hold at least seven entries for
        // index 6 to exist.
        val guidelines: ArrayList<BPReadingGuideline> = UnderStandBPReadingParser.parse(
            context,
            R.raw.understand_esh_bp_readings
        )

        var typeIndex = 0
        // This uses the same first-match order, from isolated hypertension (6) down to optimal
        // (0); if no check matches, typeIndex stays 0.
        if (BloodPressureColorsCodeManager(context).isIsolatedHypertensionEsh(systolic, diastolic)) {
            typeIndex = 6
        } else if (BloodPressureColorsCodeManager(context).isGrade3Esh(systolic, diastolic)) {
            typeIndex = 5
        } else if (BloodPressureColorsCodeManager(context).isGrade2Esh(systolic, diastolic)) {
            typeIndex = 4
        } else if (BloodPressureColorsCodeManager(context).isGrade1Esh(systolic, diastolic)) {
            typeIndex = 3
        } else if (BloodPressureColorsCodeManager(context).isHighNormalEsh(systolic, diastolic)) {
            typeIndex = 2
        } else if (BloodPressureColorsCodeManager(context).isEshNormal(systolic, diastolic)) {
            typeIndex = 1
        } else if (BloodPressureColorsCodeManager(context).isOptimalEsh(systolic, diastolic)) {
            typeIndex = 0
        }

        val values = BpValues()
        values.bpType = typeIndex

        // The result is status, a space, then stage, or "" when stage is null. Newlines become
        // spaces, and trim drops the trailing space left when stage is empty.
        var category = getLocalizedString(guidelines[typeIndex].status)+ " "
        category += getLocalizedString(guidelines[typeIndex].stage) ?: ""

        values.bpCategory = category.replace("\n", " ").trim()

        return values
    }
}
