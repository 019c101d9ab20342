// Stand-in for the ECG SDK's API classes (com.evdabex.api): the SDK is not on any registry and needs
// a licence key checked by its maker, the ECG devices and a phone's microphone/NFC.
package com.evdabex.api;

/** The device a recording was made with. */
public class RecordingDeviceInfo {
    private EvdaBexDevice device = EvdaBexDevice.UNSPECIFIED;
    private String hardwareVersion;
    private String firmwareVersion;
    private String serialNumber;
    private Float batteryLevel;
    private String deviceUuid;
    private LeadConfiguration leadConfiguration;

    public EvdaBexDevice getDevice() { return device; }
    public void setDevice(EvdaBexDevice device) { this.device = device; }
    public String getHardwareVersion() { return hardwareVersion; }
    public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public Float getBatteryLevel() { return batteryLevel; }
    public void setBatteryLevel(Float batteryLevel) { this.batteryLevel = batteryLevel; }
    public String getDeviceUuid() { return deviceUuid; }
    public void setDeviceUuid(String deviceUuid) { this.deviceUuid = deviceUuid; }
    public LeadConfiguration getLeadConfiguration() { return leadConfiguration; }
    public void setLeadConfiguration(LeadConfiguration leadConfiguration) { this.leadConfiguration = leadConfiguration; }
}
