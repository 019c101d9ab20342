/*
 * Wraps one EKGRecording as values ready to show in the EKG history summary. The init block copies
 * the record's fields and builds the date text and the localized category labels once, and each
 * label ends in a count such as " (3)". The linked blood pressure reading is fetched lazily by
 * loadBloodPressure and cached in bloodPressure; init may already call it while it sets the notes
 * label. The remaining methods compute the title, evaluation text, result colour and blood
 * pressure category on each call from the record and helper managers.
 */
package com.elvodor.foresight.modules.views.history.ekg.summary

import app.bloodpressure.BloodPressureManager
import app.ecg.mapper.EkgReportHelper
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGCategories
import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import io.realm.RealmList

class EKGRecordingDisplay(
    val ekgRecord: EKGRecording, private val showDate: Boolean,
    private val showTime: Boolean, private val showSeconds: Boolean) {

    val recordedAt: Long?

    var localTime: Long

    private val notes: String

    var dateText: String

    val hasAudio: Boolean

    val voiceNotes: String?

    val audioUrl: String?

    var favorite: Boolean

    val guestUser: Boolean

    val overReads: RealmList<EKGOverReads>?

    val sakuraOne: Boolean?

    private val categories: EKGCategories?

    val symptomsLabel: String
    val activitiesLabel: String
    private val notesLabel: String
    val historyNote: String
    val othersLabel: String
    val dietLabel: String

    var bloodPressure: BloodPressure? = null

    init {
        recordedAt = ekgRecord.recordedAt
        localTime = ekgRecord.localTime

        val timeZone = ekgRecord.timeZone;
        // Uses the no-value label when recordedAt is missing, when the time zone is null or blank,
        // or when the formatter returns null. The time zone string is parsed with toLong, which
        // throws NumberFormatException for text that is not numeric.
        dateText = if (recordedAt != null) { (if (!timeZone.isNullOrBlank()) ForesightDateUtils.formatDateTimeWithPattern(recordedAt.toLong(), timeZone.toLong(), showDate, showTime, showSeconds) else ForesightApplication.instance.getString(R.string.label_no_value)) ?: ForesightApplication.instance.getString(R.string.label_no_value) } else ForesightApplication.instance.getString(R.string.label_no_value)

        notes = ekgRecord.notes

        hasAudio = !ekgRecord.audioFile?.url.isNullOrEmpty()

        voiceNotes = ekgRecord.voiceNotes

        audioUrl = ekgRecord.audioFile?.url

        favorite = ekgRecord.isFavorite

        guestUser = ekgRecord.isGuestUser

        overReads = ekgRecord.overReads

        // The nullable equals extension is used, so a missing device or device type gives false,
        // not null.
        sakuraOne = ekgRecord.device?.deviceType.equals("ACKDeviceTypeSakuraOne")

        categories = ekgRecord.categories

        // Missing categories or lists count as zero, so the label then ends in " (0)".
        val symptomsNum = categories?.symptoms?.count() ?: 0

        symptomsLabel =
            ForesightApplication.instance.getString(R.string.symptoms_title) + " (" + symptomsNum + ")"

        val activities = categories?.activities?.count() ?: 0

        activitiesLabel =
            ForesightApplication.instance.getString(R.string.def_activities) + " (" + activities + ")"

        // The flag is yes when the record has notes, or when it has none but the linked blood
        // pressure reading has non-empty notes. This calls loadBloodPressure during construction,
        // so bloodPressure may already be cached afterwards.
        val notesValue = if (notes.isEmpty()) {
            if (loadBloodPressure()?.notes?.isNotEmpty() == true) ForesightApplication.instance.getString(
                R.string.def_yes_placeholder
            ) else ForesightApplication.instance.getString(R.string.def_no_placeholder)
        } else ForesightApplication.instance.getString(R.string.def_yes_placeholder)

        notesLabel = notesValue

        historyNote = String.format(
            ForesightApplication.instance.getString(R.string.ekg_history_note),
            notesLabel
        )

        val othersNum = categories?.other?.count() ?: 0

        othersLabel =
            ForesightApplication.instance.getString(R.string.def_others) + " (" + othersNum + ")"

        val dietNum = categories?.diet?.count() ?: 0

        dietLabel =
            ForesightApplication.instance.getString(R.string.def_diet) + " (" + dietNum + ")"
    }

    /**
     * Queries by the record's uuid only while nothing is cached. A null result is not cached, so a
     * record with no linked reading is looked up again on each call. A null uuid gives null with
     * no query.
     */
    fun loadBloodPressure(): BloodPressure? = if (bloodPressure != null) bloodPressure else {
        bloodPressure =
            ekgRecord.uuid?.let { uuid ->
                BloodPressureDataManager.getByEkgId(uuid)
            }
        bloodPressure
    }

    fun getRecordingTitle(): String {
        return EKGDataManager.describeHeartRate(ekgRecord);
    }

    fun getEvaluationText(): String {
        // Shows the no-value label unless both kaiResult and filesDirectory are non-null and
        // non-empty.
        return if (ekgRecord.evaluationResult?.kaiResult
                .isNullOrEmpty() || ekgRecord.filesDirectory.isNullOrEmpty()
        ) {
            ForesightApplication.instance.getString(R.string.label_no_value)
        } else {
            EkgReportHelper.getEvaluationSummary(ekgRecord)
        }

    }

    fun getResultColor(): Int {
        // Writes the computed colour back into the record's evaluation result when one exists. A
        // zero colour, or a null filesDirectory, gives R.color.def_black.
        val resultColor: Int = if (ekgRecord.filesDirectory != null) {
            val color = EkgReportHelper.getResultColor(ekgRecord)
            ekgRecord.evaluationResult?.resultColor = color
            if (color != 0) color else R.color.def_black
        } else R.color.def_black
        return resultColor
    }

    fun formatBloodPressure(bpData: BloodPressure): String{
        // If the region's guideline setting equals "ESH", the category comes from
        // buildGuidelineResult; otherwise it comes from getClassification. A null bpCategory gives
        // the no-value label.
        val classification = if (RegionConfigManager.getBpGuidelines()
                .equals("ESH")
        ) {
            BloodPressureManager(ForesightApplication.instance).buildGuidelineResult(
                ForesightApplication.instance,
                bpData
            )
        } else {
            BloodPressureManager(ForesightApplication.instance).getClassification(
                ForesightApplication.instance,
                bpData
            )
        }
        return classification.bpCategory ?: ForesightApplication.instance.getString(R.string.label_no_value)
    }
}
