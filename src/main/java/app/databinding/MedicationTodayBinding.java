/*
 * Abstract binding base for a today's-medication layout: it exposes the header, footer, item list
 * and empty-text views as public final fields and keeps a MedicationTodayAdapter and a
 * MedicationTodayViewModel in protected fields, with both setters left for subclasses to
 * implement.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.medication.medicationtoday.MedicationTodayViewModel;
import com.elvodor.foresight.modules.views.medication.medicationtoday.adapter.MedicationTodayAdapter;

public abstract class MedicationTodayBinding extends ViewDataBinding {
    public final LinearLayoutCompat footerLayout;

    public final LinearLayoutCompat headerLayout;

    protected MedicationTodayAdapter item;

    public final RecyclerView itemList;

    /**
     * Holds the view model for subclasses to read; nothing in this class writes it.
     */
    protected MedicationTodayViewModel viewModel;

    public final AppCompatTextView emptyText;

    protected MedicationTodayBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView addIcon, LinearLayoutCompat footerLayout, LinearLayoutCompat headerLayout, RecyclerView itemList, AppCompatTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(MedicationTodayViewModel viewModel);

    public abstract void setItem(MedicationTodayAdapter item);

    /**
     * Returns the protected item field directly; it is null until a subclass assigns it.
     */
    public MedicationTodayAdapter getItem() {
        return item;
    }
}
