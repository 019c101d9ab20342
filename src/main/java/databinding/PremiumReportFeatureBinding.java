// Stands for the view binding that the Android build generates from res/layout/premium_report_feature.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds a layout made of the shared toolbar and a frame for content.
 */
public final class PremiumReportFeatureBinding implements ViewBinding {
    private final View rootView;
    public final databinding.LayoutToolbarBinding viewToolbar;
    public final android.widget.FrameLayout contentFrame;

    private PremiumReportFeatureBinding(View rootView) {
        this.rootView = rootView;
        // As in the benefits screen, the toolbar-id view is both the nested root and its own
        // toolbar field, and a missing toolbar id throws NullPointerException while binding.
        this.viewToolbar = databinding.LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        // contentFrame is only located here; nothing in this binding places content into it.
        this.contentFrame = rootView.findViewById(R.id.content_frame);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PremiumReportFeatureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true adds the inflated root with addView and needs a non-null parent.
     */
    public static PremiumReportFeatureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.premium_report_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PremiumReportFeatureBinding bind(View rootView) {
        return new PremiumReportFeatureBinding(rootView);
    }
}
