/*
 * Exposes a pairing screen's player view, images, texts, bottom layout and cancel button through
 * superclass fields, without writing data into any of them. setVariable accepts variables 12 and
 * 16, but both setters are empty, so neither the item nor the view model affects the views.
 * executeBindings only clears the dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.modules.views.pairing.DevicePairingViewModel;
import com.elvodor.omronconnect.R;

public class PairingVideoBindingImpl extends PlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 8 are found by view id; slot 0 is the root RelativeLayout located through its
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_pairing_title, 1);
        sViewsWithIds.put(R.id.tv_pairing_message, 2);
        sViewsWithIds.put(R.id.iv_device, 3);
        sViewsWithIds.put(R.id.exopv_pairing_video, 4);
        sViewsWithIds.put(R.id.iv_device_image_back, 5);
        sViewsWithIds.put(R.id.rel_bottom_view, 6);
        sViewsWithIds.put(R.id.tv_pairing_tip_message, 7);
        sViewsWithIds.put(R.id.btn_cancel, 8);
    }
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public PairingVideoBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PairingVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0: no LiveData is observed, so onFieldChange can never be reached with a
        // real field.
        super(bindingComponent, root, 0
                , (AppCompatButton) bindings[8]
                , (PlayerView) bindings[4]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[5]
                , (RelativeLayout) bindings[6]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[1]
        );
        // Slot 0 is kept here because the superclass receives only slots 1 to 8; its tag is
        // cleared so it behaves as a plain view.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 12 and 16 report true although their setters keep nothing; any other id returns
        // false.
        switch (variableId) {
            case 12:
                this.setItem((DrawableResolver) variable);
                break;
            case 16:
                this.setViewModel((DevicePairingViewModel) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the only bit invalidateAll sets; executeBindings clears it without reading
            // it.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public void setItem(@Nullable DrawableResolver item) {
    }

    /**
     * Like setItem, nothing is stored and no rebind is requested.
     */
    @Override
    public void setViewModel(@Nullable DevicePairingViewModel viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no stored variables and no registered LiveData, clearing the bits is all a pass
        // does.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // batch finished
    }
}
