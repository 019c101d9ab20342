// Stands for the view binding that the Android build generates from res/layout/rewards_earning_lock.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the rewards earning lock layout: tabs, a date range, an earnings ring with its text, and
 * two groups for measurement and redemption, each with a ring, a value, a percent and points, plus
 * the balance value.
 */
public final class RewardsEarningLockBinding implements ViewBinding {
    private final View rootView;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.appcompat.widget.AppCompatTextView startDateLabel;
    public final androidx.appcompat.widget.AppCompatTextView endDateLabel;
    public final android.widget.FrameLayout rewardsEarningsRingHolder;
    /**
     * A custom arc progress view, while the measured and redemption rings below are plain
     * ProgressBar widgets, a different type that callers update through a different API.
     */
    public final com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView rewardsEarningsProgressRing;
    public final androidx.appcompat.widget.AppCompatTextView rewardsEarningsProgressText;
    public final android.widget.ProgressBar measuredRing;
    public final androidx.appcompat.widget.AppCompatTextView rewardsValueMeasured;
    public final androidx.appcompat.widget.AppCompatTextView measurementPercent;
    public final androidx.appcompat.widget.AppCompatTextView valuePointsEarned;
    public final android.widget.ProgressBar redemptionRing;
    public final androidx.appcompat.widget.AppCompatTextView redemptionValueMeasured;
    public final androidx.appcompat.widget.AppCompatTextView redemptionPercent;
    public final androidx.appcompat.widget.AppCompatTextView redemptionPointsEarned;
    public final androidx.appcompat.widget.AppCompatTextView balanceRewardsValue;

    private RewardsEarningLockBinding(View rootView) {
        this.rootView = rootView;
        // All fifteen lookups search the whole tree from rootView, so each id must be unique in
        // this layout; otherwise the first match in the traversal is taken and the other view
        // stays unbound.
        this.tabLayout = rootView.findViewById(R.id.tab_layout);
        this.startDateLabel = rootView.findViewById(R.id.start_date_label);
        this.endDateLabel = rootView.findViewById(R.id.end_date_label);
        this.rewardsEarningsRingHolder = rootView.findViewById(R.id.rewards_earnings_ring_holder);
        this.rewardsEarningsProgressRing = rootView.findViewById(R.id.rewards_earnings_progress_ring);
        this.rewardsEarningsProgressText = rootView.findViewById(R.id.rewards_earnings_progress_text);
        this.measuredRing = rootView.findViewById(R.id.measured_ring);
        this.rewardsValueMeasured = rootView.findViewById(R.id.rewards_value_measured);
        this.measurementPercent = rootView.findViewById(R.id.measurement_percent);
        // valuePointsEarned does not share its group's naming, but by order it completes the
        // measurement group with measuredRing, rewardsValueMeasured and measurementPercent,
        // mirroring redemptionPointsEarned in the redemption group.
        this.valuePointsEarned = rootView.findViewById(R.id.value_points_earned);
        this.redemptionRing = rootView.findViewById(R.id.redemption_ring);
        this.redemptionValueMeasured = rootView.findViewById(R.id.redemption_value_measured);
        this.redemptionPercent = rootView.findViewById(R.id.redemption_percent);
        this.redemptionPointsEarned = rootView.findViewById(R.id.redemption_points_earned);
        // The id balance_rewards_value also appears in RewardsLockScreenBinding; ids are shared
        // app-wide, but each binding searches only its own inflated tree.
        this.balanceRewardsValue = rootView.findViewById(R.id.balance_rewards_value);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RewardsEarningLockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RewardsEarningLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then adds by addView only when attachToParent is true, so a true flag
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.rewards_earning_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing view without checks; any missing id leaves its field null.
     */
    public static RewardsEarningLockBinding bind(View rootView) {
        return new RewardsEarningLockBinding(rootView);
    }

}
