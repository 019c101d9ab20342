// Stands for the view binding that the Android build generates from res/layout/activity_welcome.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Holds direct references to the welcome screen's views. They are found once, when the binding is
 * built, and kept in final fields, so the binding always points at views of the one root it was
 * made from.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.TextView titleView;
    public final android.widget.TextView skipView;
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final me.relex.circleindicator.CircleIndicator3 indicator;
    public final android.widget.Button beginButton;

    private ActivityWelcomeBinding(View rootView) {
        this.rootView = rootView;
        // findViewById searches the whole subtree under the root. A missing id leaves this field
        // null instead of failing here.
        this.titleView = rootView.findViewById(R.id.title_view);
        this.skipView = rootView.findViewById(R.id.skip_view);
        this.viewPager = rootView.findViewById(R.id.view_pager);
        this.indicator = rootView.findViewById(R.id.indicator);
        this.beginButton = rootView.findViewById(R.id.begin_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so nothing is attached and the layout's root gets no layout parameters
     * from a container.
     */
    public static ActivityWelcomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout parameters can be resolved; attaching
        // happens separately below.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWelcomeBinding bind(View rootView) {
        return new ActivityWelcomeBinding(rootView);
    }
}
