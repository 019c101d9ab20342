// Stands for the view binding that the Android build generates from res/layout/activity_my_diary.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;
import databinding.LayoutToolbarBinding;

/**
 * Binding for activity_my_diary: a toolbar, three AppCompat text views each paired with a divider,
 * and a save button, all looked up by id once.
 */
public final class ActivityMyDiaryBinding implements ViewBinding {
    private final View rootView;
    /**
     * Bound from the child view with id toolbar, not from the root itself.
     */
    public final LayoutToolbarBinding toolbar;
    public final androidx.appcompat.widget.AppCompatTextView tvNotes;
    public final androidx.appcompat.widget.AppCompatTextView tvSymptoms;
    public final androidx.appcompat.widget.AppCompatTextView tvTags;
    /**
     * The dividers are held as plain View, so only View methods such as setVisibility apply
     * without a cast.
     */
    public final View viewDividerNotes;
    public final View viewDividerSymptoms;
    public final View viewDividerTags;
    public final androidx.appcompat.widget.AppCompatButton btnSave;

    /**
     * Each lookup runs once here; a missing id leaves its field null, and the final fields cannot
     * be reassigned afterwards.
     */
    private ActivityMyDiaryBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = LayoutToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.tvNotes = rootView.findViewById(R.id.tv_notes);
        this.tvSymptoms = rootView.findViewById(R.id.tv_symptoms);
        this.tvTags = rootView.findViewById(R.id.tv_tags);
        this.viewDividerNotes = rootView.findViewById(R.id.view_divider_notes);
        this.viewDividerSymptoms = rootView.findViewById(R.id.view_divider_symptoms);
        this.viewDividerTags = rootView.findViewById(R.id.view_divider_tags);
        this.btnSave = rootView.findViewById(R.id.btn_save);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMyDiaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Only adds the inflated root to parent when attachToParent is true, so a null parent is
     * accepted only when that flag is false.
     */
    public static ActivityMyDiaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my_diary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Creates a fresh binding on each call, so binding the same view twice yields two objects over
     * the same views.
     */
    public static ActivityMyDiaryBinding bind(View rootView) {
        return new ActivityMyDiaryBinding(rootView);
    }
}
