// Stands for the view binding that the Android build generates from res/layout/weekly_insight_lock_screen.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Wraps a weekly_insight_lock_screen root with its date slider and message text, each looked up
 * once at creation.
 */
public final class WeeklyInsightLockScreenBinding implements ViewBinding {
    private final View rootView;
    public final com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView dateSliderView;
    public final androidx.appcompat.widget.AppCompatTextView messageText;

    private WeeklyInsightLockScreenBinding(View rootView) {
        this.rootView = rootView;
        // Both fields are assigned straight from findViewById, so a view of another type under
        // these ids fails here with a ClassCastException.
        this.dateSliderView = rootView.findViewById(R.id.date_slider_view);
        this.messageText = rootView.findViewById(R.id.message_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WeeklyInsightLockScreenBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, the one combination that needs no parent.
        return inflate(inflater, null, false);
    }

    public static WeeklyInsightLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then calling addView places the view as direct attaching
        // would, while still returning the layout's root rather than the parent.
        View root = inflater.inflate(R.layout.weekly_insight_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeeklyInsightLockScreenBinding bind(View rootView) {
        return new WeeklyInsightLockScreenBinding(rootView);
    }

}
