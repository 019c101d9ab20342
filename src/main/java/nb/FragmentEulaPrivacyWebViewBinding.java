// Stands for the view binding that the Android build generates from res/layout/fragment_eula_privacy_webview.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the EULA and privacy screen: a toolbar sub-layout, held as its own binding, and a custom
 * web view.
 */
public final class FragmentEulaPrivacyWebViewBinding implements ViewBinding {
    private final View rootView;
    public final databinding.LayoutToolbarBinding toolbar;
    public final com.elvodor.foresight.global.utils.uicomponents.CustomWebView wvCommon;

    private FragmentEulaPrivacyWebViewBinding(View rootView) {
        this.rootView = rootView;
        // The toolbar id marks a sub-layout that has its own binding class. This field exposes
        // that binding's views, not a single view.
        this.toolbar = databinding.LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.wvCommon = rootView.findViewById(R.id.wv_common);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentEulaPrivacyWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEulaPrivacyWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached. parent only supplies layout parameters and must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_eula_privacy_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Builds the binding, including the nested toolbar binding, from a root that is already
     * inflated.
     */
    public static FragmentEulaPrivacyWebViewBinding bind(View rootView) {
        return new FragmentEulaPrivacyWebViewBinding(rootView);
    }
}
