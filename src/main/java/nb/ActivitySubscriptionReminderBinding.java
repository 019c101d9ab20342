// Stands for the view binding that the Android build generates from res/layout/activity_subscription_reminder.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binding for activity_subscription_reminder: a greeting text and three buttons, with no toolbar
 * binding.
 */
public final class ActivitySubscriptionReminderBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.TextView greetingText;
    /**
     * The three buttons are separate AppCompatButton fields, so callers set listeners on each one
     * separately.
     */
    public final androidx.appcompat.widget.AppCompatButton btnContinueMembership;
    public final androidx.appcompat.widget.AppCompatButton btnRemindMeLater;
    public final androidx.appcompat.widget.AppCompatButton btnNotInterested;

    /**
     * Lookups run once; an id missing from the view leaves its field null.
     */
    private ActivitySubscriptionReminderBinding(View rootView) {
        this.rootView = rootView;
        this.greetingText = rootView.findViewById(R.id.greeting_text);
        this.btnContinueMembership = rootView.findViewById(R.id.btn_continue_membership);
        this.btnRemindMeLater = rootView.findViewById(R.id.btn_remind_me_later);
        this.btnNotInterested = rootView.findViewById(R.id.btn_not_interested);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the view is never attached.
     */
    public static ActivitySubscriptionReminderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent alone decides whether parent.addView runs. The inflater is always told false,
     * so the view is added at most once.
     */
    public static ActivitySubscriptionReminderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_subscription_reminder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a view inflated elsewhere.
     */
    public static ActivitySubscriptionReminderBinding bind(View rootView) {
        return new ActivitySubscriptionReminderBinding(rootView);
    }
}
