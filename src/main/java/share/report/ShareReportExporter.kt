/*
 * Builds an Apache POI spreadsheet of health readings and saves it as a file in a reports folder
 * under the app's files directory. A caller first runs createWorkbook. exportReport then goes
 * through the selected category ids and, for each one, loads that category's readings for the
 * requested date range, builds a header row from string resources and writes one sheet. Sheets
 * with no readings get a single message row. If every selected id loads nothing, no file is saved
 * and exportResult receives true; otherwise it receives false and saveWorkbook writes the file and
 * records the outcome in exported. The workbook, the empty-row message and that flag all live in
 * this singleton object, so exports share them.
 */
package share.report

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.datasource.network.sharereport.requestmodels.ShareReportRequest
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.celsiusToFahrenheit
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.getBmiCategory
import com.elvodor.foresight.global.utils.getFileInFilesDir
import com.elvodor.foresight.global.utils.kmToMiles
import com.elvodor.foresight.global.utils.roundTenth
import com.elvodor.foresight.global.utils.toHoursAndMinutes
import com.elvodor.foresight.global.utils.toStonePoundsFloat
import com.elvodor.omronconnect.R
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook

object ShareReportExporter {

    /**
     * Set only by createWorkbook; any sheet write before that throws
     * UninitializedPropertyAccessException. Sheets build up in this one workbook until
     * createWorkbook replaces it, so run createWorkbook before every export or the sheet titles
     * repeat.
     */
    private lateinit var workBook: Workbook
    private val exportInProgress = SingleEventLiveData<Boolean>()
    /**
     * Receives true when every selected category was empty and nothing was saved, and false when
     * there was data to save. False is posted before the file is written, so it says nothing about
     * whether the write succeeded.
     */
    private val exportResult = SingleEventLiveData<Boolean>()
    /**
     * Outcome of the most recent saveWorkbook call. An export that ends early because all
     * categories were empty does not touch it, so isExported then still returns the previous
     * export's result.
     */
    private var exported = false
    /**
     * Filled from resources at the start of exportReport and written into cell A1 of the second
     * row of every empty sheet. Before the first export it is an empty string.
     */
    private var emptyMessage = "";


    /**
     * fromDate and toDate default to 0 when null. The `as` cast needs the manager to return a
     * java.util.ArrayList; any other list type makes it throw ClassCastException. WeightComparator
     * then orders the list newest first.
     */
    private fun loadWeights(shareReportRequest: ShareReportRequest): java.util.ArrayList<Weight> {
        val weights = WeightDataManager.getWeightsBetween(
            shareReportRequest.fromDate ?: 0,
            shareReportRequest.toDate ?: 0
        ) as java.util.ArrayList<Weight>;
        if (weights.size > 1) {
            weights.sortWith(WeightComparator())
        }
        return weights
    }

    fun getExportResult(): SingleEventLiveData<Boolean> {
        return exportResult
    }

    fun getExportInProgress(): SingleEventLiveData<Boolean> {
        return exportInProgress
    }

