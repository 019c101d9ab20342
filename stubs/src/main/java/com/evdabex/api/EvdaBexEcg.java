// Stand-in for the ECG SDK's API classes (com.evdabex.api): the SDK is not on any registry and needs
// a licence key checked by its maker, the ECG devices and a phone's microphone/NFC.
package com.evdabex.api;

import java.io.File;

/** One ECG recording: where its files are, when it was made, with what, and its analysis. */
public class EvdaBexEcg {
    private String uuid;
    private String rawAtcPath;
    private String enhancedAtcPath;
    private long recordedAtMs;
    private long durationMs;
    private File filesDirectory;
    private RecordingDeviceInfo deviceInfo;
    private RecordingConfiguration recordingConfiguration;
    private EcgEvaluation ecgEvaluation;
    private int timezoneOffset;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getRawAtcPath() { return rawAtcPath; }
    public void setRawAtcPath(String rawAtcPath) { this.rawAtcPath = rawAtcPath; }
    public String getEnhancedAtcPath() { return enhancedAtcPath; }
    public void setEnhancedAtcPath(String enhancedAtcPath) { this.enhancedAtcPath = enhancedAtcPath; }
    public long getRecordedAtMs() { return recordedAtMs; }
    public void setRecordedAtMs(long recordedAtMs) { this.recordedAtMs = recordedAtMs; }
    public long getDurationMs() { return durationMs; }
    public void setDurationMs(long durationMs) { this.durationMs = durationMs; }
    /** Without a directory of its own, the recording's files are in the SDK's ECG directory. */
    public File getFilesDirectory() { return filesDirectory != null ? filesDirectory : EvdaBexKitLite.get().getEcgFilesDir(); }
    public void setFilesDirectory(File filesDirectory) { this.filesDirectory = filesDirectory; }
    public RecordingDeviceInfo getDeviceInfo() { return deviceInfo; }
    public void setDeviceInfo(RecordingDeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }
    public RecordingConfiguration getRecordingConfiguration() { return recordingConfiguration; }
    public void setRecordingConfiguration(RecordingConfiguration recordingConfiguration) { this.recordingConfiguration = recordingConfiguration; }
    public EcgEvaluation getEcgEvaluation() { return ecgEvaluation; }
    public void setEcgEvaluation(EcgEvaluation ecgEvaluation) { this.ecgEvaluation = ecgEvaluation; }
    public int getTimezoneOffset() { return timezoneOffset; }
}
