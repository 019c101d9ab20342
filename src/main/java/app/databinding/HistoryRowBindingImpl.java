/*
 * Binds a swipeable history row to a DrawableResolver set through setIconProvider or setVariable
 * id 12, and uses it to fill four icon views with fixed drawables on each rebind. dirtyFlags bit
 * 0x1 marks a new resolver and 0x2 a full rebind. executeBindings snapshots and clears them and
 * reloads all four icons when either is set under mask 0x3. The row tracks no LiveData, so
 * onFieldChange always declines.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;
import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class HistoryRowBindingImpl extends SwipeItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 23 are found by id, while slots 0 to 4, the row layout and the four icons,
        // are found through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actv_date_history_row, 5);
        sViewsWithIds.put(R.id.sl_history_component, 6);
        sViewsWithIds.put(R.id.fl_swipe, 7);
        sViewsWithIds.put(R.id.actv_reading_time_history_component, 8);
        sViewsWithIds.put(R.id.tv_manual, 9);
        sViewsWithIds.put(R.id.ll_reading_icons_container, 10);
        sViewsWithIds.put(R.id.actv_label_left_history_row, 11);
        sViewsWithIds.put(R.id.tv_actv_value_left_history_row, 12);
        sViewsWithIds.put(R.id.tv_actv_unit_left_history_row, 13);
        sViewsWithIds.put(R.id.actv_label_centre_history_row, 14);
        sViewsWithIds.put(R.id.actv_value_centre_history_row, 15);
        sViewsWithIds.put(R.id.actv_unit_centre_history_row, 16);
        sViewsWithIds.put(R.id.actv_label_right_history_row, 17);
        sViewsWithIds.put(R.id.llc_label_unit_right, 18);
        sViewsWithIds.put(R.id.actv_value_right_history_row, 19);
        sViewsWithIds.put(R.id.actv_unit_right_history_row, 20);
        sViewsWithIds.put(R.id.iv_share_history_row, 21);
        sViewsWithIds.put(R.id.iv_arrow_history_row, 22);
        sViewsWithIds.put(R.id.fl_container_history_row_details, 23);
    }
    // views
    private final LinearLayout rowLayout;
    // State variables
    private long dirtyFlags = -1L;
    public HistoryRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 24 slots, indices 0 to 23.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private HistoryRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional against the base constructor, so each slot index must stay
        // beside the parameter that names its view. The four tagged icon slots appear here in the
        // order 4, 3, 2, 1.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[20]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[19]
            , (FrameLayout) bindings[23]
            , (FrameLayout) bindings[7]
            , (AppCompatImageView) bindings[22]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[21]
            , (LinearLayoutCompat) bindings[10]
            , (LinearLayoutCompat) bindings[18]
            , (SwipeLayout) bindings[6]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[9]
        );
        // initialize components
        this.iconFirst.setTag(null);
        this.iconSecond.setTag(null);
        this.iconThird.setTag(null);
        this.iconFourth.setTag(null);
        this.rowLayout = (LinearLayout) bindings[0];
        this.rowLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // This replaces pending bits with 0x2, which alone satisfies 0x3, so the next pass
            // reloads every icon.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 12 is accepted, and any other id returns false and changes nothing.
        if (12 == variableId) {
            setIconProvider((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The resolver is stored in the viewModel field, which executeBindings() reads back. Raising 0x1 makes the
     * next pass reload all four icons.
     */
    public void setIconProvider(DrawableResolver IconProvider) {
		this.viewModel = IconProvider;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers are told that id 12 changed, the same id setVariable accepts.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered to call this.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and then cleared under the lock, so a resolver set during the
            // pass raises a new bit for another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The resolver is read once, so all four lookups use the same one.
        DrawableResolver IconProvider = this.viewModel;
        android.graphics.drawable.Drawable iconProviderIc_movement_error = null;
        android.graphics.drawable.Drawable iconProviderIc_heart_zone_error = null;
        android.graphics.drawable.Drawable iconProviderIc_notes = null;
        android.graphics.drawable.Drawable iconProviderIc_heart = null;

        // Each lookup is guarded separately, and with a null resolver all four drawables stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read iconProvider["ic_heart_zone_error"]
                    iconProviderIc_heart_zone_error = null;
                    if (IconProvider != null) {
                        // read iconProvider["ic_heart_zone_error"]
                        iconProviderIc_heart_zone_error = IconProvider.getDrawable("ic_heart_zone_error");
                    }


                    // read iconProvider["ic_heart"]
                    iconProviderIc_heart = null;
                    if (IconProvider != null) {
                        // read iconProvider["ic_heart"]
                        iconProviderIc_heart = IconProvider.getDrawable("ic_heart");
                    }


                    // read iconProvider["ic_notes"]
                    iconProviderIc_notes = null;
                    if (IconProvider != null) {
                        // read iconProvider["ic_notes"]
                        iconProviderIc_notes = IconProvider.getDrawable("ic_notes");
                    }


                    // read iconProvider["ic_movement_error"]
                    iconProviderIc_movement_error = null;
                    if (IconProvider != null) {
                        // read iconProvider["ic_movement_error"]
                        iconProviderIc_movement_error = IconProvider.getDrawable("ic_movement_error");
                    }
            }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The assignment order differs from the lookup order above: iconFirst gets
            // "ic_movement_error", iconSecond "ic_heart", iconThird "ic_heart_zone_error" and
            // iconFourth "ic_notes". Null drawables are passed through as well.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconFirst,  iconProviderIc_movement_error );
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconSecond,  iconProviderIc_heart );
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconThird,  iconProviderIc_heart_zone_error );
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconFourth,  iconProviderIc_notes );
        }
    }
}
