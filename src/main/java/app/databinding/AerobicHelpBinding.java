/*
 * Binds a help row whose icon is the drawable named "help" taken from a DrawableResolver, and
 * leaves its other views unbound. setHandler stores the resolver and sets bit 0x1, and
 * invalidateAll sets bit 0x2. Both then request a rebind, and executeBindings reads and clears the
 * bits under the lock before looking up and applying the drawable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class AerobicHelpBinding extends AbstractImageRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 2 to 4 of a five-slot array; slot 0 holds the root and slot 1 holds the icon,
     * both found by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_activity_aerobic_view, 2);
        sViewsWithIds.put(R.id.tv_aerobic_txt, 3);
        sViewsWithIds.put(R.id.tv_activity_aerobic_steps, 4);
    }

    /**
     * Every bit is set until invalidateAll in the constructor replaces the value with 0x2.
     */
    private long mDirtyFlags = -1;
    private final androidx.appcompat.widget.LinearLayoutCompat mRoot;
    public AerobicHelpBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }
    private AerobicHelpBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
        // Clears the binding tags on the icon and root once the lookup is done; setRootTag then
        // links the root view back to this binding.
        this.icon.setTag(null);
        this.mRoot = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped, but the pass still runs
                // because 0x2 lies inside the 0x3 mask.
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
            // Id 5 routes to setHandler; any other id reports false so the caller knows nothing
            // was bound here.
            if (5 == variableId) {
                setHandler((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setHandler(com.elvodor.foresight.global.utils.drawable.DrawableResolver Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // Taking a snapshot and resetting under the lock lets a concurrent setHandler raise a
            // new bit and trigger its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elvodor.foresight.global.utils.drawable.DrawableResolver handler = this.handler;
        android.graphics.drawable.Drawable handlerGetDrawableHelpIcon = null;

        // Either bit in 0x3 triggers the lookup; when the handler is null the image is set to
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (handler != null)
                handlerGetDrawableHelpIcon = handler.getDrawable("help");
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, handlerGetDrawableHelpIcon);
        }
    }

}
