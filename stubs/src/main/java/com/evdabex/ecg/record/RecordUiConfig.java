// Stand-in for the ECG SDK's recording screen options (com.evdabex.ecg.record.RecordUiConfig): part
// of the ECG SDK, which is not on any registry.
package com.evdabex.ecg.record;

/** Options of the SDK's recording screen. */
public class RecordUiConfig {
    private boolean ixdadexCompleteVideo;

    public void setIxdadexCompleteVideo(boolean ixdadexCompleteVideo) { this.ixdadexCompleteVideo = ixdadexCompleteVideo; }
    public boolean isIxdadexCompleteVideo() { return ixdadexCompleteVideo; }
}
