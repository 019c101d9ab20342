// Stands for the view binding that the Android build generates from res/layout/view_toolbar.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Wraps a view_toolbar root with its Toolbar, title text and button, each found once in the
 * constructor.
 */
public final class ViewToolbarBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView toolbarTitle;
    public final androidx.appcompat.widget.AppCompatButton toolbarButton;

    private ViewToolbarBinding(View rootView) {
        this.rootView = rootView;
        // Lookups start at rootView itself, so the Toolbar may be the root or one of its
        // descendants; a missing id yields null.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        this.toolbarButton = rootView.findViewById(R.id.toolbar_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; the root joins it through addView only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.view_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind takes rootView as given and validates none of the lookup results.
     */
    public static ViewToolbarBinding bind(View rootView) {
        return new ViewToolbarBinding(rootView);
    }
}
