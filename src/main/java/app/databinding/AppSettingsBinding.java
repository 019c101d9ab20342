/*
 * Connects a settings screen layout to its views for the data binding library. The public
 * constructor has mapBindings walk the view tree into a 19-slot array, and the private constructor
 * casts those slots to their view types and hands them to the SettingsBinding base class.
 * invalidateAll, hasPendingBindings and executeBindings share a single long of dirty bits under
 * the object lock. Setting a bit and calling requestRebind schedules executeBindings, which here
 * only clears the bits and changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class AppSettingsBinding extends SettingsBinding {
    /**
     * Null because the layout has no include tags for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 1 to 18. Slot 0 is not listed and is passed to the base class as the
     * LinearLayoutCompat.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tv_app_setting_title, 1);
        viewsWithIds.put(R.id.view_divider, 2);
        viewsWithIds.put(R.id.rv_app_settings, 3);
        viewsWithIds.put(R.id.rl_share_data_app_container, 4);
        viewsWithIds.put(R.id.tv_share_data, 5);
        viewsWithIds.put(R.id.ll_share_data, 6);
        viewsWithIds.put(R.id.rl_google_fit, 7);
        viewsWithIds.put(R.id.iv_google_fit, 8);
        viewsWithIds.put(R.id.tv_google_fit, 9);
        viewsWithIds.put(R.id.rl_samsung_health, 10);
        viewsWithIds.put(R.id.iv_samsung_health, 11);
        viewsWithIds.put(R.id.tv_samsung_health, 12);
        viewsWithIds.put(R.id.rl_pkb, 13);
        viewsWithIds.put(R.id.iv_pkb, 14);
        viewsWithIds.put(R.id.tv_pkb, 15);
        viewsWithIds.put(R.id.rl_ixdadex_connect, 16);
        viewsWithIds.put(R.id.iv_ixdadex_connect, 17);
        viewsWithIds.put(R.id.tv_ixdadex_connect, 18);
    }
    /**
     * Starts with every bit set, and the constructor's call to invalidateAll replaces it with 0x2
     * before any binding pass.
     */
    private long dirtyFlags = -1L;

    public AppSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array, one more than the highest slot used in
        // viewsWithIds (18).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    /**
     * The slot order in the super call must match the parameter order of SettingsBinding, since a
     * wrong index casts the wrong view and throws ClassCastException at inflation.
     */
    private AppSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
                , (android.widget.LinearLayout) bindings[6], (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[16], (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[10], (android.widget.RelativeLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (android.view.View) bindings[2]);
        // Clears the tag that mapBindings read to find the view, leaving the view's tag null.
        this.contentLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is accepted and passed to setViewModel. Any other id returns false,
        // which tells the caller this layout has no such variable.
        if (16 == variableId) {
            setViewModel((com.elvodor.foresight.modules.views.settings.SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elvodor.foresight.modules.views.settings.SettingsViewModel viewModel) {
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial full-rebind bit 0x2, means a pass is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. Assigning it instead of OR-ing replaces any narrower
            // bits already set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing in this layout is observed, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expression writes to a view here, so a pass only clears the bits, and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0;
        }
    }
}
