/*
 * Binding for an image chooser card with a loader area and camera, gallery, delete and cancel
 * texts. The public constructor maps eleven views by id, hands ten of them to CardBase and keeps
 * the FrameLayout root as mboundView0. invalidateAll sets a single flag bit and schedules a
 * rebind. executeBindings only clears that flag, so views are never updated through binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class ImageChooserBinding extends CardBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 10; slot 0 is the root, which needs no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cv_image_chooser, 1);
        sViewsWithIds.put(R.id.ll_loader_container, 2);
        sViewsWithIds.put(R.id.tv_loading, 3);
        sViewsWithIds.put(R.id.ll_chooser_container, 4);
        sViewsWithIds.put(R.id.tv_choose_title, 5);
        sViewsWithIds.put(R.id.ll_buttons_holder, 6);
        sViewsWithIds.put(R.id.tv_camera, 7);
        sViewsWithIds.put(R.id.tv_gallery, 8);
        sViewsWithIds.put(R.id.tv_delete, 9);
        sViewsWithIds.put(R.id.tv_cancel, 10);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public ImageChooserBinding(final androidx.databinding.DataBindingComponent and, final View view) {
        // Eleven slots: the largest index in sViewsWithIds is 10, plus one.
        this(and, view, mapBindings(and, view, 11, sIncludes, sViewsWithIds));
    }
    private ImageChooserBinding(final androidx.databinding.DataBindingComponent and, final View view, final Object[] bindings) {
        // Arguments are positional and not in slot order; for example, bindings[6], the buttons
        // holder, comes second. Keep them in the order that CardBase's constructor expects.
        super(and, view, 0
                , (androidx.cardview.widget.CardView) bindings[1]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain view tag; setRootTag then attaches this binding under its own
        // tag key.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(final int variableId, final Object variable)  {
            return true;
    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind only resets the flags, after which hasPendingBindings
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
