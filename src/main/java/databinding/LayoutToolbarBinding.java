// Stands for the view binding that the Android build generates from res/layout/layout_toolbar.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the toolbar layout; other bindings also build it through bind on a toolbar view nested in
 * their own layouts.
 */
public final class LayoutToolbarBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvToolbarTitle;
    public final androidx.appcompat.widget.AppCompatButton toolbarButton;

    private LayoutToolbarBinding(View rootView) {
        this.rootView = rootView;
        // When bind receives the view whose own id is toolbar, as the premium bindings pass,
        // findViewById matches that view itself first, so toolbar and getRoot return the same
        // view.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.tvToolbarTitle = rootView.findViewById(R.id.tv_toolbar_title);
        this.toolbarButton = rootView.findViewById(R.id.toolbar_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind does no checks; a null rootView makes the constructor throw NullPointerException on its
     * first lookup.
     */
    public static LayoutToolbarBinding bind(View rootView) {
        return new LayoutToolbarBinding(rootView);
    }
}
