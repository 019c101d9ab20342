/*
 * Binds one row of the discarded readings list to a DiscardedReadingsListItem. setViewModel, or
 * setVariable with id 7, stores the item, sets dirty bit 0x1 and schedules a rebind.
 * executeBindings reads the item's date-time text and selected state and writes both to the same
 * checkbox, which serves as both label and toggle. The tv_weight view is only located and handed
 * to the base class, and nothing here binds a value to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.weightfiltering.models.DiscardedReadingsListItem;
import com.elvodor.omronconnect.R;

public class DiscardedReadingItemBindingImpl extends DiscardedReadingItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        // Only the weight text is mapped by id; the checkbox at slot 1 and the root at slot 0 come
        // from binding tags, which the constructor clears.
        VIEWS_WITH_IDS.put(R.id.tv_weight, 2);
    }
    // 0x1: view model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;

    public DiscardedReadingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private DiscardedReadingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatCheckBox) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        // checkBox is a base field assigned by super, so this call must follow the super call.
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setViewModel((DiscardedReadingsListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DiscardedReadingsListItem ViewModel) {
            this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 7, the same id setVariable accepts, so observers of that id see the
        // change.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the item is null: the checkbox then gets null text and is
        // unchecked.
        boolean dateTimeViewModelSelected = false;
        String dateTimeViewModelDateTime = null;
        DiscardedReadingsListItem viewModel = this.mViewModel;
        // Example: construction leaves 0x2, and setViewModel adds 0x1 to give 0x3; one
        // executeBindings then sees 0x3 & 0x3 = 3 and does a single read and write.
        long dirtyRead1 = dirtyFlags & 0x3L;
        if (dirtyRead1 != 0) {
            if (viewModel != null) {
                // read viewModel.selected
                dateTimeViewModelSelected = viewModel.isSelected();
                // read viewModel.dateTime
                dateTimeViewModelDateTime = viewModel.getDateTime();
            }
        }
        if (dirtyRead1 != 0) {{
                // The text is written first and the checked state second, and both go to the one
                // checkbox.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkBox, dateTimeViewModelDateTime);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(checkBox, dateTimeViewModelSelected);
            }
        }
    }
}
