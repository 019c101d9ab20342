// Stands for the view binding that the Android build generates from res/layout/fragment_cardiogram_history.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Holds references to the views of the cardiogram history layout. They are looked up once when the
 * binding is built, and a field stays null when its id is missing from the inflated tree.
 */
public final class FragmentCardiogramHistoryBinding implements ViewBinding {
    private final View rootView;
    public final androidx.recyclerview.widget.RecyclerView rvCardiogramHistory;
    public final android.widget.ProgressBar pbIndicator;
    public final android.widget.TextView tvSubtitle;
    public final android.widget.LinearLayout llEmpty;
    public final LayoutCustomDate layoutCustomDate;

    /** The custom date range fields (the layout_custom_date block). */
    public static final class LayoutCustomDate {
        public final android.widget.EditText etStartDate;
        public final android.widget.EditText etEndDate;

        /**
         * Searches only inside the view that carries layout_custom_date, so the two date fields
         * resolve within that block; a null block view makes this constructor throw
         * NullPointerException.
         */
        LayoutCustomDate(View view) {
            this.etStartDate = view.findViewById(R.id.et_start_date);
            this.etEndDate = view.findViewById(R.id.et_end_date);
        }
    }

    private FragmentCardiogramHistoryBinding(View rootView) {
        this.rootView = rootView;
        this.rvCardiogramHistory = rootView.findViewById(R.id.rv_cardiogram_history);
        this.pbIndicator = rootView.findViewById(R.id.pb_indicator);
        this.tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        this.llEmpty = rootView.findViewById(R.id.ll_empty);
        // layout_custom_date must exist in the layout, or building the binding fails; the plain
        // fields above just stay null when their ids are absent.
        this.layoutCustomDate = new LayoutCustomDate(rootView.findViewById(R.id.layout_custom_date));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentCardiogramHistoryBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attaching, so the root gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false so the parent only supplies layout parameters, then
     * adds the view itself when asked; attachToParent true needs a non-null parent, and the
     * binding's root is the inflated view either way.
     */
    public static FragmentCardiogramHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cardiogram_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCardiogramHistoryBinding bind(View rootView) {
        return new FragmentCardiogramHistoryBinding(rootView);
    }
}
