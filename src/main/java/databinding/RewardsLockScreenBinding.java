// Stands for the view binding that the Android build generates from res/layout/rewards_lock_screen.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the rewards lock screen: balance and currency texts, a milestone ring block wrapped in
 * MilestoneRing, a seek bar with two milestone amounts, and an info text.
 */
public final class RewardsLockScreenBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.AppCompatTextView balanceRewardsValue;
    public final androidx.appcompat.widget.AppCompatTextView balanceRewardCurrency;
    public final MilestoneRing rewardsEarningsMilestoneRing;
    /**
     * milestone1Amount and milestone2Amount are found independently of the seek bar; nothing here
     * ties their text to its positions.
     */
    public final androidx.appcompat.widget.AppCompatSeekBar milestoneSeekbar;
    public final androidx.appcompat.widget.AppCompatTextView milestone1Amount;
    public final androidx.appcompat.widget.AppCompatTextView milestone2Amount;
    public final androidx.appcompat.widget.AppCompatTextView accumulateMoreInfo;

    private RewardsLockScreenBinding(View rootView) {
        this.rootView = rootView;
        this.balanceRewardsValue = rootView.findViewById(R.id.balance_rewards_value);
        this.balanceRewardCurrency = rootView.findViewById(R.id.balance_reward_currency);
        // The ring block is looked up first and then searched inside by MilestoneRing, so its
        // ring, amount and points views resolve only within that block; a missing block id makes
        // construction throw NullPointerException.
        this.rewardsEarningsMilestoneRing = new MilestoneRing(rootView.findViewById(R.id.rewards_earnings_milestone_ring));
        this.milestoneSeekbar = rootView.findViewById(R.id.milestone_seekbar);
        this.milestone1Amount = rootView.findViewById(R.id.milestone1_amount);
        this.milestone2Amount = rootView.findViewById(R.id.milestone2_amount);
        this.accumulateMoreInfo = rootView.findViewById(R.id.accumulate_more_info);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RewardsLockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RewardsLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation uses the parent only for layout parameters; attachToParent true then adds the
        // root by addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.rewards_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RewardsLockScreenBinding bind(View rootView) {
        return new RewardsLockScreenBinding(rootView);
    }
    /** The views of the block rewards_earnings_milestone_ring. */
    public static final class MilestoneRing {
        /**
         * The block view itself, kept so the whole ring block is reachable without another lookup.
         */
        public final View root;
        public final com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView ring;
        public final androidx.appcompat.widget.AppCompatTextView rewardamount;
        public final androidx.appcompat.widget.AppCompatTextView rewardpoints;

        /**
         * Lookups start from the block view, so the generic ids ring, rewardamount and
         * rewardpoints only need to be unique inside the block.
         */
        MilestoneRing(View view) {
            this.root = view;
            this.ring = view.findViewById(R.id.ring);
            this.rewardamount = view.findViewById(R.id.rewardamount);
            this.rewardpoints = view.findViewById(R.id.rewardpoints);
        }

    }
}
