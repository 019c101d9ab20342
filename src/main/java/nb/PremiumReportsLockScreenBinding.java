// Stands for the view binding that the Android build generates from res/layout/premium_reports_lock_screen.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the premium reports lock screen's start and end date texts, both found once from the root.
 */
public final class PremiumReportsLockScreenBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.AppCompatTextView startDateText;
    public final androidx.appcompat.widget.AppCompatTextView endDateText;

    private PremiumReportsLockScreenBinding(View rootView) {
        this.rootView = rootView;
        // Searched in the root's subtree; null if the inflated layout has no start_date_text.
        this.startDateText = rootView.findViewById(R.id.start_date_text);
        this.endDateText = rootView.findViewById(R.id.end_date_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root is unattached.
     */
    public static PremiumReportsLockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PremiumReportsLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation. parent only informs layout parameters and must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.premium_reports_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing root without inflating anything.
     */
    public static PremiumReportsLockScreenBinding bind(View rootView) {
        return new PremiumReportsLockScreenBinding(rootView);
    }

}
