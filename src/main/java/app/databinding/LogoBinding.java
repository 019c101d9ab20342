/*
 * Binds a logo header layout: a LinearLayoutCompat root holding an ImageView whose image comes
 * from a DrawableResolver set through setHeaderState. setHeaderState stores the resolver, marks
 * bit 0x1 dirty and asks for a rebind. executeBindings then looks up the logo drawable by name and
 * puts it on the ImageView.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public class LogoBinding extends SettingsHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because neither view is placed by id. mapBindings fills slots 0 and 1 from the views'
     * binding tags.
     */
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final LinearLayoutCompat rootLayout;
    @NonNull
    private final ImageView logoImage;


    private long dirtyFlags = -1;

    public LogoBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 for the root layout and 1 for the logo image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private LogoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.logoImage = (android.widget.ImageView) bindings[1];
        this.logoImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 12 is routed to setHeaderState, and any other id returns false.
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
            // Bit 0x1 records that the resolver changed. executeBindings treats it the same as the
            // full-rebind bit 0x2.
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners on property id 12 before scheduling the rebind.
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
        // Copying and clearing the bits under the lock means a setter that runs during this pass
        // sets bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable drawable = null;
        com.elvodor.foresight.global.utils.drawable.DrawableResolver headerState = this.headerState;

        // The mask 0x3 covers both the resolver bit and the full-rebind bit, so either one
        // triggers the lookup. With a null resolver the drawable stays null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (headerState != null) {
                // read headerState.getDrawable("logo_ixdadex_name")
                drawable = headerState.getDrawable("logo_ixdadex_name");
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null drawable clears the image, for example after setHeaderState(null).
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.logoImage, drawable);
        }
    }
    /* flag mapping
        flag 0 (0x1L): headerState
        flag 1 (0x2L): null
    flag mapping end*/
}
