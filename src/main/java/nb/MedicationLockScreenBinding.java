// Stands for the view binding that the Android build generates from res/layout/medication_lock_screen.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the medication lock screen: a custom week view of days, plus texts for the goal,
 * frequency, start time and end time.
 */
public final class MedicationLockScreenBinding implements ViewBinding {
    private final View rootView;
    /**
     * findViewById casts to the custom week view type, so a view of another type under this id
     * throws a ClassCastException during binding.
     */
    public final com.elvodor.foresight.global.utils.uicomponents.weekview.CustomHorizontalWeekView lockedMedicationDays;
    public final androidx.appcompat.widget.AppCompatTextView goalText;
    public final androidx.appcompat.widget.AppCompatTextView frequencyText;
    public final androidx.appcompat.widget.AppCompatTextView startTimeText;
    public final androidx.appcompat.widget.AppCompatTextView endTimeText;

    private MedicationLockScreenBinding(View rootView) {
        this.rootView = rootView;
        this.lockedMedicationDays = rootView.findViewById(R.id.locked_medication_days);
        // Each lookup is independent and leaves its field null for a missing id.
        this.goalText = rootView.findViewById(R.id.goal_text);
        this.frequencyText = rootView.findViewById(R.id.frequency_text);
        this.startTimeText = rootView.findViewById(R.id.start_time_text);
        this.endTimeText = rootView.findViewById(R.id.end_time_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so nothing is attached and the root's layout parameters are not resolved
     * against a container.
     */
    public static MedicationLockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MedicationLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation. Attaching happens below and requires a non-null parent.
        View root = inflater.inflate(R.layout.medication_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a root that is already inflated.
     */
    public static MedicationLockScreenBinding bind(View rootView) {
        return new MedicationLockScreenBinding(rootView);
    }

}