    /**
     * Sets JVM-wide system properties that name the StAX factory classes POI should use for its
     * XML streams. They affect only factory lookups made after this runs, anywhere in the process.
     */
    fun configureXmlFactories() {
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLInputFactory",
            "com.fasterxml.aalto.stax.InputFactoryImpl"
        );
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLOutputFactory",
            "com.fasterxml.aalto.stax.OutputFactoryImpl"
        );
        System.setProperty(
            "org.apache.poi.javax.xml.stream.XMLEventFactory",
            "com.fasterxml.aalto.stax.EventFactoryImpl"
        );
    }

    /**
     * Replaces the workbook with an empty XLSX one, which drops every sheet from an earlier
     * export.
     */
    fun createWorkbook() {
        workBook = XSSFWorkbook()
    }

    fun isExported(): Boolean {
        return exported;
    }

    /**
     * Sorts oldest first by the local time that convertMillisWithZone derives from the time zone
     * and date. loadBloodPressures reverses the result afterwards to get newest first. The
     * unchecked casts throw ClassCastException if the list holds anything other than
     * BloodPressure.
     */
    class BloodPressureComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val left = first as BloodPressure;
            val right = second as BloodPressure;
            return compareValues(
                ForesightDateUtils.convertMillisWithZone(left.timeZone, left.date),
                ForesightDateUtils.convertMillisWithZone(right.timeZone, right.date)
            )
        }

    }

    /**
     * second and first are swapped, so sorting with this comparator puts the newest weight first, by
     * local time.
     */
    class WeightComparator<T> : java.util.Comparator<T> {
        /**
         * Casts come from the swapped arguments, so a list of any other element type fails here
         * with ClassCastException.
         */
        override fun compare(first: T, second: T): Int {
            val left = second as Weight;
            val right = first as Weight;
            return compareValues(
                ForesightDateUtils.convertMillisWithZone(left.timeZone, left.startDate),
                ForesightDateUtils.convertMillisWithZone(right.timeZone, right.startDate)
            )
        }

    }

    /**
     * Like WeightComparator, it swaps the arguments so that sorting puts the activity with the
     * latest local start time first.
     */
    class ActivityComparator<T> : java.util.Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val left = second as Activity;
            val right = first as Activity;
            return compareValues(
                ForesightDateUtils.convertMillisWithZone(left.timeZone, left.startDate),
                ForesightDateUtils.convertMillisWithZone(right.timeZone, right.startDate)
            )
        }

    }

    /**
     * Null range ends become 0. The cast requires an ArrayList, and the list is sorted newest
     * first by local start time.
     */
    private fun loadActivities(shareReportRequest: ShareReportRequest): ArrayList<Activity> {
        val activities = ActivityDataManager.getActivitiesInRange(
            shareReportRequest.fromDate ?: 0,
            shareReportRequest.toDate ?: 0
        ) as ArrayList<Activity>
        if (activities.size > 1) {
            activities.sortWith(ActivityComparator())
        }
        return activities
    }

    private fun loadTemperatures(shareReportRequest: ShareReportRequest): ArrayList<Temperature> {
        val temperatures = TemperatureManager.getTemperaturesBetween(
            shareReportRequest.fromDate ?: 0,
            shareReportRequest.toDate ?: 0
        ) as ArrayList<Temperature>
        if (temperatures.size > 1) {
            temperatures.sortWith(TemperatureComparator())
        }
        return temperatures
    }

    /**
     * Swapped arguments give newest first by local reading time, so loadTemperatures needs no
     * reverse step.
     */
    class TemperatureComparator<T> : java.util.Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val left = second as Temperature;
            val right = first as Temperature;
            return compareValues(
                ForesightDateUtils.convertMillisWithZone(left.timeZone, left.date),
                ForesightDateUtils.convertMillisWithZone(right.timeZone, right.date)
            )
        }

    }

    /**
     * Sorts oldest first. loadOxygens reverses the list after sorting so the sheet still lists the
     * newest reading first.
     */
    class OxygenComparator<T> : java.util.Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val left = first as Oxygen;
            val right = second as Oxygen;
            return compareValues(
                ForesightDateUtils.convertMillisWithZone(left.timeZone, left.date),
                ForesightDateUtils.convertMillisWithZone(right.timeZone, right.date)
            )
        }

    }

    private fun loadOxygens(shareReportRequest: ShareReportRequest): ArrayList<Oxygen> {
        val oxygens = OxygenManager.getOxygenInRange(
            shareReportRequest.fromDate ?: 0,
            shareReportRequest.toDate ?: 0
        ) as ArrayList<Oxygen>
        // Drops readings that share an exact date value with an earlier one. HashSet.add returns
        // false for a repeat, so the first reading loaded for each timestamp is kept.
        val set: HashSet<Long> = HashSet()
        val newOxygenList = ArrayList<Oxygen>()
        for (oxygen in oxygens) {
            if (set.add(oxygen.date)) {
                newOxygenList.add(oxygen)
            }
        }
        // Example: dates 5, 3, 5 dedupe to 5, 3. Ascending sort by local time gives 3, 5, and the
        // reverse gives 5, 3, newest first.
        val sortedOxygens = ArrayList(newOxygenList)
        if (sortedOxygens.size > 1) {
            sortedOxygens.sortWith(OxygenComparator());
        }
        sortedOxygens.reverse();
        return sortedOxygens;
    }


    private fun loadBloodPressures(shareReportRequest: ShareReportRequest): ArrayList<BloodPressure> {
        val bloodPressures = BloodPressureDataManager.getBetween(
            shareReportRequest.fromDate ?: 0,
            shareReportRequest.toDate ?: 0
        ) as ArrayList<BloodPressure>
        // Same first-one-wins dedupe by exact date as in loadOxygens. It runs before the TruRead
        // expansion, so expanded entries are never deduplicated.
        val set: HashSet<Long> = HashSet()
        val newBpList = ArrayList<BloodPressure>()
        for (bp in bloodPressures) {
            if (set.add(bp.date)) {
                newBpList.add(bp)
            }
        }

        // Replaces each reading that has TruRead entries with one new reading per entry, in the
        // entries' order. A parent with three entries becomes three rows and the parent row itself
        // is dropped. Only date, time zone, systolic, diastolic and pulse are copied, so fields
        // such as notes are not taken from the parent.
        val oldTruReadArray = ArrayList(newBpList);
        var newTruReadArray = ArrayList<BloodPressure>();
        for (item in oldTruReadArray) {
            if (item.truRead.isNotEmpty()) {
                for (tru in item.truRead) {
                    val newItem = BloodPressure()
                    newItem.date = tru.date;
                    newItem.timeZone = tru.timeZone;
                    newItem.systolic = tru.systolic;
                    newItem.diastolic = tru.diastolic;
                    newItem.pulse = tru.pulse;
                    // Each child keeps the parent's full, non-empty truRead list.
                    // writeBloodPressureSheet uses that to label every expanded row as TruRead.
                    newItem.truRead = item.truRead;
                    newTruReadArray.add(newItem);
                }
            } else {
                newTruReadArray.add(item)
            }
        }
        // The sort runs on the expanded list, so TruRead children take their place among the other
        // readings by their own times. The following reverse turns the ascending order into newest
        // first.
        if (newTruReadArray.size > 1) {
            newTruReadArray.sortWith(BloodPressureComparator())
        }
        newTruReadArray.reverse();
        return newTruReadArray
    }

    /**
     * Unlike the other loaders, this keeps the manager's order and does no sorting or
     * deduplication.
     */
    private fun loadSleeps(shareReportRequest: ShareReportRequest): ArrayList<Sleep> {
        return SleepDataManager.findInTimeRange(
            shareReportRequest.fromDate ?: 0,
            shareReportRequest.toDate ?: 0
        ) as ArrayList<Sleep>
    }

    /**
     * The fileName becomes the file's name inside the reports folder. createWorkbook must already
     * have run.
     */
    fun exportReport(
        context: Context,
        shareReportRequest: ShareReportRequest,
        selectedIds: List<Int>,
        fileName: String
    ) {
        // Gets one element for each selected id whose load returned no readings; only its size is
        // used, in the final check. Ids without a branch hit continue and are never added, so a
        // selection containing such an id never counts as all-empty.
        val emptyList = ArrayList<Any>();
        emptyMessage = context.getString(R.string.share_report_offline_no_readings_message);
        // Sheets are created in the order of selectedIds. A repeated id asks POI for a second
        // sheet with the same title, which POI refuses with an IllegalArgumentException.
        for (reportPreference in selectedIds) {
            when (reportPreference) {
                101 -> {
                    val data = loadBloodPressures(shareReportRequest);
                    if (data.isEmpty()) {
                        emptyList.add(data);
                    }
                    val sheetTitle =
                        context.getString(R.string.share_report_offline_bp_readings_title)
                    // These three flags are computed over the whole expanded list and control
                    // which optional columns appear. The same flags go to the writer so that cells
                    // match the headers.
                    val displayNocturnal = data.any { bp ->
                        BloodPressureDataManager.isSpecialMode(bp.measurementMode)
                    }
                    val displayAfib = data.any { bp ->
                        BloodPressureDataManager.isAtrialFibrillation(bp)
                    }
                    val displayErrorCode = data.any { bp -> bp.errorCodeNightMode != 0 }
                    val headers = buildBloodPressureHeaders(
                        context,
                        displayNocturnal,
                        displayAfib,
                        displayErrorCode
                    )
                    writeBloodPressureSheet(
                        data,
                        sheetTitle,
                        headers,
                        displayNocturnal,
                        displayAfib,
                        displayErrorCode,
                        context
                    )
                }
                102 -> {
                    val data = loadActivities(shareReportRequest);
                    if (data.isEmpty()) {
                        emptyList.add(data);
                    }
                    val sheetTitle =
                        context.getString(R.string.share_report_offline_activity_readings_title)
                    val headers = buildActivityHeaders(context)
                    writeActivitySheet(data, sheetTitle, headers, context)
                }
                103 -> {
                    val data = loadSleeps(shareReportRequest);
                    if (data.isEmpty()) {
                        emptyList.add(data);
                    }
                    val sheetTitle =
                        context.getString(R.string.share_report_offline_sleep_readings_title)
                    val headers = buildSleepHeaders(context)
                    writeSleepSheet(data, sheetTitle, headers)
                }
                104 -> {
                    val data = loadWeights(shareReportRequest);
                    if (data.isEmpty()) {
                        emptyList.add(data);
                    }
                    val sheetTitle =
                        context.getString(R.string.share_report_offline_weight_readings_title)
                    val headers = buildWeightHeaders(context)
                    writeWeightSheet(data, sheetTitle, headers, context)
                }
                106 -> {
                    val data = loadTemperatures(shareReportRequest);
                    if (data.isEmpty()) {
                        emptyList.add(data);
                    }
                    val sheetTitle =
                        context.getString(R.string.share_report_offline_temperature_readings_title)
                    val headers = buildTemperatureHeaders(context)
                    writeTemperatureSheet(data, sheetTitle, headers)
                }
                107 -> {
                    val data = loadOxygens(shareReportRequest);
                    if (data.isEmpty()) {
                        emptyList.add(data);
                    }
                    val sheetTitle =
                        context.getString(R.string.share_report_offline_oxygen_readings_title)
                    val headers = buildOxygenHeaders(context)
                    writeOxygenSheet(data, sheetTitle, headers)
                }
                else -> continue
            }
        }
        // Example: selectedIds 101 and 104 both empty gives two empty entries, so true is posted
        // and nothing is saved. The empty sheets stay in the workbook until the next
        // createWorkbook. If 101 had one reading, the sizes would be 2 and 1 and the file would be
        // written.
        if (selectedIds.size == emptyList.size) {
            exportResult.postValue(true)
            return;
        }

        exportResult.postValue(false)
        saveWorkbook(fileName)
    }

    /**
     * The six fixed columns (0–5) are date, time, systolic, diastolic, pulse and notes. Their
     * order must match the cell indexes in writeBloodPressureSheet.
     */
    private fun buildBloodPressureHeaders(
        context: Context,
        displayNocturnal: Boolean,
        displayAfib: Boolean,
        displayErrorCode: Boolean
    ): List<String> {
        val headers = ArrayList<String>()
        headers.add(context.getString(R.string.def_date_label)) // date
        headers.add(context.getString(R.string.def_time_label)) // time
        headers.add(context.getString(R.string.share_report_offline_bp_systolic_mmhg_title))
        headers.add(context.getString(R.string.share_report_offline_bp_diastolic_mmhg_title))
        headers.add(context.getString(R.string.share_report_offline_bp_pulse_bpm_title))
        // notes label without its last character
        val notes = context.getString(R.string.share_report_notes)
        // An empty notes string would give an end index of -1, and substring would throw
        // StringIndexOutOfBoundsException.
        headers.add(
            notes.substring(
                0,
                notes.length - 1
            )
        )

        // Column 6, the measurement mode, appears only when some reading is nocturnal or AFib.
        // Column 7, the error number, is nested inside that check, so it never appears without
        // column 6. Example: nocturnal true and error false gives seven headers.
        if (displayNocturnal || displayAfib) {
            headers.add(context.getString(R.string.share_report_offline_bp_measurement_mode_title))
            if (displayErrorCode) {
                headers.add(context.getString(R.string.share_report_offline_bp_error_number_title))
            }
        }
        return headers
    }

    /**
     * Nine columns, matching cells 0–8 in writeWeightSheet.
     */
    private fun buildWeightHeaders(context: Context): List<String> {
        val headers = ArrayList<String>()
        headers.add(context.getString(R.string.def_date_label)) // date
        headers.add(context.getString(R.string.def_time_label)) // time
        var stringWithUnit = context.getString(R.string.def_weight)
        val weightUnit = UserProfileManager.getUserProfile()?.weightUnit
        // With no profile or an unknown unit, the header says kg. For stone, no unit is appended,
        // because each stone cell carries its own stone and pound labels.
        when (weightUnit) {
            "kg" -> stringWithUnit += " (" + context.getString(R.string.def_kg) + ")"
            "lbs" -> stringWithUnit += (" (" + context.getString(R.string.def_lbs) + ")")
            "st" -> stringWithUnit
            else -> stringWithUnit += " (" + context.getString(R.string.def_kg) + ")"
        }
        headers.add(stringWithUnit)
        headers.add(context.getString(R.string.def_bmi))
        headers.add(context.getString(R.string.share_report_offline_weight_category_title))
        headers.add(context.getString(R.string.weight_label_bmi_category_resting_metabolism_title))
        headers.add(context.getString(R.string.understanding_your_reading_skeletal_muscle_title))
        headers.add(context.getString(R.string.understanding_your_reading_body_fat_title))
        headers.add(context.getString(R.string.weight_visceral_fat_level_label))


        return headers
    }

    /**
     * Five columns (date, steps, distance, calories, source) that match cells 0–4 in
     * writeActivitySheet. The distance unit follows the same isKmDistanceUnit check the writer
     * uses.
     */
    private fun buildActivityHeaders(context: Context): List<String> {
        val headers = ArrayList<String>()
        headers.add(context.getString(R.string.def_date_label)) // date
        headers.add(context.getString(R.string.extended_activity_total_steps_activity_label))
        if (UserProfileManager.isKmDistanceUnit()) {
            headers.add(
                context.getString(R.string.share_report_offline_activity_total_distance_title)
                        + " (" + context.getString(R.string.def_km) + ")"
            )
        } else
            headers.add(
                context.getString(R.string.share_report_offline_activity_total_distance_title)
                        + " (" + context.getString(R.string.def_mi) + ")"
            )

        headers.add(context.getString(R.string.share_report_offline_activity_total_calories_title))
        headers.add(context.getString(R.string.share_report_offline_activity_source_title))
        return headers
    }

    /**
     * Four columns, matching the cells in writeSleepSheet.
     */
    private fun buildSleepHeaders(context: Context): List<String> {
        val headers = ArrayList<String>()
        headers.add(context.getString(R.string.def_date_label)) // date
        headers.add(context.getString(R.string.share_report_offline_sleep_total_time_title))
        headers.add(context.getString(R.string.sleep_start_time_label))
        headers.add(context.getString(R.string.sleep_end_time_label))
        return headers
    }

    private fun buildTemperatureHeaders(context: Context): List<String> {
        val headers = ArrayList<String>()
        headers.add(context.getString(R.string.def_date_label)) // date
        headers.add(context.getString(R.string.def_time_label)) // time
        var stringWithUnit = context.getString(R.string.def_temperature)
        // temperatureUnit 0 gives Celsius and any other value gives Fahrenheit. A missing profile
        // also gives Fahrenheit.
        UserProfileManager.getUserProfile()?.let {
            stringWithUnit += if (it.temperatureUnit == 0)
                (" (" + context.getString(R.string.temperature_celsius_symbol)
                        + ")")
            else
                (" (" + context.getString(R.string.temperature_fahrenheit_symbol)
                        + ")")
        } ?: run {
            stringWithUnit += " (" + context.getString(R.string.temperature_fahrenheit_symbol) + ")"
        }
        headers.add(stringWithUnit)
        return headers
    }

    private fun buildOxygenHeaders(context: Context): List<String> {
        val headers = ArrayList<String>()
        headers.add(context.getString(R.string.def_date_label)) // date
        headers.add(context.getString(R.string.def_time_label)) // time
        var stringWithUnit = context.getString(R.string.def_oxygen)
        stringWithUnit += " (" +
                context.getString(R.string.percentage_symbol) +
                ")"
        headers.add(stringWithUnit)
        // The pulse column reuses the blood-pressure pulse title.
        headers.add(context.getString(R.string.share_report_offline_bp_pulse_bpm_title))
        return headers
    }

    /**
     * Row 0 holds the headers, and reading i goes to row i + 1. An empty list gets only the empty
     * message in row 1.
     */
    private fun writeBloodPressureSheet(
        bpData: java.util.ArrayList<BloodPressure>,
        bpTitle: String,
        headers: List<String>,
        displayNocturnal: Boolean,
        displayAfib: Boolean,
        displayErrorCode: Boolean,
        context: Context
    ) {
        val sheet = workBook.createSheet(bpTitle)
        val headerRow = sheet.createRow(0)
        for (i in headers.indices) {
            val headerCell = headerRow.createCell(i)
            headerCell.setCellValue(headers[i])
        }

        if (bpData.isEmpty()) {
            val row = sheet.createRow(1)
            row.createCell(0).setCellValue(emptyMessage)
            return
        }
        for (i in bpData.indices) {
            val row = sheet.createRow(i + 1)
            row.createCell(0).setCellValue(formatDate(bpData[i].date, bpData[i].timeZone))
            row.createCell(1).setCellValue(formatDateTime(bpData[i].date, bpData[i].timeZone))
            row.createCell(2).setCellValue(formatNonZeroLong(bpData[i].systolic.toLong()))
            row.createCell(3).setCellValue(formatNonZeroLong(bpData[i].diastolic.toLong()))
            row.createCell(4).setCellValue(formatNonZeroLong(bpData[i].pulse.toLong()))
            row.createCell(5).setCellValue(bpData[i].notes)

            // The label checks run in a fixed order: TruRead rows are labelled first. After that,
            // if any reading in the list is nocturnal, the nocturnal branch is taken for every
            // remaining row, and rows that are not special mode get no label. The AFib branch is
            // therefore reached only when no reading in the list is nocturnal.
            if (!bpData[i].truRead.isNullOrEmpty()) {
                row.createCell(6).setCellValue(context.getString(R.string.def_tru_read))
            } else if (displayNocturnal) {
                if (BloodPressureDataManager.isSpecialMode(bpData[i].measurementMode)) {
                    row.createCell(6).setCellValue(context.getString(R.string.def_nocturnal))
                    // The error number goes in column 7 only on special-mode rows with a nonzero
                    // code, and only when the header has that column.
                    if (displayErrorCode && bpData[i].errorCodeNightMode != 0) {
                        row.createCell(7).setCellValue(bpData[i].errorCodeNightMode.toString())
                    }
                }
            } else if (displayAfib) {
                if (BloodPressureDataManager.isAtrialFibrillation(bpData[i]))
                    row.createCell(6).setCellValue(context.getString(R.string.def_afib))
            }
        }
    }

    /**
     * Uses the user profile's weight unit for every row; getUserProfile is called again for each
     * row.
     */
    private fun writeWeightSheet(
        data: java.util.ArrayList<Weight>,
        weightTitle: String,
        headers: List<String>,
        context: Context
    ) {
        val sheet = workBook.createSheet(weightTitle)

        val headerRow = sheet.createRow(0)
        for (i in headers.indices) {
            val headerCell = headerRow.createCell(i)
            headerCell.setCellValue(headers[i])
        }

        if (data.isEmpty()) {
            val row = sheet.createRow(1)
            row.createCell(0).setCellValue(emptyMessage)
            return
        }

        for (i in data.indices) {
            val row = sheet.createRow(i + 1)
            row.createCell(0).setCellValue(formatDate(data[i].startDate, data[i].timeZone))
            row.createCell(1).setCellValue(formatDateTime(data[i].startDate, data[i].timeZone))
            // A zero weight writes only "-" in column 2 and leaves columns 3–8 without cells.
            if (data[i].measurement != 0.0f) {
                // With no profile the weight cell is an empty string. kg keeps two decimals, for
                // example 70.456 gives "70.46". lbs (converted from the stored kilograms) and other
                // units are rounded to a tenth first, for example 154.33 gives "154.3".
                val string = UserProfileManager.getUserProfile()?.let {
                    // For stone, the spannable's toString keeps only the text, so the size spans
                    // from getSpannableWeightString do not reach the cell.
                    when (it.weightUnit) {
                        "st" -> getSpannableWeightString(
                            data[i].measurement,
                            context
                        ).toString()
                        "kg" -> DecimalFormat("#.##").format(data[i].measurement)
                        "lbs" -> DecimalFormat("#.#").format(roundTenth(UnitConverter.kgToLbs(data[i].measurement)))
                        else -> DecimalFormat("#.#").format(roundTenth(data[i].measurement))
                    }
                } ?: run {
                    ""
                }
                row.createCell(2).setCellValue(string)
                // Zero or negative BMI shows "-" in both the BMI and category columns, and
                // getBmiCategory runs only for positive values.
                row.createCell(3).setCellValue(formatFloatOrDash(data[i].bmi))
                row.createCell(4)
                    .setCellValue(if (data[i].bmi > 0) getBmiCategory(data[i].bmi, context) else "-")
                // toLong drops any fractional part before the zero check, and a zero result shows
                // "-".
                row.createCell(5)
                    .setCellValue(formatNonZeroLong(data[i].restingMetabolism.toLong()))
                row.createCell(6).setCellValue(formatFloatOrDash(data[i].skeletalMusclePercentage))
                row.createCell(7).setCellValue(formatFloatOrDash(data[i].bodyFatPercentage))
                row.createCell(8).setCellValue(formatNonZeroLong(data[i].visceralFatLevel.toLong()))
            } else
                row.createCell(2).setCellValue("-")
        }

    }

    /**
     * Rows are written newest first, as loadActivities returns them. When the list is empty, the
     * method returns before the steps note is written.
     */
    private fun writeActivitySheet(
        activityData: java.util.ArrayList<Activity>,
        activityTitle: String,
        headers: List<String>,
        context: Context
    ) {

        val sheet = workBook.createSheet(activityTitle)
        val headerRow = sheet.createRow(0)
        for (i in headers.indices) {
            val headerCell = headerRow.createCell(i)
            headerCell.setCellValue(headers[i])
        }
        if (activityData.isEmpty()) {
            val row = sheet.createRow(1)
            row.createCell(0).setCellValue(emptyMessage)
            return
        }

        for (i in activityData.indices) {
            val row = sheet.createRow(i + 1)
            // A zero start date shows "-". Otherwise the date and time use the profile's 24-hour
            // and day-month settings.
            row.createCell(0).setCellValue(
                if (activityData[i].startDate != 0L) ForesightDateUtils.formatDateTime(
                    activityData[i].startDate,
                    activityData[i].timeZone,
                    UserProfileManager.is24HourFormat(),
                    UserProfileManager.isDayMonthFormat(),
                    false,
                    true
                ) else "-"
            )
            // The default DecimalFormat uses the locale's grouping, so 12345 steps shows as
            // "12,345" in an English locale. Missing steps or calories show "0", not "-".
            row.createCell(1).setCellValue(activityData[i].steps?.let {
                DecimalFormat().format(it.measurement)
            } ?: "0")
            // A missing distance or a null measurement gives an empty cell. Kilometre values are
            // formatted with at most one decimal; otherwise the kilometres are converted with
            // kmToMiles before formatting.
            val distance = activityData[i].distance?.let {
                if (it.measurement == null) return@let ""
                val measurement = it.measurement!!.toFloat()
                if (UserProfileManager.isKmDistanceUnit()) {
                    DecimalFormat("#.#").format(formatNumberString(measurement.toString())?.toFloat())
                } else {
                    formatNumberString(kmToMiles(measurement).toString()).toString()
                }
            } ?: ""
            row.createCell(2).setCellValue(distance)
            row.createCell(3).setCellValue(
                activityData[i].calories?.let { DecimalFormat().format(it.measurement) } ?: "0"
            )
            // Only the source "GF", in any letter case, maps to the Google Fit label. Every other
            // source, including null, gets the HeartGuide label.
            row.createCell(4).setCellValue(
                activityData[i].app?.let { app ->
                    if (app.equals("GF", true))
                        context.getString(R.string.google_fit)
                    else
                        context.getString(R.string.heartguide_label)
                } ?: context.getString(R.string.heartguide_label)
            )
        }
        // Data fills rows 1 to size, so size + 2 leaves one blank row before the note. Example:
        // three activities fill rows 1–3, row 4 stays empty, and the note goes in row 5.
        sheet.createRow(activityData.size + 2).createCell(0).setCellValue(
            context.getString(R.string.share_report_offline_activity_steps_message)
        )
    }

    /**
     * Builds text such as "11 st 3.5 lb", with each number formatted to at most two decimals. It
     * marks both unit labels at a fixed size of 12 density-independent pixels.
     */
    private fun getSpannableWeightString(weight: Float, context: Context): SpannableString {
        val st = context.getString(R.string.def_stone)
        val lb = context.getString(R.string.def_lb)
        // Index 0 holds the stone part and index 1 the pound part.
        val split = toStonePoundsFloat(weight)
        val allString = DecimalFormat("#.##")
            .format(split[0]) + " " + st + " " + DecimalFormat("#.##")
            .format(split[1]) + " " + lb

        // Despite the names, startLbIndex finds the stone label and startStIndex finds the pound
        // label. Each span uses the matching label's length, so both spans cover their own labels.
        // indexOf returns the first match.
        val startLbIndex = allString.indexOf(st)
        val startStIndex = allString.indexOf(lb)

        val lbSpan = SpannableString(allString)
        lbSpan.setSpan(
            AbsoluteSizeSpan(12, true),
            startLbIndex,
            startLbIndex + st.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        lbSpan.setSpan(
            AbsoluteSizeSpan(12, true),
            startStIndex,
            startStIndex + lb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return lbSpan
    }

    /**
     * Each row takes its date from the sleep's end date, but the check for a missing value tests
     * the start date.
     */
    private fun writeSleepSheet(
        data: java.util.ArrayList<Sleep>,
        sleepTitle: String,
        headers: List<String>
    ) {
        val sheet = workBook.createSheet(sleepTitle)
        val headerRow = sheet.createRow(0)
        for (i in headers.indices) {
            val headerCell = headerRow.createCell(i)
            headerCell.setCellValue(headers[i])
        }
        if (data.isEmpty()) {
            val row = sheet.createRow(1)
            row.createCell(0).setCellValue(emptyMessage)
            return
        }


        for (i in data.indices) {
            val row = sheet.createRow(i + 1)
            row.createCell(0).setCellValue(
                if (data[i].startDate != 0L) ForesightDateUtils.formatDateWithOffset(
                    "MMM dd yyyy",
                    data[i].endDate,
                    data[i].timeZone,
                    UserProfileManager.isDayMonthFormat()
                ) else "-"
            )
            // Hours and minutes are joined with ":" and nothing adds a leading zero here.
            val totalTime = data[i].totalSleepTime.toHoursAndMinutes()
            row.createCell(1).setCellValue("${totalTime[0]}:${totalTime[1]}")
            row.createCell(2).setCellValue(formatTimeOfDay(data[i].startDate, data[i].timeZone))
            row.createCell(3).setCellValue(formatTimeOfDay(data[i].endDate, data[i].timeZone))
        }


    }

    /**
     * Fixed "MMM dd yyyy" pattern, with day-month order taken from the user profile.
     */
    private fun formatDate(timestamp: Long, timezone: Long): String {
        return ForesightDateUtils.formatDateWithOffset(
            "MMM dd yyyy",
            timestamp,
            timezone,
            UserProfileManager.isDayMonthFormat()
        )
    }

    /**
     * Fills the time column. It passes the 24-hour setting and whether a HeartGuide device is
     * connected to formatTimeWithOffset.
     */
    private fun formatDateTime(timestamp: Long, timezone: Long): String {
        return ForesightDateUtils.formatTimeWithOffset(
            timestamp,
            timezone,
            UserProfileManager.is24HourFormat(),
            ConnectedDeviceRepository.hasHeartGuideConfigured()
        )
    }

    /**
     * Two pieces are joined in their original order with a space between them. One piece is
     * returned with a trailing space. Any other count returns "- ", a dash and a space.
     */
    private fun formatTimeOfDay(timestamp: Long, timezone: Long): String {
        var startTimeTime = ""
        var startTimeMeridian = ""

        val splitString = ForesightDateUtils.splitFormattedDate(
            timestamp,
            timezone,
            UserProfileManager.is24HourFormat(),
            ConnectedDeviceRepository.hasHeartGuideConfigured()
        )
        if (splitString.size == 2) {
            startTimeTime = splitString[1]
            startTimeMeridian = splitString[0]
        } else if (splitString.size == 1) {
            startTimeMeridian = splitString[0]
        } else {
            startTimeMeridian = "-"
        }

        return "$startTimeMeridian $startTimeTime"
    }

    /**
     * Zero becomes "-" and every other value becomes its plain digits, so -5 gives "-5".
     */
    private fun formatNonZeroLong(value: Long): String = if (value == 0L) {
        "-"
    } else {
        value.toString()
    }

    /**
     * Same result as formatNonZeroLong.
     */
    private fun formatLongOrDash(value: Long): String = if (value == 0L) {
        "-"
    } else {
        value.toString()
    }

    /**
     * Any value that is not positive gives "-", and so does NaN, because NaN > 0 is false.
     * Positive values go through formatNumberString, whose result may be null.
     */
    private fun formatFloatOrDash(value: Float): String? = if (value > 0) {
        formatNumberString(value.toString())
    } else {
        "-"
    }

    /**
     * Same rule as formatFloatOrDash, for Double.
     */
    private fun formatDoubleOrDash(value: Double): String? = if (value > 0) {
        formatNumberString(value.toString())
    } else {
        "-"
    }

    /**
     * Four columns in the same order as buildOxygenHeaders. Rows follow loadOxygens' newest-first
     * order.
     */
    private fun writeOxygenSheet(
        data: java.util.ArrayList<Oxygen>,
        oxygenTitle: String,
        headers: List<String>
    ) {
        val sheet = workBook.createSheet(oxygenTitle)
        val headerRow = sheet.createRow(0)
        for (i in headers.indices) {
            val headerCell = headerRow.createCell(i)
            headerCell.setCellValue(headers[i])
        }
        if (data.isEmpty()) {
            val row = sheet.createRow(1)
            row.createCell(0).setCellValue(emptyMessage)
            return
        }
        for (i in data.indices) {
            val row = sheet.createRow(i + 1)
            row.createCell(0).setCellValue(formatDate(data[i].date, data[i].timeZone))
            row.createCell(1).setCellValue(formatDateTime(data[i].date, data[i].timeZone))
            row.createCell(2).setCellValue(formatLongOrDash(data[i].oxygenLevel.toLong()))
            row.createCell(3).setCellValue(formatNonZeroLong(data[i].pulse.toLong()))
        }

    }

    /**
     * Three columns: date, time and the temperature in the profile's unit.
     */
    private fun writeTemperatureSheet(
        data: java.util.ArrayList<Temperature>,
        temperatureTitle: String,
        headers: List<String>
    ) {
        val sheet = workBook.createSheet(temperatureTitle)
        val headerRow = sheet.createRow(0)
        for (i in headers.indices) {
            val headerCell = headerRow.createCell(i)
            headerCell.setCellValue(headers[i])
        }
        if (data.isEmpty()) {
            val row = sheet.createRow(1)
            row.createCell(0).setCellValue(emptyMessage)
            return
        }
        for (i in data.indices) {
            val row = sheet.createRow(i + 1)
            row.createCell(0).setCellValue(formatDate(data[i].date, data[i].timeZone))
            row.createCell(1).setCellValue(formatDateTime(data[i].date, data[i].timeZone))
            // Zero Celsius is treated as no reading and shows "-". A missing profile gives an
            // empty cell.
            if (data[i].temperatureInCelsius != 0f) {
                val temp = UserProfileManager.getUserProfile()?.let {
                    // Only unit 1 converts to Fahrenheit, while the header shows Fahrenheit for
                    // every unit other than 0. "#.#" keeps at most one decimal and drops a
                    // trailing zero, so 37.0 becomes "37" before formatNumberString.
                    if (it.temperatureUnit == 1) {
                        val fahrenheit = celsiusToFahrenheit(data[i].temperatureInCelsius)
                        formatNumberString(DecimalFormat("#.#").format(fahrenheit))
                    } else {
                        formatNumberString(DecimalFormat("#.#").format(data[i].temperatureInCelsius))
                    }
                } ?: ""
                row.createCell(2).setCellValue(temp)
            } else
                row.createCell(2).setCellValue("-")
        }
    }


    /**
     * Writes to reports/<filename> under the app's files directory. FileOutputStream replaces any
     * existing file of that name.
     */
    private fun saveWorkbook(filename: String) {
        val reportsDir = getFileInFilesDir("reports")
        // mkdir creates only the last folder level, and its result is not checked.
        if (!reportsDir.exists()) {
            reportsDir.mkdir()
        }
        val fileLocation = File(reportsDir, filename)
        // Opening the stream happens outside the try. If it throws FileNotFoundException, the
        // exception leaves exportReport after false was already posted, and exported keeps its old
        // value.
        val fileOut = FileOutputStream(fileLocation.absolutePath)

        // Any exception from POI's write is caught and sets exported to false. A successful write
        // sets it to true.
        exported = try {
            workBook.write(fileOut)
            true
        } catch (ex: Exception) {
            false
        } finally {
            // The stream is flushed and closed whether or not the write succeeded. The workbook
            // object itself stays open in the field.
            fileOut.flush()
            fileOut.close()
        }
    }
}
