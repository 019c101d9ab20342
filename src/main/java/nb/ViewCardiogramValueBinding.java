// Stands for the view binding that the Android build generates from res/layout/view_cardiogram_value.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Wraps a view_cardiogram_value root and its three text views, each resolved once when the binding
 * is created.
 */
public final class ViewCardiogramValueBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvValue;
    public final android.widget.TextView tvUnit;

    private ViewCardiogramValueBinding(View rootView) {
        this.rootView = rootView;
        // The three lookups search only inside rootView; an id the layout lacks leaves its field
        // null.
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvValue = rootView.findViewById(R.id.tv_value);
        this.tvUnit = rootView.findViewById(R.id.tv_unit);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewCardiogramValueBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static ViewCardiogramValueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; addView runs afterwards only on request, which
        // therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.view_cardiogram_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewCardiogramValueBinding bind(View rootView) {
        return new ViewCardiogramValueBinding(rootView);
    }
}
