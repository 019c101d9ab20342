/*
 * Converts the app's stored ECG records and settings into EvdaBex SDK model objects, and builds
 * the text, colors, recording configuration and PDF exports that callers need from them. A stored
 * EKGRecording goes through convertToEvdaBexEcg, which fills an EvdaBexEcg using toDeviceInfo,
 * toRecordingConfiguration and toEcgEvaluation; getResultColor, getDisclaimerText and exportPdf
 * all start from that conversion. buildRecordingConfiguration instead reads the user's saved ECG
 * settings from EKGDataManager to prepare a new recording. Small when-mappers turn device-type
 * strings and integer codes into SDK enums, and unknown values become UNSPECIFIED or null.
 * ecgFilesDirectory and exportPdf reach the kit through EvdaBexKitLite.get(), so they rely on
 * initializeSdk having run; only the getter guards against get() throwing.
 */
package app.ecg.mapper

import android.util.Log
import com.evdabex.api.EvdaBexDevice
import com.evdabex.api.EvdaBexEcg
import com.evdabex.api.EvdaBexKitLite
import com.evdabex.api.ApiKeyException
import com.evdabex.api.EcgEvaluation
import com.evdabex.api.FilterType
import com.evdabex.api.LeadConfiguration
import com.evdabex.api.RecordingConfiguration
import com.evdabex.api.RecordingDeviceInfo
import com.evdabex.ecg.record.EvdaBexPdfHelper
import com.evdabex.ecg.record.RecordUiConfig
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGCategories
import com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData
import com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import device.config.DeviceConfigManager
import ekg.parser.model.EKGConfigDevice
import app.region.RegionConfigManager
import io.realm.RealmList
import java.io.File

/**
 * A Kotlin object with no fields of its own, so every result comes from the record passed in, the
 * SDK or the data managers it calls.
 */
object EkgReportHelper {

