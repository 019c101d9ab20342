// Stands for the view binding that the Android build generates from res/layout/premium_feature_benefits.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the premium feature benefits screen, including its toolbar as a nested
 * LayoutToolbarBinding.
 */
public final class PremiumFeatureBenefitsBinding implements ViewBinding {
    private final View rootView;
    public final databinding.LayoutToolbarBinding viewToolbar;
    public final android.widget.TextView tvPremiumFeatureBenefitsTitle;
    public final android.widget.TextView tvPremiumFeatureBenefitsEndDateMessage;
    public final androidx.recyclerview.widget.RecyclerView rvPremiumFeatureBenefits;
    public final android.widget.TextView tvEarnRewardPointsDuringOfferPeriod;
    public final androidx.appcompat.widget.AppCompatButton btnPremiumFeatureBenefitsAction;

    private PremiumFeatureBenefitsBinding(View rootView) {
        this.rootView = rootView;
        // The view with id toolbar becomes the nested binding's root, so viewToolbar.getRoot() and
        // viewToolbar.toolbar are that same view, while the title and button are found beneath it;
        // a missing id passes null to bind and construction throws NullPointerException.
        this.viewToolbar = databinding.LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.tvPremiumFeatureBenefitsTitle = rootView.findViewById(R.id.tv_premium_feature_benefits_title);
        this.tvPremiumFeatureBenefitsEndDateMessage = rootView.findViewById(R.id.tv_premium_feature_benefits_end_date_message);
        // The list view is only located here; this binding sets no adapter or layout manager on
        // it.
        this.rvPremiumFeatureBenefits = rootView.findViewById(R.id.rv_premium_feature_benefits);
        this.tvEarnRewardPointsDuringOfferPeriod = rootView.findViewById(R.id.tv_earn_reward_points_during_offer_period);
        this.btnPremiumFeatureBenefitsAction = rootView.findViewById(R.id.btn_premium_feature_benefits_action);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PremiumFeatureBenefitsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with the parent for layout parameters but without attaching, then adds via addView
     * only when attachToParent is true, which needs a non-null parent.
     */
    public static PremiumFeatureBenefitsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.premium_feature_benefits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PremiumFeatureBenefitsBinding bind(View rootView) {
        return new PremiumFeatureBenefitsBinding(rootView);
    }
}
