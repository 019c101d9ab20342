// Stand-in for the ECG SDK's recording screen (com.evdabex.ecg.record.RecordEkgFragment): part of the
// ECG SDK, which is not on any registry and records through the maker's licensed devices. Without
// the maker's licence there is no recording: once shown, it reports a licence error to its listeners.
// Keyed (only a test's EvdaBexKitLite.setKeyedForTest keys it), it waits for the signal; the stand-in
// has no microphone or electrodes, so the recording comes from record(), made with this screen's
// configuration, and goes to its listeners as the finished ECG.
package com.evdabex.ecg.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evdabex.api.EvdaBexEcg;
import com.evdabex.api.EvdaBexKitLite;
import com.evdabex.api.RecordingConfiguration;
import com.evdabex.api.RecordingDeviceInfo;
import java.util.ArrayList;
import java.util.List;

public class RecordEkgFragment extends Fragment {
    /** What the recording screen shows while the licence is refused. */
    public static final String LICENSE_ERROR_MESSAGE = "ECG recording is not available: the licence key was refused.";
    /** What the keyed recording screen shows while it waits for the signal. */
    public static final String RECORDING_MESSAGE = "Place your fingers on the sensors and keep still.";

    private final List<RecordEkgListener> listeners = new ArrayList<>();
    private RecordingConfiguration configuration;
    private Object patient;
    private boolean singleDevice;
    private RecordUiConfig uiConfig;

    public static RecordEkgFragment newInstance(RecordingConfiguration configuration, Object patient,
                                                boolean singleDevice, RecordUiConfig uiConfig) {
        RecordEkgFragment fragment = new RecordEkgFragment();
        fragment.configuration = configuration;
        fragment.patient = patient;
        fragment.singleDevice = singleDevice;
        fragment.uiConfig = uiConfig;
        return fragment;
    }

    public void addListener(RecordEkgListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    public void removeListener(RecordEkgListener listener) { listeners.remove(listener); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unkeyed, the SDK's own error screen: recording needs the maker's licence, which is refused.
        TextView message = new TextView(inflater.getContext());
        message.setText(isKeyed() ? RECORDING_MESSAGE : LICENSE_ERROR_MESSAGE);
        return message;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isKeyed()) reportLicenseError();
    }

    /**
     * The signal that the electrodes would give (the test's recording): keyed, it is completed with
     * the device and leads of this screen's configuration where it names none, and handed to the
     * listeners; unkeyed, nothing is recorded and the licence error is reported.
     */
    public void record(EvdaBexEcg ecg) {
        if (!isKeyed()) {
            reportLicenseError();
            return;
        }
        if (ecg.getRecordingConfiguration() == null) ecg.setRecordingConfiguration(configuration);
        if (ecg.getDeviceInfo() == null) {
            RecordingDeviceInfo deviceInfo = new RecordingDeviceInfo();
            deviceInfo.setDevice(configuration.getDevice());
            deviceInfo.setLeadConfiguration(configuration.getLeads());
            ecg.setDeviceInfo(deviceInfo);
        }
        for (RecordEkgListener listener : new ArrayList<>(listeners)) listener.onRecordCompleted(ecg);
    }

    private void reportLicenseError() {
        for (RecordEkgListener listener : new ArrayList<>(listeners)) listener.onRecordError(RecordingError.LICENSE);
    }

    private static boolean isKeyed() {
        try {
            EvdaBexKitLite.get();
            return true;
        } catch (IllegalStateException refused) {
            return false;
        }
    }
}
