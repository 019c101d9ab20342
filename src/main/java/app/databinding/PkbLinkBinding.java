/*
 * Concrete binding for the PKB linking layout with no binding expressions. Construction maps nine
 * views, passes eight to PkbBinding, keeps the header root locally and invalidates;
 * executeBindings afterwards only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.pkb.PkbViewModel;
import com.elvodor.omronconnect.R;

public class PkbLinkBinding extends PkbBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayoutCompat headerLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 8 come from resource IDs; index 0, the header layout, is found by its
        // binding tag.
        sViewsWithIds.put(R.id.tv_pkb_title, 1);
        sViewsWithIds.put(R.id.ll_first_point, 2);
        sViewsWithIds.put(R.id.ll_Second_point, 3);
        sViewsWithIds.put(R.id.ll_third_point, 4);
        sViewsWithIds.put(R.id.tv_pkb_footer, 5);
        sViewsWithIds.put(R.id.ixdadex_pkb_disclaimer_message, 6);
        sViewsWithIds.put(R.id.tv_create_pkb_account, 7);
        sViewsWithIds.put(R.id.btn_link_my_pkb_account, 8);
    }

    public PkbLinkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is recognised and routed to setPkbViewModel; other ids return false.
        if (16 == variableId) {
            setPkbViewModel((PkbViewModel) variable);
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
            // Sets one bit so hasPendingBindings reports true until the next executeBindings
            // clears it.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    private PkbLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means nothing is observed, matching onFieldChange always returning false;
        // the argument order maps index 8 to the link button and 1 to the title as PkbBinding's
        // parameters expect.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[8], (LinearLayoutCompat) bindings[2],
                (LinearLayoutCompat) bindings[3], (LinearLayoutCompat) bindings[4], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[1]);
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
    public void setPkbViewModel(PkbViewModel PkbViewModel) {
    }
}
