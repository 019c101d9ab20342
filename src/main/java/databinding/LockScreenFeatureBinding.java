// Stands for the view binding that the Android build generates from res/layout/lock_screen_feature.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the lock screen feature layout: a close button, a pager with its circle indicator, a
 * description text and a learn-more button.
 */
public final class LockScreenFeatureBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.AppCompatImageButton crossButton;
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final me.relex.circleindicator.CircleIndicator3 pageIndicator;
    public final androidx.appcompat.widget.AppCompatTextView tvMessageDescription;
    public final androidx.appcompat.widget.AppCompatButton learnMoreButton;

    private LockScreenFeatureBinding(View rootView) {
        this.rootView = rootView;
        // Field names here do not follow the ids: crossButton is ibtn_cross and learnMoreButton
        // below is btn_learn_more_subs, so search by id, not by field name, when the layout
        // changes.
        this.crossButton = rootView.findViewById(R.id.ibtn_cross);
        this.viewPager = rootView.findViewById(R.id.view_pager);
        // The indicator is only looked up here; nothing in this binding links it to viewPager.
        this.pageIndicator = rootView.findViewById(R.id.page_indicator);
        this.tvMessageDescription = rootView.findViewById(R.id.tv_message_description);
        this.learnMoreButton = rootView.findViewById(R.id.btn_learn_more_subs);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LockScreenFeatureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches only via addView when attachToParent is true, which requires
     * a non-null parent.
     */
    public static LockScreenFeatureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lock_screen_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LockScreenFeatureBinding bind(View rootView) {
        return new LockScreenFeatureBinding(rootView);
    }

}
