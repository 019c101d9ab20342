// Stands for the view binding that the Android build generates from res/layout/activity_eula_and_privacy_policy.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the EULA and privacy screen's root view and its included toolbar. Instances come only from
 * inflate or bind, because the constructor is private.
 */
public final class ActivityEulaAndPrivacyPolicyBinding implements ViewBinding {
    private final View rootView;
    public final databinding.LayoutToolbarBinding toolbar;

    private ActivityEulaAndPrivacyPolicyBinding(View rootView) {
        this.rootView = rootView;
        // The toolbar is an included layout, so its view is wrapped in its own
        // LayoutToolbarBinding rather than kept as a plain view field.
        this.toolbar = databinding.LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityEulaAndPrivacyPolicyBinding inflate(LayoutInflater inflater) {
        // With no parent, no container supplies layout params and the root is left unattached.
        return inflate(inflater, null, false);
    }

    public static ActivityEulaAndPrivacyPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout params. Attaching
        // by hand afterwards means the binding's root is the inflated view, not the parent.
        View root = inflater.inflate(R.layout.activity_eula_and_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEulaAndPrivacyPolicyBinding bind(View rootView) {
        return new ActivityEulaAndPrivacyPolicyBinding(rootView);
    }
}
