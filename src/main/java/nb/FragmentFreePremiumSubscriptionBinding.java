// Stands for the view binding that the Android build generates from res/layout/fragment_free_premium_subscription.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the free premium subscription screen's device image, message text and next button, each
 * looked up once from the root.
 */
public final class FragmentFreePremiumSubscriptionBinding implements ViewBinding {
    private final View rootView;
    /**
     * Like every field here, this is null if the inflated layout lacks the matching id; nothing in
     * the binding reports it.
     */
    public final android.widget.ImageView ivDevice;
    public final android.widget.TextView messageText;
    public final androidx.appcompat.widget.AppCompatButton btnNext;

    private FragmentFreePremiumSubscriptionBinding(View rootView) {
        this.rootView = rootView;
        this.ivDevice = rootView.findViewById(R.id.iv_device);
        this.messageText = rootView.findViewById(R.id.message_text);
        this.btnNext = rootView.findViewById(R.id.btn_next);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's layout parameters are not
     * resolved against a container.
     */
    public static FragmentFreePremiumSubscriptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches only on request. A true flag with a null parent throws at
     * addView.
     */
    public static FragmentFreePremiumSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_free_premium_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a root that is already inflated; no inflation happens here.
     */
    public static FragmentFreePremiumSubscriptionBinding bind(View rootView) {
        return new FragmentFreePremiumSubscriptionBinding(rootView);
    }
}
