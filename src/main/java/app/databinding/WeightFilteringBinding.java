/*
 * Abstract binding base for a discarded-readings filter screen. The constructor forwards the
 * binding component, root and observable-slot count to ViewDataBinding, and keeps the check box,
 * list and title as public fields. Subclasses receive an adapter and a view model through the
 * abstract setters and hold them in the protected fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.weightfiltering.adapters.DiscardedReadingsAdapter;
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.DiscardedReadingsViewModel;

public abstract class WeightFilteringBinding extends ViewDataBinding {
    public final AppCompatCheckBox filterCheckBox;
    public final RecyclerView filterList;
    public final AppCompatTextView filterTitle;

    /**
     * These stay null until a subclass setter stores a value.
     */
    protected DiscardedReadingsAdapter filterModel;
    protected DiscardedReadingsViewModel filterState;

    protected WeightFilteringBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView discardedReadingsTitle, AppCompatTextView discardedReadingsTitleAction, AppCompatCheckBox filterCheckBox,
            RecyclerView filterList, AppCompatTextView filterTitle, AppCompatTextView selectMessage,
            AppCompatTextView total) {
        super(bindingComponent, root, localFieldCount);
        this.filterCheckBox = filterCheckBox;
        this.filterList = filterList;
        this.filterTitle = filterTitle;
    }

    /**
     * Returns the adapter last stored by a subclass, or null if none has been set.
     */
    public DiscardedReadingsAdapter getFilterModel() {
        return filterModel;
    }

    public abstract void setFilterModel(DiscardedReadingsAdapter filterModel);

    public abstract void setFilterState(DiscardedReadingsViewModel viewModel);
}
