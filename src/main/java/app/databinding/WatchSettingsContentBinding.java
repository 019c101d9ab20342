/*
 * Concrete binding for the watch settings layout that binds no expressions. The public constructor
 * maps eleven views, and the private one casts ten of them into WatchSettingsBinding's parameters,
 * keeps the header root locally and invalidates. From then on executeBindings only clears the
 * dirty flag, and no LiveData or observable is ever registered.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.profile.watchsettings.WatchSettingsViewModel;
import com.elvodor.omronconnect.R;

public class WatchSettingsContentBinding extends WatchSettingsBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayoutCompat headerLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 10 come from resource IDs in layout order; index 0, the header, is located
        // by its binding tag.
        sViewsWithIds.put(R.id.actv_watch_setting_title, 1);
        sViewsWithIds.put(R.id.watch_settings_desc_tv, 2);
        sViewsWithIds.put(R.id.view_divider, 3);
        sViewsWithIds.put(R.id.rv_watch_settings, 4);
        sViewsWithIds.put(R.id.tv_reminder_settings, 5);
        sViewsWithIds.put(R.id.btn_reminder_watch, 6);
        sViewsWithIds.put(R.id.tv_auto_sleep_settings, 7);
        sViewsWithIds.put(R.id.btn_auto_sleep, 8);
        sViewsWithIds.put(R.id.tv_event_settings, 9);
        sViewsWithIds.put(R.id.btn_event, 10);
    }

    public WatchSettingsContentBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the view count, covering indexes 0 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is recognised and passed to setWatchViewModel; other ids return
        // false.
        if (16 == variableId) {
            setWatchViewModel((WatchSettingsViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full rebind; hasPendingBindings stays true from construction until
            // executeBindings clears it.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    private WatchSettingsContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order places index 1 as the title, 8, 10 and 6 as the auto-sleep, event and
        // reminder buttons, 4 as the list and 3 as the divider; a mismatched index casts the wrong
        // view and throws ClassCastException when the types differ.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatButton) bindings[8],
                (AppCompatButton) bindings[10], (AppCompatButton) bindings[6], (RecyclerView) bindings[4],
                (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[5],
                (View) bindings[3], (AppCompatTextView) bindings[2]);
        this.headerLayout = (LinearLayoutCompat) bindings[0];
        this.headerLayout.setTag((Object) null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void setWatchViewModel(WatchSettingsViewModel WatchViewModel) {
    }
}
