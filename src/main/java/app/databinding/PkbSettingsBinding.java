/*
 * Binding for a settings screen with a description, an image, a status text, an unlink button, a
 * measurement text and a settings list. The public constructor maps eight views by id, passes
 * seven to PkbBase and keeps the LinearLayoutCompat root. Variable 16 is a PkbViewModel, which
 * setViewModel stores in mViewModel. executeBindings reads nothing from the model and only clears
 * the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.pkb.PkbViewModel;
import com.elvodor.omronconnect.R;

public class PkbSettingsBinding extends PkbBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 7 come from these ids; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_pkb_description, 1);
        sViewsWithIds.put(R.id.iv_pkb, 2);
        sViewsWithIds.put(R.id.tv_pkb, 3);
        sViewsWithIds.put(R.id.tv_pkb_status, 4);
        sViewsWithIds.put(R.id.btn_unlink, 5);
        sViewsWithIds.put(R.id.tv_pkb_measurement, 6);
        sViewsWithIds.put(R.id.rv_pkb_settings, 7);
    }
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public PkbSettingsBinding(final androidx.databinding.DataBindingComponent and, final View view) {
        // Eight slots, indices 0 to 7.
        this(and, view, mapBindings(and, view, 8, sIncludes, sViewsWithIds));
    }
    private PkbSettingsBinding(final androidx.databinding.DataBindingComponent and, final View view, final Object[] bindings) {
        // Arguments are positional: the button (slot 5), the image (slot 2) and the list (slot 7),
        // then the texts from slots 3, 1, 6 and 4.
        super(and, view, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks invalidate-all; this binding sets no other bit.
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
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        // variable ids come from the generated BR class
        if (16 == variableId) {
            // An object that is not a PkbViewModel under id 16 makes this cast throw a
            // ClassCastException.
            setViewModel((PkbViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(final PkbViewModel ViewModel) {
        // Only stores the model. No dirty bit is set and no rebind is requested, so a new model
        // alone schedules no binding pass.
        this.mViewModel = ViewModel;
    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pass; hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
