// Stand-in for the ECG SDK's recording callbacks (com.evdabex.ecg.record.RecordEkgListener): part of
// the ECG SDK, which is not on any registry.
package com.evdabex.ecg.record;

import com.evdabex.api.EvdaBexEcg;
import com.evdabex.api.LeadConfiguration;

/** What the SDK's recording screen tells its host. */
public interface RecordEkgListener {
    void onLeadConfigUpdated(LeadConfiguration configuration);
    void onRecordCompleted(EvdaBexEcg ecg);
    void onRecordError(RecordingError error);
    void onRecordSettings();
    void onChangeDevice();
    void onUserCancel();
}
