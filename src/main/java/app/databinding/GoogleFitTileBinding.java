/*
 * Binds the tile layout without any data expressions: the public constructor maps the view tree
 * into ten slots, the private constructor casts them into GoogleFitTileBase, and invalidateAll
 * queues a first pass. setCardData, reachable through setVariable id 12, drops its argument, and
 * executeBindings only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class GoogleFitTileBinding extends GoogleFitTileBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 0x2, and executeBindings
     * sets it to zero.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 1 to 9 come from view ids; slot 0, the root tile layout, is found by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_google_fit_app_icon, 1);
        sViewsWithIds.put(R.id.tv_activity, 2);
        sViewsWithIds.put(R.id.iv_steps_icon, 3);
        sViewsWithIds.put(R.id.tv_steps, 4);
        sViewsWithIds.put(R.id.tv_steps_value, 5);
        sViewsWithIds.put(R.id.iv_calories_icon, 6);
        sViewsWithIds.put(R.id.tv_calories, 7);
        sViewsWithIds.put(R.id.tv_calories_values, 8);
        sViewsWithIds.put(R.id.tv_activity_tile_disable, 9);
    }

    public GoogleFitTileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private GoogleFitTileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot-to-parameter order must match the base constructor; a slot holding a different
        // view type fails the cast with ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView) bindings[6]
                , (AppCompatImageView) bindings[1]
                , (ImageView) bindings[3]
                , (RelativeLayout) bindings[0]
                , (AppCompatTextView) bindings[2]
                , (TextView) bindings[9]
                , (AppCompatTextView) bindings[7]
                , (TextView) bindings[8]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
        );

        // Removes the binding tag left on the root tile layout after mapping.
        this.tileLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Neither stores the resolver nor marks a dirty bit, so no rebind follows.
     */
    @Override
    public void setCardData(@Nullable DrawableResolver drawableResolver) {
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.mDirtyFlags != 0L) {

                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Wrong-typed values throw ClassCastException at the cast; any id other than 12 returns
        // false.
        if (12 == variableId) {

            setCardData((DrawableResolver) variable);
        }
        else {

            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
