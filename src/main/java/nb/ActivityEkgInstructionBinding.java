// Stands for the view binding that the Android build generates from res/layout/activity_ekg_instruction.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binding for activity_ekg_instruction with just a toolbar and a RecyclerView, both resolved once
 * when the binding is built.
 */
public final class ActivityEkgInstructionBinding implements ViewBinding {
    private final View rootView;
    public final databinding.LayoutToolbarBinding toolbar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /** The data-binding variable the screen sets. */
    public androidx.lifecycle.LifecycleOwner lifecycleOwner;

    private ActivityEkgInstructionBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = databinding.LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent, so the root element's layout parameters are not resolved
     * against any parent and the view stays detached.
     */
    public static ActivityEkgInstructionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; the view is added to parent here only when attachToParent is
     * true, so parent may be null only when that flag is false.
     */
    public static ActivityEkgInstructionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ekg_instruction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEkgInstructionBinding bind(View rootView) {
        return new ActivityEkgInstructionBinding(rootView);
    }
}
