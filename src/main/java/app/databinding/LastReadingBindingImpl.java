/*
 * Binds a layout whose views are looked up but never updated. The DrawableResolver variable is
 * accepted and discarded, and no LiveData is observed. executeBindings only clears the pending
 * bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class LastReadingBindingImpl extends ItemContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_temperature_no_data, 1);
        sViewsWithIds.put(R.id.cl_last_reading, 2);
        sViewsWithIds.put(R.id.tv_last_reading_label, 3);
        sViewsWithIds.put(R.id.tv_last_reading_value, 4);
    }
    /**
     * Starting at -1 keeps hasPendingBindings true until the first pass; invalidateAll then
     * narrows it to bit 2.
     */
    private long dirtyFlags = -1L;

    public LastReadingBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LastReadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange has nothing to route and always returns false.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (LinearLayoutCompat) bindings[0]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[1]
        );
        // container is the slot-0 root; clearing its tag leaves it a plain view once mapBindings
        // has found it.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // 12 is the item variable id; it reports true even though setItem keeps nothing, and
            // any other id returns false.
            case 12:
                this.setItem((DrawableResolver) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public void setItem(@Nullable DrawableResolver item) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass; hasPendingBindings then reports false until
        // invalidateAll runs again.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // batch finished
    }
}
