/*
 * Binds a weight details layout, a ScrollView around a LinearLayoutCompat, to the SummaryBinding
 * base class, and sets an edit icon at the end of the value text from a DrawableResolver.
 * setHeaderState stores the resolver and marks bit 0x1, and invalidateAll marks bit 0x2.
 * executeBindings clears the bits under the object lock and, when either bit is set, resolves the
 * icon by name and applies it. hasPendingBindings reports whether any bit remains.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class WeightDetailsBinding extends SummaryBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ids map to slots 3 to 8. Slots 0 to 2 (the ScrollView, the LinearLayoutCompat and the value
     * text) are left out of the map.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final ScrollView rootLayout;
    @NonNull
    private final LinearLayoutCompat detailsLayout;

    static {
        viewsWithIds.put(R.id.view_chart, 3);
        viewsWithIds.put(R.id.view_weight_details_short, 4);
        viewsWithIds.put(R.id.view_weight_details_long, 5);
        viewsWithIds.put(R.id.tv_last_reading, 6);
        viewsWithIds.put(R.id.tv_understand_reading, 7);
        viewsWithIds.put(R.id.tv_add_weight_reading, 8);
    }
    private long dirtyFlags = -1L;

    public WeightDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, numbered 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private WeightDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two base-class arguments are passed null, so no view reaches those two parameters. Every
        // other argument is cast from its slot.
        super(bindingComponent, root, 0
                , null
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , null
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[5]
                , (android.view.View) bindings[4]);
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.detailsLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.detailsLayout.setTag(null);
        // valueText, in slot 2, is the one bound view, so its tag is cleared along with the two
        // layouts' tags.
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 12 is handled, through setHeaderState. Every other id returns false.
        if (12 == variableId) {
            setHeaderState((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeaderState(@Nullable com.elvodor.foresight.global.utils.drawable.DrawableResolver headerState) {
        this.headerState = headerState;
        synchronized (this) {
            // Bit 0x1 records a resolver change, and executeBindings treats it like the
            // full-rebind bit 0x2.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the bits under the lock keeps any bits set during the pass for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        @Nullable com.elvodor.foresight.global.utils.drawable.DrawableResolver headerState = this.headerState;
        @Nullable android.graphics.drawable.Drawable drawable = null;

        // The mask 0x3 covers both bits. A null resolver leaves the drawable null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (headerState != null) {
                // read headerState.getDrawable("ic_edit")
                drawable = headerState.getDrawable("ic_edit");
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // setDrawableEnd sets the end compound drawable, so a null drawable removes the icon.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.valueText, drawable);
        }
    }
    /* flag mapping
        flag 0 (0x1L): headerState
        flag 1 (0x2L): null
    flag mapping end*/
}
