// Stands for the view binding that the Android build generates from res/layout/fragment_cardiogram.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the cardiogram layout: a reading container and a no-reading container with its message, a
 * scroll view, the last-reading label and date, three value views, a graph container with its
 * chart, a status label and text, and the record button. It also keeps the one variable the screen
 * sets. Views come from the constructor's lookups, and the variable comes from setFragment.
 */
public final class CardiogramBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.RelativeLayout rlCardiogram;
    public final android.widget.RelativeLayout rlCardiogramNoReading;
    public final android.widget.TextView tvNoReadingMessage;
    public final android.widget.ScrollView svCardiogram;
    public final android.widget.TextView tvLastReadingLabel;
    public final android.widget.TextView tvLastReadingDate;
    /**
     * Three views of the same CardiogramValueView type, told apart only by their ids: HRV,
     * respiration and heart rate.
     */
    public final com.elvodor.foresight.view.module.dashboard.cardiogram.CardiogramValueView viewHrv;
    public final com.elvodor.foresight.view.module.dashboard.cardiogram.CardiogramValueView viewRespiration;
    public final com.elvodor.foresight.view.module.dashboard.cardiogram.CardiogramValueView viewHeartRate;
    public final android.widget.LinearLayout llGraphCardiogram;
    public final com.elvodor.foresight.view.module.dashboard.cardiogram.chart.CardiogramCustomChartView cardiogramGraph;
    public final android.widget.TextView tvStatusLabel;
    public final android.widget.TextView tvStatus;
    public final android.widget.Button btnRecordCardiogram;
    /** The data-binding variable the screen sets. */
    private Object fragment;

    /**
     * Only stores the value; no view is read or written when it is set.
     */
    public void setFragment(Object fragment) {
        this.fragment = fragment;
    }

    /**
     * All fourteen views are found by id under rootView in one pass. Because the fields are final,
     * a binding stays tied to the root it was built from.
     */
    private CardiogramBinding(View rootView) {
        this.rootView = rootView;
        this.rlCardiogram = rootView.findViewById(R.id.rl_cardiogram);
        this.rlCardiogramNoReading = rootView.findViewById(R.id.rl_cardiogram_no_reading);
        this.tvNoReadingMessage = rootView.findViewById(R.id.tv_no_reading_message);
        this.svCardiogram = rootView.findViewById(R.id.sv_cardiogram);
        this.tvLastReadingLabel = rootView.findViewById(R.id.tv_last_reading_label);
        this.tvLastReadingDate = rootView.findViewById(R.id.tv_last_reading_date);
        this.viewHrv = rootView.findViewById(R.id.view_hrv);
        this.viewRespiration = rootView.findViewById(R.id.view_respiration);
        this.viewHeartRate = rootView.findViewById(R.id.view_heart_rate);
        this.llGraphCardiogram = rootView.findViewById(R.id.ll_graph_cardiogram);
        this.cardiogramGraph = rootView.findViewById(R.id.cardiogram_graph);
        this.tvStatusLabel = rootView.findViewById(R.id.tv_status_label);
        this.tvStatus = rootView.findViewById(R.id.tv_status);
        this.btnRecordCardiogram = rootView.findViewById(R.id.btn_record_cardiogram);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CardiogramBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false: the root gets no layout params from a container
        // and stays unattached until the caller adds it.
        return inflate(inflater, null, false);
    }

    public static CardiogramBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only lends layout params. The manual addView
        // then runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_cardiogram, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardiogramBinding bind(View rootView) {
        // Builds the binding over a view that is already inflated, performing only the
        // constructor's lookups.
        return new CardiogramBinding(rootView);
    }
}
