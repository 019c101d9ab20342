/*
 * Binds a layout with a LinearLayout root, an id-located placeholder view and a text view, with no
 * binding expressions. The constructor finds three views, hands them to the empty-state base class
 * and triggers a first bind. setVariable accepts variable id 12. executeBindings only clears the
 * dirty flags, so hasPendingBindings is true from construction until the first pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class BelreFenDisableBinding extends AbstractEmptyStateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. R.id.include is mapped as a plain View in slot 1, not as a nested
        // binding.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include, 1);
        sViewsWithIds.put(R.id.tv_daily_overview_disable,2);

    }
    // views
    private final LinearLayout mContainer;

    // General
    private long dirtyFlags = -1;

    public BelreFenDisableBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root container, 1 and 2 come from the id table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BelreFenDisableBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (View) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        // The root LinearLayout is passed to the base class and also kept in this class's own
        // field, and its tag is cleared after lookup.
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 12 is routed to setViewModel; other ids return false.
        if (12 == variableId) {
            setViewModel((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(DrawableResolver ViewModel) {

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to 0x2, making hasPendingBindings true until executeBindings
                // runs.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags under the lock, since no view values depend on a variable.
        synchronized(this) {
            this.dirtyFlags = 0;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: no observable fields were registered (the count passed to super is 0).
        return false;
    }
}
