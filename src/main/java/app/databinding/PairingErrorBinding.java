/*
 * Holds the views of a pairing error screen: a ScrollView root plus twenty-four child views found
 * by resource id. The children are passed to the parent constructor in its parameter order.
 * Nothing is bound from data, because no variable is stored, no field is observed and
 * executeBindings only clears the dirty flags. The flags give the framework one pending pass after
 * construction and after each invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class PairingErrorBinding extends ControlPanelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to indices 1 through 24, leaving index 0 for the root ScrollView, which is found
     * through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    private final ScrollView containerLayout;

    /**
     * The value starts at -1, the constructor's invalidateAll replaces it with 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public PairingErrorBinding(DataBindingComponent _bindingComponent, View root) {
        // The count 25 sizes the bindings array for indices 0 through 24.
        this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_error, 1);
        sViewsWithIds.put(R.id.iv_error, 2);
        sViewsWithIds.put(R.id.iv_ixdadex_device, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_this_may_happen, 5);
        sViewsWithIds.put(R.id.iv_pairing_mode_error, 6);
        sViewsWithIds.put(R.id.tv_pairing_mode_error, 7);
        sViewsWithIds.put(R.id.btn_restart, 8);
        sViewsWithIds.put(R.id.tv_or_choose_option_watch, 9);
        sViewsWithIds.put(R.id.iv_watch_video_error, 10);
        sViewsWithIds.put(R.id.tv_watch_video_error, 11);
        sViewsWithIds.put(R.id.btn_watch_video, 12);
        sViewsWithIds.put(R.id.tv_or_choose_option, 13);
        sViewsWithIds.put(R.id.iv_device_error, 14);
        sViewsWithIds.put(R.id.tv_device_error, 15);
        sViewsWithIds.put(R.id.btn_visit_website, 16);
        sViewsWithIds.put(R.id.tv_or_choose_different_option, 17);
        sViewsWithIds.put(R.id.iv_app_error, 18);
        sViewsWithIds.put(R.id.tv_app_error, 19);
        sViewsWithIds.put(R.id.btn_share_report, 20);
        sViewsWithIds.put(R.id.tv_or_faq, 21);
        sViewsWithIds.put(R.id.iv_app_error_faq, 22);
        sViewsWithIds.put(R.id.tv_app_error_faq, 23);
        sViewsWithIds.put(R.id.btn_goto_faq, 24);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * This is true from construction until the first executeBindings, and again after each
     * invalidateAll.
     */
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
     * Returns true for every id without storing anything, since no view here reads a variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean _variableSet = true;
        return _variableSet;
    }

    /**
     * The parent's parameter order decides where each view lands. For example, bindings[24],
     * registered under R.id.btn_goto_faq, is the first argument.
     */
    private PairingErrorBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        super(_bindingComponent, root, 0
            , (AppCompatButton) bindings[24]
            , (AppCompatButton) bindings[8]
            , (AppCompatButton) bindings[20]
            , (AppCompatButton) bindings[16]
            , (AppCompatButton) bindings[12]
            , (AppCompatImageView) bindings[18]
            , (AppCompatImageView) bindings[22]
            , (AppCompatImageView) bindings[14]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[10]
            , (RelativeLayout) bindings[1]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[23]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[21]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[11]
            );
        // Only the root container carried a binding tag, so only its tag is cleared.
        this.containerLayout = (ScrollView) bindings[0];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
