// Stands for the view binding that the Android build generates from res/layout/activity_subscription_options.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binding for activity_subscription_options: a toolbar, a header text and a RecyclerView, resolved
 * by id when the binding is created.
 */
public final class ActivitySubscriptionOptionsBinding implements ViewBinding {
    private final View rootView;
    /**
     * The toolbar here is a ViewToolbarBinding bound to the child with id view_toolbar, not the
     * LayoutToolbarBinding used by other screens.
     */
    public final nb.ViewToolbarBinding viewToolbar;
    public final android.widget.TextView headerText;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivitySubscriptionOptionsBinding(View rootView) {
        this.rootView = rootView;
        this.viewToolbar = nb.ViewToolbarBinding.bind(rootView.findViewById(R.id.view_toolbar));
        this.headerText = rootView.findViewById(R.id.header_text);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySubscriptionOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, then calls addView on parent only when attachToParent is true; a null
     * parent with true throws at that call.
     */
    public static ActivitySubscriptionOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_subscription_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every call builds a new binding over the given view without inflating anything.
     */
    public static ActivitySubscriptionOptionsBinding bind(View rootView) {
        return new ActivitySubscriptionOptionsBinding(rootView);
    }
}
