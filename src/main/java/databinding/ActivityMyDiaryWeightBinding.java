// Stands for the view binding that the Android build generates from res/layout/activity_my_diary_weight.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Holds the weight diary screen's root view, its included toolbar and the notes and save buttons.
 * Each view is looked up by id once, when the binding is built.
 */
public final class ActivityMyDiaryWeightBinding implements ViewBinding {
    private final View rootView;
    public final LayoutToolbarBinding toolbar;
    public final androidx.appcompat.widget.AppCompatButton btnNotes;
    public final androidx.appcompat.widget.AppCompatButton btnSave;

    private ActivityMyDiaryWeightBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        // findViewById searches the whole tree under rootView, so these ids may sit at any depth;
        // an id the layout lacks leaves its field null.
        this.btnNotes = rootView.findViewById(R.id.btn_notes);
        this.btnSave = rootView.findViewById(R.id.btn_save);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMyDiaryWeightBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMyDiaryWeightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The root is added to it afterwards, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_my_diary_weight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes a view that is already inflated and performs only the constructor's lookups.
     */
    public static ActivityMyDiaryWeightBinding bind(View rootView) {
        return new ActivityMyDiaryWeightBinding(rootView);
    }
}
