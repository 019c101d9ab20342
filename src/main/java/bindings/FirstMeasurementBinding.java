// Stands for the view binding that the Android build generates from res/layout/activity_first_measurement.xml.
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Typed access to the views of the first-measurement layout: bind wraps an inflated root, and the
 * constructor looks up each public field once.
 */
public final class FirstMeasurementBinding implements ViewBinding {
    private final android.widget.ScrollView rootView;
    public final com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView systolicView;
    public final com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView diastolicView;
    public final com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView pulseView;
    public final android.widget.ImageView afibIcon;
    public final android.widget.TextView possibleAfibText;
    public final android.widget.Button setUpReminderButton;
    public final android.widget.Button doLaterButton;

    /**
     * Each field holds what findViewById returns for its id within rootView, so a field is null
     * when the layout has no view with that id.
     */
    private FirstMeasurementBinding(android.widget.ScrollView rootView) {
        this.rootView = rootView;
        this.systolicView = rootView.findViewById(R.id.systolic_view);
        this.diastolicView = rootView.findViewById(R.id.diastolic_view);
        this.pulseView = rootView.findViewById(R.id.pulse_view);
        this.afibIcon = rootView.findViewById(R.id.afib_icon);
        this.possibleAfibText = rootView.findViewById(R.id.possible_afib_text);
        this.setUpReminderButton = rootView.findViewById(R.id.set_up_reminder_button);
        this.doLaterButton = rootView.findViewById(R.id.do_later_button);
    }

    @Override
    public android.widget.ScrollView getRoot() {
        return rootView;
    }

    public static FirstMeasurementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so the parent only supplies layout
     * parameters; it is then added by hand when attachToParent is true, and in that case parent
     * must not be null.
     */
    public static FirstMeasurementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_first_measurement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FirstMeasurementBinding bind(View rootView) {
        // The cast requires the layout's root to be a ScrollView; any other root view throws
        // ClassCastException here.
        return new FirstMeasurementBinding((android.widget.ScrollView) rootView);
    }
}
