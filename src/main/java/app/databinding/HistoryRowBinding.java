/*
 * Binds a swipeable history row. Its LinearLayoutCompat root holds a SwipeLayout, date and
 * reading-time labels, three label/value/unit columns, four tagged icon views, share and arrow
 * images and a details container. A DrawableResolver set as variable 12 is stored in the base
 * class's viewModel field and sets dirty bit 1, while invalidateAll sets bit 2. executeBindings
 * copies and clears the bits under the lock, resolves four drawables by name when either bit is
 * set, and writes them to iconFirst through iconFourth.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class HistoryRowBinding extends SwipeItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds;

    static {
        // Views without binding expressions are found by id and given slots 5 to 22. Slots 1 to 4
        // are the icons found by their binding tags, and slot 0 is the root.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.actv_date_history_row, 5);
        viewIds.put(R.id.sl_history_component, 6);
        viewIds.put(R.id.fl_swipe, 7);
        viewIds.put(R.id.actv_reading_time_history_component, 8);
        viewIds.put(R.id.tv_manual, 9);
        viewIds.put(R.id.ll_reading_icons_container, 10);
        viewIds.put(R.id.actv_label_left_history_row, 11);
        viewIds.put(R.id.tv_actv_value_left_history_row, 12);
        viewIds.put(R.id.tv_actv_unit_left_history_row, 13);
        viewIds.put(R.id.actv_label_centre_history_row, 14);
        viewIds.put(R.id.actv_value_centre_history_row, 15);
        viewIds.put(R.id.actv_unit_centre_history_row, 16);
        viewIds.put(R.id.actv_label_right_history_row, 17);
        viewIds.put(R.id.actv_value_right_history_row, 18);
        viewIds.put(R.id.actv_unit_right_history_row, 19);
        viewIds.put(R.id.iv_share_history_row, 20);
        viewIds.put(R.id.fl_container_history_row_details, 21);
        viewIds.put(R.id.iv_arrow_history_row, 22);
    }

    // views
    private final LinearLayoutCompat rootLayout;

    /**
     * Bit 1 marks a new drawable provider and bit 2 a full invalidation. The -1 start is replaced
     * by 2 in the constructor.
     */
    private long dirtyFlags = -1;

    public HistoryRowBinding(final DataBindingComponent bindingComponent, final View root) {
        // 23 slots: the root, the four tagged icons and the 18 ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includedLayouts, viewIds));
    }

    private HistoryRowBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Arguments follow the base class's parameter order, not slot order, so each slot index
        // must stay paired with the view type the base expects. A wrong pairing fails its cast
        // when the binding is built. One base argument is passed as null, and this binding
        // supplies no view for it.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (FrameLayout) bindings[21]
                , (FrameLayout) bindings[7]
                , (AppCompatImageView) bindings[22]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[20]
                , (LinearLayoutCompat) bindings[10]
                , null
                , (SwipeLayout) bindings[6]
                , (AppCompatTextView) bindings[13]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[9]
        );
        // The four icons were found through binding tags; clearing the tags removes those markers
        // once the views are captured.
        this.iconFirst.setTag(null);
        this.iconSecond.setTag(null);
        this.iconThird.setTag(null);
        this.iconFourth.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links this binding to the root view so that it can be looked up from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Variable id 12 selects the drawable provider; any other id returns false.
        if (12 == variableId) {
            setDrawableProvider((DrawableResolver) variable);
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

    /**
     * The provider is stored before the dirty bit is set and the rebind is requested, so the
     * scheduled pass reads the new value from the field.
     */
    public void setDrawableProvider(DrawableResolver drawableProvider) {
        this.viewModel = drawableProvider;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied to a local and the field zeroed in one locked step. A setter that
        // runs during binding therefore sets a fresh bit and requests another pass instead of
        // being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        Drawable notesDrawable = null;
        Drawable heartDrawable = null;
        Drawable heartZoneErrorDrawable = null;
        Drawable movementErrorDrawable = null;

        // variable declarations
        final DrawableResolver viewModel = this.viewModel;

        // localize variable values and conditional evaluations
        final long bitField0 = (dirtyFlags & 3);
        // With the constructor's flags of 2, 2 & 3 = 2 passes the check. With a null provider all
        // four drawables stay null and the icons are cleared.
        if (bitField0 != 0) {
            if (viewModel != null) {
                heartZoneErrorDrawable = viewModel.getDrawable("ic_heart_zone_error");
                heartDrawable = viewModel.getDrawable("ic_heart");
                notesDrawable = viewModel.getDrawable("ic_notes");
                movementErrorDrawable = viewModel.getDrawable("ic_movement_error");
            }
        }

        // Core Code
        if (bitField0 != 0) {
            // Binding Code For Views
            ImageViewBindingAdapter.setImageDrawable(this.iconFirst, movementErrorDrawable);
            // Each icon gets a fixed drawable: the second the heart, the third the heart-zone
            // error, and the fourth the notes icon.
            ImageViewBindingAdapter.setImageDrawable(this.iconSecond, heartDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.iconThird, heartZoneErrorDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.iconFourth, notesDrawable);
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
