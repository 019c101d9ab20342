/*
 * Binds one WeightFilterRangeListItem to a checkbox, using the item's range display string as the
 * checkbox text and its selected flag as the checked state. The item itself is never observed, so
 * the checkbox changes only when setViewModel or invalidateAll sets a dirty bit and
 * executeBindings runs. Changes made later inside the same item do not reach the view by
 * themselves.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elvodor.foresight.modules.views.weightfiltering.models.WeightFilterRangeListItem;

public class WeightFilterItemBinding extends WeightFilterRangeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because mapBindings needs no id-to-slot entries for this layout.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation. Starting at -1L keeps every bit
     * set until invalidateAll in the constructor resets the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public WeightFilterItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 holds the root ConstraintLayout and 1 holds the checkbox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private WeightFilterItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered, which is consistent
        // with onFieldChange returning false.
        super(bindingComponent, root, 0
            , (AppCompatCheckBox) bindings[1]
            );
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false.
        if (9 == variableId) {
            setViewModel((WeightFilterRangeListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(WeightFilterRangeListItem ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Nothing is registered, so no field event is expected, and returning false requests no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock, so a change made during the pass is kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRangeDisplayString = null;
        WeightFilterRangeListItem viewModel = this.viewModel;
        boolean viewModelIsSelected = false;

        // 0x3 means the item bit 0x1 or the invalidate bit 0x2 is set, and either one leads to the
        // same full re-read.
        if ((dirtyFlags & 0x3L) != 0) {

                    // With a null item, the text stays null and the selected flag stays false.
                    if (viewModel != null) {
                        viewModelRangeDisplayString = viewModel.getRangeDisplayString();
                        viewModelIsSelected = viewModel.isSelected();
                    }


                    // String.valueOf turns a null range string into the four-letter text "null",
                    // so a missing item or a missing display string shows that word on the
                    // checkbox.
                    viewModelRangeDisplayString = String.valueOf(viewModelRangeDisplayString);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.checkBox, viewModelRangeDisplayString);
            // CompoundButtonBindingAdapter.setChecked calls setChecked only when the checkbox's
            // current state differs, so an unchanged isSelected does not fire a checked-change
            // listener.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelIsSelected);
        }
    }
}
