/*
 * Maps item_daily_overview_medication's root layout, list and title into the base binding's three
 * view fields. It runs the usual dirty-flag cycle, in which executeBindings only clears the flags.
 * setVariable accepts variable id 12 as a DrawableResolver, and setViewModel keeps nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

/**
 * Binds the medication card of the daily overview (item_daily_overview_medication): the card, its
 * list and its title. The adapter fills them by id, so no variable reaches any view.
 */
public class ItemBelreFenMedicationBinding extends RecyclerModelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 of the mapped array; the root takes slot 0, so mapBindings is sized 3.
        sViewsWithIds.put(R.id.rv_medication_daily_overview, 1);
        sViewsWithIds.put(R.id.tv_daily_overview_title, 2);
    }

    private long dirtyFlags = -1;

    public ItemBelreFenMedicationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemBelreFenMedicationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        // The container's plain tag is cleared before setRootTag stores this binding on the root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 12 is taken, cast to DrawableResolver; any other object there throws
        // ClassCastException.
        if (12 == variableId) {
            setViewModel((DrawableResolver) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DrawableResolver ViewModel) {
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The starting -1 already counts as pending; invalidateAll sets 0x2, and
            // executeBindings returns it to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever a reason to rebind.
        return false;
    }
}
