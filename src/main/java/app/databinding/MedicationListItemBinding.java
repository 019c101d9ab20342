/*
 * Abstract binding base for medication list rows: it exposes the add icon and container as public
 * final fields and holds a protected view model that MedicationAddItemBinding assigns in
 * setViewModel and reads in executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListViewModel;

public abstract class MedicationListItemBinding extends ViewDataBinding {
    public final AppCompatImageView addIcon;

    public final LinearLayoutCompat container;

    protected MedicationListViewModel viewModel;

    protected MedicationListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView addIcon, LinearLayoutCompat container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addIcon = addIcon;
        this.container = container;
    }

    public abstract void setViewModel(MedicationListViewModel viewModel);
}
