// Stand-in for the ECG SDK's API classes (com.evdabex.api): the SDK is not on any registry and needs
// a licence key checked by its maker, the ECG devices and a phone's microphone/NFC.
package com.evdabex.api;

/** How a recording is to be made; the defaults are those of a single-lead, 30 second recording. */
public class RecordingConfiguration {
    private EvdaBexDevice device = EvdaBexDevice.UNSPECIFIED;
    private LeadConfiguration leads = LeadConfiguration.SINGLE;
    private FilterType filterType = FilterType.ENHANCED;
    private int maxDurationSeconds = 30;
    private int resetDurationSeconds = 10;
    private int mainsFrequency = 60;
    private int sampleRate = 300;
    private String overrideDeviceName;

    public EvdaBexDevice getDevice() { return device; }
    public void setDevice(EvdaBexDevice device) { this.device = device; }
    public LeadConfiguration getLeads() { return leads; }
    public void setLeads(LeadConfiguration leads) { this.leads = leads; }
    public FilterType getFilterType() { return filterType; }
    public void setFilterType(FilterType filterType) { this.filterType = filterType; }
    public int getMaxDurationSeconds() { return maxDurationSeconds; }
    public void setMaxDurationSeconds(int maxDurationSeconds) { this.maxDurationSeconds = maxDurationSeconds; }
    public int getResetDurationSeconds() { return resetDurationSeconds; }
    public void setResetDurationSeconds(int resetDurationSeconds) { this.resetDurationSeconds = resetDurationSeconds; }
    public int getMainsFrequency() { return mainsFrequency; }
    public void setMainsFrequency(int mainsFrequency) { this.mainsFrequency = mainsFrequency; }
    public int getSampleRate() { return sampleRate; }
    public String getOverrideDeviceName() { return overrideDeviceName; }
    public void setOverrideDeviceName(String overrideDeviceName) { this.overrideDeviceName = overrideDeviceName; }
}
