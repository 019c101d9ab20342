/*
 * Binds a layout whose root is a linear layout around a single text view, passing both to
 * OverviewTitleBinding. Variable id 12 goes to setVitals and any other id is rejected. setVitals
 * has an empty body, so no value reaches the views and executeBindings only clears the dirty
 * flags. Bit 2 marks a pending full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class SleepContentBinding extends OverviewTitleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The text view's id takes slot 1 and the root takes slot 0, which is why mapBindings is
        // asked for 2 slots.
        sparseIntArray.put(R.id.tv_sleep_content, 1);
    }

    public SleepContentBinding(DataBindingComponent bindComponent, View container) {
        this(bindComponent, container, ViewDataBinding.mapBindings(bindComponent, container, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        boolean setVariableStatus = true;
        // Id 12 is forwarded to setVitals. Any other id returns false so the caller can tell the
        // variable was not handled.
        if (12 == i) {
            setVitals((DrawableResolver) obj);
        } else {
            setVariableStatus = false;
        }
        return setVariableStatus;
    }

    @Override
    public void setVitals(DrawableResolver drawableResolver) {
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private SleepContentBinding(DataBindingComponent bindComponent, View container, Object[] views) {
        // The root comes from slot 0 and the text view from slot 1. rootLayout is a parent field,
        // so its tag can only be cleared after super returns.
        super(bindComponent, container, 0, (LinearLayout) views[0], (AppCompatTextView) views[1]);
        this.mDirtyFlags = -1;
        this.rootLayout.setTag(null);
        setRootTag(container);
        // Sets bit 2 and requests a rebind, so hasPendingBindings is true until the first pass.
        invalidateAll();
    }
}
