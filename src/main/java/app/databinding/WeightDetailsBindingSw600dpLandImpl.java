/*
 * Binds the wide-screen landscape weight details layout to a DrawableResolver held as headerState.
 * setHeaderState, or setVariable with id 12, stores it, sets dirty bit 0x1 and schedules a rebind.
 * executeBindings then asks the resolver for the "ic_edit" drawable and places it at the end of
 * valueText, or sets no end drawable when the resolver is null. The constructor maps eleven slots,
 * passes nine to SummaryBinding, keeps two layouts of its own and issues a first full rebind.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class WeightDetailsBindingSw600dpLandImpl extends SummaryBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Slots 4 to 10 come from ids; slots 0 to 3 come from binding tags, which the constructor
     * clears.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.view_chart, 4);
        VIEWS_WITH_IDS.put(R.id.view_weight_details_short, 5);
        VIEWS_WITH_IDS.put(R.id.view_weight_details_long, 6);
        VIEWS_WITH_IDS.put(R.id.tv_your_weight, 7);
        VIEWS_WITH_IDS.put(R.id.tv_last_reading, 8);
        VIEWS_WITH_IDS.put(R.id.tv_understand_reading, 9);
        VIEWS_WITH_IDS.put(R.id.tv_add_weight_reading, 10);
    }
    // 0x1: header state changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayoutCompat layoutShort;
    private final LinearLayoutCompat layoutLong;

    public WeightDetailsBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }
    private WeightDetailsBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives the slots in the order 2, 10, 3, 8, 9, 7, 4, 6, 5. SummaryBinding's
        // parameter order decides which field each one lands in, so any reorder there must be
        // mirrored here.
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[2]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[7]
            , (View) bindings[4]
            , (View) bindings[6]
            , (View) bindings[5]
            );
        // summaryLayout and valueText are inherited fields filled by super, which is why their
        // tags are cleared only after it returns.
        this.summaryLayout.setTag(null);
        this.layoutShort = (LinearLayoutCompat) bindings[0];
        this.layoutShort.setTag(null);
        this.layoutLong = (LinearLayoutCompat) bindings[1];
        this.layoutLong.setTag(null);
        this.valueText.setTag(null);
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
        if (12 == variableId) {
            setHeaderState((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderState(@Nullable DrawableResolver HeaderState) {
        this.headerState = HeaderState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
        // Starts as null, so a null resolver leaves valueText with no end drawable rather than the
        // previous one.
        Drawable editDrawable = null;
        DrawableResolver headerState = this.headerState;
        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the end drawable is
        // set even before any header state is given, in which case it is null. A later
        // setHeaderState makes the flags 0x1, and the drawable is looked up again.
        long dirtyRead1 = dirtyFlags & 0x3L;
        if (dirtyRead1 != 0) {
            if (headerState != null) {
                editDrawable = headerState.getDrawable("ic_edit");
            }
        }
        if (dirtyRead1 != 0) {{
                androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.valueText, editDrawable);
            }
        }
    }
}
