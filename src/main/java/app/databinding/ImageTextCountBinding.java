/*
 * Binds a string to a text view and an integer, used as a drawable resource id, to an image view
 * inside a linear layout. setText and setCount, also reached through setVariable ids 6 and 2,
 * store the value, set a dirty bit and request a rebind. executeBindings then takes and clears the
 * bits under the lock and updates only the views whose inputs changed. Bit 1 marks the text, bit 2
 * the count and bit 4 a full rebind from invalidateAll.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageTextCountBinding extends ImageTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mLinearLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // No view is looked up by id, so all three slots are filled from the layout's binding
        // tags.
        sViewsWithIds = null;
    }

    public ImageTextCountBinding(DataBindingComponent bindComponent, View container) {
        this(bindComponent, container, ViewDataBinding.mapBindings(bindComponent, container, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Id 6 is the text and id 2 the count. Any other id returns false so the caller knows it
        // was not handled.
        if (6 == i) {
            setText((String) obj);
        } else if (2 != i) {
            return false;
        } else {
            setCount((Integer) obj);
        }
        return true;
    }

    public void setText(String str) {
        this.mText = str;
        synchronized (this) {
            // The flag is changed under the same lock that executeBindings uses to read and clear
            // it, so a bit set during a pass is not lost.
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setCount(Integer num) {
        this.mCount = num;
        synchronized (this) {
            this.mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String str;
        Drawable drawable = null;
        synchronized (this) {
            // The flags are copied and zeroed together. A change arriving after this sets fresh
            // bits and schedules another pass.
            long flags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            dirtyFlags = flags;
        }
        String textValue = this.mText;
        // mCount holds a drawable resource id
        int safeUnboxCheck = ViewDataBinding.safeUnbox(this.mCount);
        // Mask 5 is text bit 1 or full-rebind bit 4. For example, after setText alone the flags
        // are 1: 1 & 5 updates the text, while 1 & 6 is 0 and the image is left untouched.
        long textFlags = dirtyFlags & 5;
        // A null count unboxes to 0, which is never a valid resource id, so the lookup is skipped.
        if ((dirtyFlags & 6) != 0) {
            if (safeUnboxCheck != 0) drawable = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), safeUnboxCheck);
            str = textValue;
        } else {
            str = textValue;
        }
        if ((dirtyFlags & 6) != 0) {
            // With a count of 0 the drawable stays null, so the image is cleared rather than left
            // showing the previous drawable.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(imageView, drawable);
        }
        if (textFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(textView, str);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4;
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

    private ImageTextCountBinding(DataBindingComponent bindComponent, View container, Object[] views) {
        // Slot 1 is the image, slot 2 the text and slot 0 the root layout. The 0 means no observed
        // fields.
        super(bindComponent, container, 0, (ImageView) views[1], (AppCompatTextView) views[2]);
        this.mDirtyFlags = -1;
        this.imageView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) views[0];
        this.mLinearLayout = linearLayout;
        linearLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(container);
        // Starts with only the full-rebind bit set, so the first pass sets both views.
        invalidateAll();
    }
}
