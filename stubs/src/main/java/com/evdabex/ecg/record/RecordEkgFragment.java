// Stand-in for the ECG SDK's recording screen (com.evdabex.ecg.record.RecordEkgFragment): part of the
// ECG SDK, which is not on any registry and records through the maker's licensed devices. Without
// the maker's licence there is no recording: once shown, it reports a licence error to its listeners.
package com.evdabex.ecg.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.evdabex.api.RecordingConfiguration;
import java.util.ArrayList;
import java.util.List;

public class RecordEkgFragment extends Fragment {
    /** What the recording screen shows while the licence is refused. */
    public static final String LICENSE_ERROR_MESSAGE = "ECG recording is not available: the licence key was refused.";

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
        // The SDK's own error screen: recording needs the maker's licence, which is refused.
        TextView message = new TextView(inflater.getContext());
        message.setText(LICENSE_ERROR_MESSAGE);
        return message;
    }

    @Override
    public void onResume() {
        super.onResume();
        for (RecordEkgListener listener : new ArrayList<>(listeners)) listener.onRecordError(RecordingError.LICENSE);
    }
}
