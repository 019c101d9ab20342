// Stands for the view binding that the Android build generates from res/layout/morning_evening.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the morning and evening time window layout: four time texts, a date error text, and close,
 * cancel and save buttons.
 */
public final class MorningEveningBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout contentView;
    public final ImageButton btnClose;
    public final AppCompatTextView tvMorningStartTime;
    public final AppCompatTextView tvMorningEndTime;
    public final AppCompatTextView tvEveningStartTime;
    public final AppCompatTextView tvEveningEndTime;
    public final AppCompatTextView tvDateError;
    public final AppCompatButton btnCancel;
    public final AppCompatButton btnSave;

    private MorningEveningBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup walks the tree under rootView; a missing id yields null rather than an
        // error, so a layout edit that drops a view shows up only when that field is used.
        this.contentView = rootView.findViewById(R.id.content_view);
        this.btnClose = rootView.findViewById(R.id.btn_close);
        // The four time fields pair up in order, morning start and end, then evening start and
        // end; each is found by its own id, so swapping ids in the layout would swap the fields
        // without any error here.
        this.tvMorningStartTime = rootView.findViewById(R.id.tv_morning_start_time);
        this.tvMorningEndTime = rootView.findViewById(R.id.tv_morning_end_time);
        this.tvEveningStartTime = rootView.findViewById(R.id.tv_evening_start_time);
        this.tvEveningEndTime = rootView.findViewById(R.id.tv_evening_end_time);
        this.tvDateError = rootView.findViewById(R.id.tv_date_error);
        this.btnCancel = rootView.findViewById(R.id.btn_cancel);
        this.btnSave = rootView.findViewById(R.id.btn_save);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MorningEveningBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; attachToParent true adds the root by addView afterwards and
     * needs a non-null parent, while false leaves attaching to the caller.
     */
    public static MorningEveningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.morning_evening, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing view without inflating, for a layout already in a hierarchy.
     */
    public static MorningEveningBinding bind(View rootView) {
        return new MorningEveningBinding(rootView);
    }
}
