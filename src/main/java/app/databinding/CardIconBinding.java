/*
 * Binds a label, an icon and a container foreground on a card with a LinearLayout root. Each
 * setter stores its value in an inherited field, sets one dirty bit under the instance lock and
 * requests a rebind. executeBindings then takes and clears all bits at once and updates only the
 * views whose bits are set. Both integer variables are resolved as drawable resource ids, so a
 * zero or null value clears the image or foreground.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardIconBinding extends ValueBinding  {

    /**
     * With no include table and no id table, mapBindings finds all three views through their
     * binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final LinearLayout containerLayout;
    /**
     * Bits: 0x1 label, 0x2 tint, 0x4 background, 0x8 full refresh. The value starts with every bit
     * set until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public CardIconBinding(DataBindingComponent _bindingComponent, View root) {
        this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * This assigns 0x8 instead of ORing it in, and 0x8 lies inside every mask executeBindings
     * tests (0xa, 0xc, 0x9), so the next pass rewrites all three views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 6, 2 and 8 go to their setters and any other id returns false. A value of the wrong type
     * fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean _variableSet = true;
        if (6 == variableId) {
            setLabel((String) variable);
        }
        else if (2 == variableId) {
            setTintColor((java.lang.Integer) variable);
        }
        else if (8 == variableId) {
            setBackgroundColor((java.lang.Integer) variable);
        }
        else {
            _variableSet = false;
        }
        return _variableSet;
    }

    @Override
    public void setTintColor(Integer TintColor) {
        this.mTintColor = TintColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setBackgroundColor(Integer BackgroundColor) {
        this.mBackgroundColor = BackgroundColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * The casts follow the index order of the mapped views: 0 container, 1 icon, 2 text. Tags read
     * during mapping are cleared, and invalidateAll schedules the first full bind.
     */
    private CardIconBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        super(_bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so field changes never mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one lock means a setter that runs during this pass
        // leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = mLabel;
        java.lang.Integer tintColor = mTintColor;
        java.lang.Integer backgroundColor = mBackgroundColor;

        Drawable tintColorDrawable = null;
        // 0xa is the tint bit 0x2 plus the full-invalidate bit 0x8. A null tint unboxes to 0,
        // which skips the lookup.
        if ((dirtyFlags & 0xaL) != 0) {
            // the variable holds a drawable resource id
            int tintColorResId = ViewDataBinding.safeUnbox(tintColor);
            if (tintColorResId != 0) tintColorDrawable = ContextCompat.getDrawable(getRoot().getContext(), tintColorResId);
        }
        Drawable backgroundColorDrawable = null;
        // 0xc is the background bit plus the full-refresh bit. For example, after only setLabel
        // the flags are 0x1, so neither drawable is looked up.
        if ((dirtyFlags & 0xcL) != 0) {
            int backgroundColorResId = ViewDataBinding.safeUnbox(backgroundColor);
            if (backgroundColorResId != 0) backgroundColorDrawable = ContextCompat.getDrawable(getRoot().getContext(), backgroundColorResId);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, tintColorDrawable);
        }
        if (((dirtyFlags & 0xcL) != 0) && (getBuildSdkInt() >= 23)) {
            // setForeground on a LinearLayout needs API 23

            this.containerLayout.setForeground(backgroundColorDrawable);
        }
        // 0x9 is the label bit plus the full-refresh bit.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, label);
        }
    }
}
