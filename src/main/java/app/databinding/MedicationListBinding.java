/*
 * Abstract base binding for the medication list. It exposes an included toolbar binding and a
 * RecyclerView, holds a viewModel field typed as MedicationListAdapter, and leaves setViewModel
 * and setListener to subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListAdapter;
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListViewModel;

public abstract class MedicationListBinding extends ViewDataBinding {
    public final MedicationListItemBinding toolbar;
    public final RecyclerView recyclerView;
    protected MedicationListAdapter viewModel;

    protected MedicationListBinding(
        Object _bindingComponent,
        View root,
        int localFieldCount,
        MedicationListItemBinding toolbar,
        RecyclerView recyclerView
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        // Registering the included binding lets this binding execute and invalidate it together
        // with itself.
        setContainedBinding(this.toolbar);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(MedicationListAdapter viewModel);

    /**
     * Returns whatever a subclass setter stored, and null until one is stored.
     */
    public MedicationListAdapter getViewModel() {
        return viewModel;
    }

    public abstract void setListener(MedicationListViewModel listener);

}
