/*
 * Abstract binding base for a medication search screen. The constructor receives the located
 * views, forwards the binding component, root and observable-slot count to ViewDataBinding, and
 * keeps the search layout and result list as public fields. Subclasses receive an adapter and a
 * view model through the abstract setters and hold them in the protected fields.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationAdapter;
import com.elvodor.foresight.modules.views.medication.searchmedication.SearchMedicationViewModel;

public abstract class SearchMedicationBinding extends ViewDataBinding {
    public final LinearLayoutCompat searchLayout;
    public final RecyclerView searchResults;

    /**
     * Both fields start null and are filled only through the subclasses' setter implementations.
     */
    protected SearchMedicationAdapter mSearchModel;
    protected SearchMedicationViewModel mSearchState;

    protected SearchMedicationBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatEditText searchInput, LinearLayoutCompat searchLayout, RelativeLayout searchContainer, RecyclerView searchResults,
            AppCompatTextView addMedicationTextView) {
        super(bindingComponent, root, localFieldCount);
        this.searchLayout = searchLayout;
        this.searchResults = searchResults;
    }

    /**
     * Returns whatever adapter was last stored, or null if none has been set.
     */
    public SearchMedicationAdapter getSearchModel() {
        return mSearchModel;
    }

    public abstract void setSearchModel(SearchMedicationAdapter adapter);

    public abstract void setSearchState(SearchMedicationViewModel viewModel);
}
