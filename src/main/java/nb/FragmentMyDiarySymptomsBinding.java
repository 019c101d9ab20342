// Stands for the view binding that the Android build generates from res/layout/fragment_my_diary_symptoms.xml.
package nb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the diary symptoms screen. Its texts, two symptom lists and controls for unlisted symptoms
 * are each found once from the root and kept in final fields.
 */
public final class FragmentMyDiarySymptomsBinding implements ViewBinding {
    private final View rootView;
    public final androidx.appcompat.widget.AppCompatTextView tvTodayMessage;
    public final androidx.appcompat.widget.AppCompatTextView tvWhatDidYouConsume;
    public final androidx.appcompat.widget.AppCompatTextView tvEmptySymptoms;
    /**
     * The binding attaches no adapter to this list; the caller supplies one.
     */
    public final androidx.recyclerview.widget.RecyclerView rvSelectedSymptoms;
    public final androidx.appcompat.widget.AppCompatTextView tvPredefinedSymptomTitle;
    /**
     * A separate view from rvSelectedSymptoms with its own id, so the two lists can hold different
     * adapters.
     */
    public final androidx.recyclerview.widget.RecyclerView rvNormalSymptoms;
    public final androidx.appcompat.widget.AppCompatButton btnSymptomsNotInList;
    public final androidx.appcompat.widget.AppCompatTextView tvItemNotListedAdd;

    private FragmentMyDiarySymptomsBinding(View rootView) {
        this.rootView = rootView;
        // Eight independent lookups. Any id the inflated layout lacks leaves its field null, and a
        // view of another type under a listed id throws a ClassCastException here.
        this.tvTodayMessage = rootView.findViewById(R.id.tv_today_message);
        this.tvWhatDidYouConsume = rootView.findViewById(R.id.tv_what_did_you_consume);
        this.tvEmptySymptoms = rootView.findViewById(R.id.tv_empty_symptoms);
        this.rvSelectedSymptoms = rootView.findViewById(R.id.rv_selected_symptoms);
        this.tvPredefinedSymptomTitle = rootView.findViewById(R.id.tv_predefined_symptom_title);
        this.rvNormalSymptoms = rootView.findViewById(R.id.rv_normal_symptoms);
        this.btnSymptomsNotInList = rootView.findViewById(R.id.btn_symptoms_not_in_list);
        this.tvItemNotListedAdd = rootView.findViewById(R.id.tv_item_not_listed_add);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root is returned unattached and its layout parameters are not taken from a
     * container.
     */
    public static FragmentMyDiarySymptomsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMyDiarySymptomsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only informs layout parameters. Attaching happens below and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_my_diary_symptoms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an existing root without inflating anything.
     */
    public static FragmentMyDiarySymptomsBinding bind(View rootView) {
        return new FragmentMyDiarySymptomsBinding(rootView);
    }
}
