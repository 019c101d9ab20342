/*
 * Flattens an EvdaBexEcg into a string-keyed HashMap, nesting its device info, recording
 * configuration and evaluation as their own maps under device, config and evaluationResult.
 * ecgToMap calls the other three functions. A null sub-object leaves null under its key. Device,
 * lead and filter values are converted through EKGDataManager, while the rest are copied
 * unchanged, sometimes under keys that differ from the property names.
 */
package app.ecg.mapper

import com.evdabex.api.EvdaBexEcg
import com.evdabex.api.EcgEvaluation
import com.evdabex.api.RecordingConfiguration
import com.evdabex.api.RecordingDeviceInfo
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import java.util.HashMap

fun ecgToMap(ecg: EvdaBexEcg): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    map["uuid"] = ecg.uuid
    map["originalPath"] = ecg.rawAtcPath
    map["enhancedPath"] = ecg.enhancedAtcPath
    // recordedAtMs and durationMs are stored unchanged under keys without the Ms suffix.
    map["recordedAt"] = ecg.recordedAtMs
    map["duration"] = ecg.durationMs
    // Only the directory's absolute path is stored, not the directory object itself.
    map["filesDirectory"] = ecg.filesDirectory.absolutePath
    map["device"] = ecg.deviceInfo?.let { deviceInfoToMap(it) }
    map["config"] = ecg.recordingConfiguration?.let { recordingConfigToMap(it) }
    map["evaluationResult"] = ecg.ecgEvaluation?.let { evaluationToMap(it) }
    map["timeZoneOffset"] = ecg.timezoneOffset
    return map
}

fun deviceInfoToMap(info: RecordingDeviceInfo): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    map["deviceType"] = EKGDataManager.deviceTypeName(info.device)
    map["hardwareRevision"] = info.hardwareVersion
    map["firmwareRevision"] = info.firmwareVersion
    map["serialNumber"] = info.serialNumber
    map["batteryLevel"] = info.batteryLevel
    map["uuid"] = info.deviceUuid
    // leadsConfig is null when there is no lead configuration, since leadTypeToInt is only called
    // on a non-null value.
    map["leadsConfig"] = info.leadConfiguration?.let { EKGDataManager.leadTypeToInt(it) }
    return map
}

fun recordingConfigToMap(config: RecordingConfiguration): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    map["deviceType"] = EKGDataManager.deviceTypeName(config.device)
    map["leadsConfig"] = config.leads?.let { EKGDataManager.leadTypeToInt(it) }
    // Unlike leads, filterType is passed to the converter without a null check.
    map["filterType"] = EKGDataManager.filterTypeToInt(config.filterType)
    // The second-based durations and mainsFrequency are copied unchanged under shorter keys.
    map["maxDuration"] = config.maxDurationSeconds
    map["resetDuration"] = config.resetDurationSeconds
    map["frequency"] = config.mainsFrequency
    map["sampleRate"] = config.sampleRate
    return map
}

fun evaluationToMap(evaluation: EcgEvaluation): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    // Only kardiaAiVersion is renamed here; the other evaluation fields keep their property names
    // as keys.
    map["kaiVersion"] = evaluation.kardiaAiVersion
    map["kaiResult"] = evaluation.kaiResult
    map["averageHeartRate"] = evaluation.averageHeartRate
    map["isInverted"] = evaluation.isInverted
    map["resultColor"] = evaluation.resultColor
    map["algorithmResultDescription"] = evaluation.algorithmResultDescription
    map["algorithmResultText"] = evaluation.algorithmResultText
    map["resultDisclaimerText"] = evaluation.resultDisclaimerText
    return map
}
