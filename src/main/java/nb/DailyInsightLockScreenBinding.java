// Stands for the view binding that the Android build generates from res/layout/daily_insight_lock_screen.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the daily insight lock screen. Its labels, date slider and grid list are looked up once
 * and kept final for the life of the binding.
 */
public final class DailyInsightLockScreenBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.AppCompatTextView monthLabel;
    /**
     * findViewById casts its result to the custom slider type, so a view of another type under
     * this id throws a ClassCastException here.
     */
    public final com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView dateSliderView;
    public final androidx.appcompat.widget.AppCompatTextView dateLabel;
    public final androidx.recyclerview.widget.RecyclerView insightsGrid;

    private DailyInsightLockScreenBinding(View rootView) {
        this.rootView = rootView;
        this.monthLabel = rootView.findViewById(R.id.month_label);
        this.dateSliderView = rootView.findViewById(R.id.date_slider_view);
        this.dateLabel = rootView.findViewById(R.id.date_label);
        // The binding attaches no adapter to this RecyclerView; the caller supplies one.
        this.insightsGrid = rootView.findViewById(R.id.insights_grid);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DailyInsightLockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DailyInsightLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only informs layout parameters here. Attaching happens below and requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.daily_insight_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing root without inflating anything.
     */
    public static DailyInsightLockScreenBinding bind(View rootView) {
        return new DailyInsightLockScreenBinding(rootView);
    }

}
