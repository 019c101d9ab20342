/*
 * Binds a two-view delete row: the root RelativeLayout, which is passed up as the container, and a
 * private image view. The image view's drawable comes from a DrawableResolver under the name
 * "ic_delete_white". setHandler stores the resolver and sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings reads and clears both bits under the lock before fetching and applying the
 * drawable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DeleteRowBindingImpl extends AbstractDeleteRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; both slots of the bindings array are filled from binding tags
     * in the layout.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;
    private final AppCompatImageView deleteIcon;
    public DeleteRowBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }
    private DeleteRowBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (android.widget.RelativeLayout) bindings[0]
        );
        this.deleteIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        // Both bound views have their tags cleared after lookup, and setRootTag then links the
        // root back to this binding.
        this.deleteIcon.setTag(null);
        this.container.setTag(null);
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
            // Only id 12 is accepted, which is the same id that setHandler announces through
            // notifyPropertyChanged.
            if (12 == variableId) {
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
        // Copying and then zeroing under the lock means a handler set during the pass raises a new
        // bit and triggers another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elvodor.foresight.global.utils.drawable.DrawableResolver handler = this.handler;
        android.graphics.drawable.Drawable handlerGetDrawableDeleteIconWh = null;

        // Either bit in 0x3 triggers the lookup; a null handler leaves the drawable null, which
        // clears the image.
        if ((dirtyFlags & 0x3L) != 0) {
            if (handler != null)
                handlerGetDrawableDeleteIconWh = handler.getDrawable("ic_delete_white");
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.deleteIcon, handlerGetDrawableDeleteIconWh);
        }
    }

}
