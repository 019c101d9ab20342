// Stands for the view binding that the Android build generates from res/layout/activity_cardiogram_details.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Holds the views of an inflated activity_cardiogram_details layout. Each is found once by id in
 * the constructor, so callers reuse the fields instead of searching the tree again.
 */
public final class ActivityCardiogramDetailsBinding implements ViewBinding {
    private final View rootView;
    /**
     * The included toolbar gets its own LayoutToolbarBinding, bound to the view whose id is
     * toolbar.
     */
    public final databinding.LayoutToolbarBinding toolbar;
    public final android.widget.TextView tvMeasurementTime;
    public final android.widget.LinearLayout llGraph;
    public final com.elvodor.foresight.view.module.dashboard.cardiogram.chart.CardiogramCustomChartView cardiogramGraph;
    public final android.widget.TextView tvDetailMessage;
    /** The data-binding variables the screen sets. */
    public androidx.lifecycle.LifecycleOwner lifecycleOwner;
    /**
     * Typed as Object, so readers must cast it to the view model they expect.
     */
    public Object viewModel;

    private ActivityCardiogramDetailsBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = databinding.LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.tvMeasurementTime = rootView.findViewById(R.id.tv_measurement_time);
        this.llGraph = rootView.findViewById(R.id.ll_graph);
        this.cardiogramGraph = rootView.findViewById(R.id.cardiogram_graph);
        this.tvDetailMessage = rootView.findViewById(R.id.tv_detail_message);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCardiogramDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the root to parent only when attachToParent is true;
     * passing true with a null parent fails at addView with a NullPointerException.
     */
    public static ActivityCardiogramDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cardiogram_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an already inflated view; an id absent from it leaves the matching plain view field
     * null.
     */
    public static ActivityCardiogramDetailsBinding bind(View rootView) {
        return new ActivityCardiogramDetailsBinding(rootView);
    }
}