    /**
     * Returns the object itself, so EkgReportHelper.instance and EkgReportHelper are the same
     * singleton.
     */
    val instance: EkgReportHelper
        get() = this
    /**
     * Initialize the Evdabex SDK.
     */
    fun initializeSdk() {
        // Failures are only logged at debug level and are not rethrown, so callers cannot tell
        // from this method whether initialization succeeded.
        try {
            // Passes the application context, not an activity, with the app name string resource
            // as the display name.
            EvdaBexKitLite.initialize(
                ForesightApplication.getInstance(),
                "YOUR_EVDABEX_API_KEY",
                ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.def_app_name),
                false
            )
        } catch (invalidKeyException: ApiKeyException) {
            // ApiKeyException is caught before the general Exception so that a key problem is
            // logged under its own tag.
            Log.d("API Key error", invalidKeyException.toString())
        } catch (exception: Exception) {
            Log.d("Error", exception.toString())
        }
    }

    val ecgFilesDirectory: String?
        /**
         * Retrieve the directory holding the ECG files.
         *
         * Returns null if the SDK instance can't be retrieved.
         */
        get() {
            // Calls get() once only to check that the kit is available; any exception makes the
            // getter return null instead of throwing.
            try {
                EvdaBexKitLite.get()
            } catch (exception: Exception) {
                return null
            }
            // Calls get() a second time to read the path, because the result of the first call is
            // discarded.
            return EvdaBexKitLite.get().ecgFilesDir.absolutePath
        }

    /**
     * Maps the lead code from user settings: 1 gives SINGLE, 2 gives SIX, and any other value
     * gives null, which leaves the configuration's leads null.
     */
    private fun toLeadConfiguration(code: Int): LeadConfiguration? {
        return when (code) {
            1 -> LeadConfiguration.SINGLE
            2 -> LeadConfiguration.SIX
            else -> null
        }
    }

    /**
     * Same mapping as toLeadConfiguration, used for lead values saved with a recording or device;
     * callers narrow the stored value with toInt() before calling it.
     */
    private fun toRecordedLeadConfiguration(code: Int): LeadConfiguration? {
        return when (code) {
            1 -> LeadConfiguration.SINGLE
            2 -> LeadConfiguration.SIX
            else -> null
        }
    }

    /**
     * Maps the filter code from user settings: 1 gives ENHANCED, 2 gives ORIGINAL, and anything
     * else gives null.
     */
    private fun toFilterType(code: Int): FilterType? {
        return when (code) {
            1 -> FilterType.ENHANCED
            2 -> FilterType.ORIGINAL
            else -> null
        }
    }

    /**
     * Same mapping as toFilterType, used for filter values saved with a recording, and public
     * where toFilterType is private.
     */
    fun toRecordedFilterType(code: Int): FilterType? {
        return when (code) {
            1 -> FilterType.ENHANCED
            2 -> FilterType.ORIGINAL
            else -> null
        }
    }

    /**
     * Any code other than 1 falls back to A_4, including null when no settings are saved; for
     * example 1 gives LETTER, while 0 or null gives A_4.
     */
    private fun toPaperSize(code: Int?): EvdaBexPdfHelper.Size? {
        return when (code) {
            1 -> EvdaBexPdfHelper.Size.LETTER
            else -> EvdaBexPdfHelper.Size.A_4
        }
    }

    /**
     * Example: a device that is not a Triangle, with saved settings filterType 1, maxDuration 30
     * and mainsFilter 50, gets SINGLE leads, the ENHANCED filter, 30 seconds, 50 and a 10 second
     * reset duration.
     */
    fun buildRecordingConfiguration(ekgConfigDevice: EKGConfigDevice?): RecordingConfiguration {
        val recordingConfiguration = RecordingConfiguration()
        // Settings are null when none have been saved, and in that case the whole method switches
        // to applyDefaultConfiguration.
        var ekgUserSettings = EKGDataManager.findSettings()

        // With no device and no settings, toEvdaBexDevice(null) yields UNSPECIFIED.
        recordingConfiguration.device = if (ekgConfigDevice == null) {
            // fall back to the device type stored in the settings
            toEvdaBexDevice(ekgUserSettings?.ekgDeviceType)
        }else{
            // When a device is passed, its identifier takes priority over the device type stored
            // in the settings.
            toEvdaBexDevice(ekgConfigDevice.identifier)
        }

        if (ekgUserSettings != null){
            // The choice rests on the stored device type, not on ekgConfigDevice, and only the
            // Triangle type reads the saved lead code.
            recordingConfiguration.leads = if( ekgUserSettings.ekgDeviceType == "ACKDeviceTypeTriangle" ){
                toLeadConfiguration(ekgUserSettings.leadConfiguration)
            }else{
                // this is a default configuration
                LeadConfiguration.SINGLE
            }
            // An unknown saved filter code leaves filterType null.
            recordingConfiguration.filterType = toFilterType(ekgUserSettings.filterType)
            recordingConfiguration.maxDurationSeconds = ekgUserSettings.maxDuration
            recordingConfiguration.mainsFrequency = ekgUserSettings.mainsFilter
            // The reset duration is set to 10 seconds only on this path, because
            // applyDefaultConfiguration leaves it unset.
            recordingConfiguration.resetDurationSeconds = 10
        }else{
            applyDefaultConfiguration(recordingConfiguration)
        }
        // the device name from the settings is used when the given device has none
        recordingConfiguration.overrideDeviceName = ekgConfigDevice?.let { it.displayName.getLocalizedString() }
            ?: ekgUserSettings?.ekgDeviceType?.let {
                // Used only when no device was passed; the stored type string is looked up in
                // DeviceConfigManager to find a display name.
                DeviceConfigManager.findByDeviceType(it)?.displayName.getLocalizedString()
            }
        return recordingConfiguration
    }

    /**
     * Fallback when no settings are saved: single lead, the ORIGINAL filter, a 30 second maximum
     * and a mains frequency of 60; resetDurationSeconds keeps whatever RecordingConfiguration set.
     */
    private fun applyDefaultConfiguration(recordingConfiguration: RecordingConfiguration){
        recordingConfiguration.leads = LeadConfiguration.SINGLE
        recordingConfiguration.filterType = FilterType.ORIGINAL
        recordingConfiguration.maxDurationSeconds = 30
        recordingConfiguration.mainsFrequency = 60
    }

    /**
     * Maps the stored kaiResult string to a short localized headline. A missing evaluation, a null
     * result or any string not listed falls to the else branch, so every input yields some
     * resource string.
     */
    fun getEvaluationSummary(ekgRecord: EKGRecording): String {
        val kaiResult = ekgRecord.evaluationResult?.kaiResult
        val result: String
        when (kaiResult) {
            "no_analysis" -> result =
                ForesightApplication.getInstance().getString(R.string.no_analysis)
            "normal" -> result =
                ForesightApplication.getInstance().getString(R.string.nsr_detected_result)
            "too_short" -> result =
                ForesightApplication.getInstance().getString(R.string.short_result)
            "afib" -> result =
                ForesightApplication.getInstance().getString(R.string.possible_atrial_fibrillation)
            "long" -> result =
                ForesightApplication.getInstance().getString(R.string.long_result)
            "unreadable" -> result =
                ForesightApplication.getInstance().getString(R.string.noise_detected)
            "bradycardia" -> result =
                ForesightApplication.getInstance().getString(R.string.bradycardia_result)
            "tachycardia" -> result =
                ForesightApplication.getInstance().getString(R.string.tachycardia_result)
            "unclassified" -> result =
                ForesightApplication.getInstance().getString(R.string.undetermined_result)
            else -> result =
                ForesightApplication.getInstance().getString(R.string.unsupported_result)
        }
        return result
    }

    /**
     * Converts the whole record only to read one value; a missing evaluation and a result color of
     * 0 both give the analysis_unsupported color resource.
     */
    fun getResultColor(ekgRecord: EKGRecording): Int {
        val ecgevaluation = convertToEvdaBexEcg(ekgRecord).ecgEvaluation
        val color = ecgevaluation?.resultColor ?: 0
        return if (color == 0) {
            // no result color: use the unsupported analysis color
            com.elvodor.omronconnect.R.color.analysis_unsupported
        } else {
            color
        }
    }

    /**
     * Only the presence of the SDK evaluation's disclaimer text is checked; the message is the
     * app's own disclaimer string formatted with the app name, and null is returned when there is
     * no text.
     */
    fun getDisclaimerText(ekgRecord: EKGRecording): String? {
        var message: String? = null
        val ecgevaluation = convertToEvdaBexEcg(ekgRecord).ecgEvaluation
        val disclaimerText = ecgevaluation?.resultDisclaimerText
        if (disclaimerText != null) {
            message =
                String.format(
                    ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.nsr_disclaimer),
                    ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.def_app_name)
                )

            return message
        }

        return null
    }

    /**
     * Unlike getEvaluationSummary this has no else branch, so a null or unknown kaiResult returns
     * the empty string it started with.
     */
    fun getDeterminationText(ekgRecord: EKGRecording): String {
        var determinationText = ""

        val kaiResult = ekgRecord.evaluationResult?.kaiResult

        when (kaiResult) {
            "no_analysis" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.cpom_determination_info_no_analysis)
            "normal" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.nsr_detected_text)
            "too_short" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.short_detected_short_text)
            "afib" -> determinationText= ForesightApplication.getInstance().getString(R.string.af_detected_text)
            "long" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.long_detected_result_text)
            "unreadable" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.noise_detected_short_text)
            "bradycardia" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.bradycardia_detected_text)
            "tachycardia" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.tachycardia_detected_text)
            "unclassified" -> determinationText = ForesightApplication.getInstance().getString(com.elvodor.omronconnect.R.string.undetermined_text_kardia_ai)
        }

        return determinationText
    }

    fun createRecordUiConfig():RecordUiConfig{
        val recordUiConfig = RecordUiConfig()
        // Outside the EU the config is returned exactly as RecordUiConfig() built it.
        if(RegionConfigManager.isEu()){
            // the EU region uses the Ixdadex Complete video
            recordUiConfig.setIxdadexCompleteVideo(true)
        }
        return recordUiConfig
    }

    /**
     * The returned File is built before the SDK call and does not show whether writing succeeded;
     * the outcome is reported through pdfListener.
     */
    fun exportPdf(activity: BaseActivity, ekgRecord: EKGRecording, pdfListener: EvdaBexPdfHelper.PdfListener): File {
        val ecg = convertToEvdaBexEcg(ekgRecord)

        // The name comes from the record's uuid, so exporting the same record again targets the
        // same path.
        val destinationFile = File(ecg.filesDirectory, ecg.uuid + ".pdf")

        val evdaBexPdfHelper = EvdaBexKitLite.get().pdfHelper


        // Only the paper size is read from the settings; with no saved settings toPaperSize(null)
        // picks A_4.
        val record = EKGDataManager.findSettings()

        evdaBexPdfHelper.createPdfWithEncryptionPrompt(
                activity,
                ecg,
                toPaperSize(record?.paperSize),
                destinationFile,
                "images/logo_ixdadex_blue.png",
                buildPatientInfo(ekgRecord),
                joinCategoryNames(ekgRecord.categories),
                ekgRecord.notes,
                pdfListener,
                true,
                false
        )
        return destinationFile
    }

    /**
     * Guest recordings get no patient info; other recordings get the profile's name and birth
     * timestamp, and the two remaining fields are passed as empty strings.
     */
    private fun buildPatientInfo(ekgRecord: EKGRecording): EvdaBexPdfHelper.PatientInfo? {
        // no patient info for guest user
        return if(ekgRecord.isGuestUser){
            null
        } else{
            EvdaBexPdfHelper.PatientInfo(UserProfileManager.getUserName(), "", UserProfileManager.getDateOfBirthTimestamp(), "")
        }
    }

    /**
     * Example: HEM-7530T-E3 returns true, while ACKDeviceTypeTriangle returns false because it
     * maps to TRIANGLE.
     */
    fun isIxdadexCompleteDevice(deviceType: String?): Boolean {
        return toEvdaBexDevice(deviceType) == EvdaBexDevice.IXDADEX_COMPLETE
    }

    /**
     * True for any of the five identifiers listed in toEvdaBexDevice; null or unknown strings give
     * false.
     */
    fun isEkgType(deviceType: String?): Boolean = toEvdaBexDevice(deviceType) != EvdaBexDevice.UNSPECIFIED

    /**
     * Concatenate all of an ECG recording's category names into a comma-separate string.
     */
    private fun joinCategoryNames(categories: EKGCategories?): String?{
        // Gathers symptoms, activities, diet and other, in that order, into a new RealmList not
        // tied to the database, which is then sorted.
        val categoryData = RealmList<EKGCategoryData>()
        if (categories != null) {
            val symptoms = categories.symptoms
            if (symptoms != null) {
                categoryData.addAll(symptoms)
            }
            val activities = categories.activities
            if (activities != null) {
                categoryData.addAll(activities)
            }
            val diet = categories.diet
            if (diet != null) {
                categoryData.addAll(diet)
            }
            val other = categories.other
            if (other != null) {
                categoryData.addAll(other)
            }
        }
        // An empty result, including null categories, returns null rather than an empty string.
        if (categoryData.isNotEmpty()) {
            if (categoryData.size > 1) {
                // compareValues treats a null display name as smaller than any other name, so
                // entries without a name sort first.
                categoryData.sortWith(Comparator { data1, data2 -> // sort by display name
                    compareValues(data1.displayName, data2.displayName)
                })
            }
            // joinToString uses its default separator, so symptoms Dizzy and Cough plus the
            // activity Walking come out as "Cough, Dizzy, Walking".
            return categoryData.joinToString { it.displayName }
        }
        return null
    }

    private fun toEvdaBexDevice(deviceType: String?): EvdaBexDevice {
        // Three identifiers map to IXDADEX_COMPLETE, so isIxdadexCompleteDevice is true for each of
        // them. A null or unknown type gives UNSPECIFIED.
        return when (deviceType) {
            "ACKDeviceTypeSakuraOne" -> EvdaBexDevice.IXDADEX_COMPLETE
            "ACKDeviceTypeTriangle" -> EvdaBexDevice.TRIANGLE
            "HEM-7530T-Z" -> EvdaBexDevice.IXDADEX_COMPLETE
            "ACKDeviceTypeMobile" -> EvdaBexDevice.KARDIA_MOBILE
            "HEM-7530T-E3" -> EvdaBexDevice.IXDADEX_COMPLETE
            else -> EvdaBexDevice.UNSPECIFIED
        }
    }

    /**
     * Convert a locally stored Realm model object to a SDK model object.
     */
    fun convertToEvdaBexEcg(ekgRecord: EKGRecording): EvdaBexEcg {
        // Nullable stored values are copied only when present, so absent ones keep whatever
        // EvdaBexEcg() set.
        val evdaBexEcg = EvdaBexEcg()
        evdaBexEcg.uuid = ekgRecord.uuid
        // files
        evdaBexEcg.rawAtcPath = ekgRecord.originalPath
        evdaBexEcg.enhancedAtcPath = ekgRecord.enhancedPath

        // details
        val recordedAt = ekgRecord.recordedAt
        if (recordedAt != null) {
            // recordedAt and duration are widened to Long for the SDK's millisecond fields.
            evdaBexEcg.recordedAtMs = recordedAt.toLong()
        }
        val duration = ekgRecord.duration
        if (duration != null) {
            evdaBexEcg.durationMs = duration.toLong()
        }

        val filesDirectory = ekgRecord.filesDirectory
        if(filesDirectory != null) {
            // The stored directory string becomes a File; exportPdf later writes the PDF inside
            // it.
            evdaBexEcg.filesDirectory = File(filesDirectory)
        }
        // device info
        val ekgRecordingDevice = ekgRecord.device
        if (ekgRecordingDevice != null) {
            evdaBexEcg.deviceInfo = toDeviceInfo(ekgRecordingDevice)
        }
        // recording configuration
        val ekgRecordingConfig = ekgRecord.config
        // Unlike the fields above, the configuration and evaluation are set to null explicitly
        // when missing.
        evdaBexEcg.recordingConfiguration = if (ekgRecordingConfig != null) toRecordingConfiguration(ekgRecordingConfig) else null

        // evaluation
        val evaluationResult = ekgRecord.evaluationResult
        evdaBexEcg.ecgEvaluation = if (evaluationResult != null) toEcgEvaluation(evaluationResult) else null

        return evdaBexEcg
    }

    private fun toDeviceInfo(ekgRecordingDevice: EKGRecordingDevice): RecordingDeviceInfo {
        val deviceInfo = RecordingDeviceInfo()
        // The device enum comes from the stored type string, so an unknown type is recorded as
        // UNSPECIFIED.
        deviceInfo.device = toEvdaBexDevice(ekgRecordingDevice.deviceType)
        deviceInfo.hardwareVersion = ekgRecordingDevice.hardwareRevision
        deviceInfo.firmwareVersion = ekgRecordingDevice.firmwareRevision
        deviceInfo.serialNumber = ekgRecordingDevice.serialNumber
        deviceInfo.batteryLevel = ekgRecordingDevice.batteryLevel
        deviceInfo.deviceUuid = ekgRecordingDevice.uuid
        // A missing stored lead value leaves leadConfiguration null, and a value other than 1 or 2
        // also gives null.
        deviceInfo.leadConfiguration = ekgRecordingDevice.leadsConfig?.let { toRecordedLeadConfiguration(it.toInt()) }
        return deviceInfo
    }

    /**
     * Each saved field is copied only when non-null and narrowed to Int, and any field left out
     * keeps RecordingConfiguration's own value.
     */
    private fun toRecordingConfiguration(ekgRecordingConfig: EKGRecordingConfiguration): RecordingConfiguration {
        val recordingConfig = RecordingConfiguration()
        recordingConfig.device = toEvdaBexDevice(ekgRecordingConfig.deviceType)
        if (ekgRecordingConfig.leadsConfig != null) {
            // The property is read again after the null check, and because a mutable property is
            // not smart-cast, !! is used to get the non-null value.
            recordingConfig.leads = toRecordedLeadConfiguration(ekgRecordingConfig.leadsConfig!!.toInt())
        }
        if (ekgRecordingConfig.filterType != null) {
            recordingConfig.filterType = toRecordedFilterType(ekgRecordingConfig.filterType!!.toInt())
        }
        if (ekgRecordingConfig.maxDuration != null) {
            recordingConfig.maxDurationSeconds = ekgRecordingConfig.maxDuration!!.toInt()
        }
        if (ekgRecordingConfig.resetDuration != null) {
            recordingConfig.resetDurationSeconds = ekgRecordingConfig.resetDuration!!.toInt()
        }
        if (ekgRecordingConfig.frequency != null) {
            recordingConfig.mainsFrequency = ekgRecordingConfig.frequency!!.toInt()
        }
        return recordingConfig
    }

    private fun toEcgEvaluation(ekgEvaluation: EKGEvaluation): EcgEvaluation {
        val evaluation = EcgEvaluation()
        // Only non-null stored values are passed on, and averageHeartRate is converted to Float
        // for the SDK.
        ekgEvaluation.kaiResult?.let { evaluation.setKaiResult(it) }
        ekgEvaluation.kaiVersion?.let { evaluation.kardiaAiVersion = it }
        ekgEvaluation.averageHeartRate?.let { evaluation.averageHeartRate = it.toFloat()}
        ekgEvaluation.isInverted?.let { evaluation.isInverted = it }
        return evaluation
    }
}
