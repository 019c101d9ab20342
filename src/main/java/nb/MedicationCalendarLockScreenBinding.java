// Stands for the view binding that the Android build generates from res/layout/medication_calendar_lock_screen.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the medication calendar lock screen: a header block with its own title and button, and a
 * custom calendar view.
 */
public final class MedicationCalendarLockScreenBinding implements ViewBinding {
    private final View rootView;
    public final Header header;
    public final com.elvodor.foresight.global.utils.uicomponents.customcalendar.CustomCalendarView calendarView;

    private MedicationCalendarLockScreenBinding(View rootView) {
        this.rootView = rootView;
        // The header view must exist, since Header's constructor calls findViewById on it and
        // throws on null.
        this.header = new Header(rootView.findViewById(R.id.header));
        // Looked up from the root, not from inside the header block.
        this.calendarView = rootView.findViewById(R.id.calendar_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MedicationCalendarLockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MedicationCalendarLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation. parent only supplies layout parameters and must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.medication_calendar_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MedicationCalendarLockScreenBinding bind(View rootView) {
        return new MedicationCalendarLockScreenBinding(rootView);
    }
    /** The views of the block header. */
    public static final class Header {
        /**
         * The header view itself; titleText and actionButton are its descendants.
         */
        public final View root;
        public final androidx.appcompat.widget.AppCompatTextView titleText;
        public final androidx.appcompat.widget.AppCompatButton actionButton;

        /**
         * Lookups start at the header view, so title_text and action_button are found only inside
         * the header.
         */
        Header(View view) {
            this.root = view;
            this.titleText = view.findViewById(R.id.title_text);
            this.actionButton = view.findViewById(R.id.action_button);
        }

    }
}
