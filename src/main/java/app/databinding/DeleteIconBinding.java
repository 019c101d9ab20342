/*
 * Binds a layout of two views, a RelativeLayout root holding one AppCompatImageView, to a
 * DrawableResolver, and shows the drawable it resolves for the name "ic_delete_white". Setting the
 * resolver through setVariable or setIconProvider sets a dirty bit and requests a rebind.
 * executeBindings later reads and clears the bits under the same lock and pushes the drawable into
 * the image view. The constructor must call invalidateAll last so that the first frame binds even
 * if no resolver is ever set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public class DeleteIconBinding extends IconProviderBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null because both views are found by their data binding tags, so no plain view ids are
     * mapped to binding slots.
     */
    private static final SparseIntArray viewIds;

    static {
        viewIds = null;
    }

    // views
    private final AppCompatImageView iconView;

    /**
     * Bit 1 marks a new icon provider and bit 2 marks a full invalidation. The initial -1 is
     * replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    public DeleteIconBinding(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings returns a two-slot array: slot 0 holds the root layout and slot 1 the image
        // view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }

    private DeleteIconBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
        );
        this.iconView = (AppCompatImageView) bindings[1];
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // 12 is the variable id this layout uses for the icon provider; any other id returns false
        // so the caller knows it was not consumed.
        if (12 == variableId) {
            setIconProvider((DrawableResolver) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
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
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setIconProvider(DrawableResolver iconProvider) {
        this.iconProvider = iconProvider;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        Drawable drawable = null;

        // variable declarations
        final DrawableResolver iconProvider = this.iconProvider;

        // localize variable values and conditional evaluations
        final long bitField0 = (dirtyFlags & 3);
        // After invalidateAll the flags are 2, and 2 & 3 = 2, so the binding runs even with a null
        // provider and sets a null drawable on the image.
        if (bitField0 != 0) {
            if (iconProvider != null) {
                drawable = iconProvider.getDrawable("ic_delete_white");
            }
        }

        // Core Code
        if (bitField0 != 0) {
            // Binding Code For Views
            ImageViewBindingAdapter.setImageDrawable(this.iconView, drawable);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
