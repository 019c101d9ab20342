/*
 * Binds a cloud-sync prompt layout: a root LinearLayoutCompat, an image and a button, with no
 * binding expressions. The constructor maps three views, passes the button and image to the
 * non-cloud base class and requests a first bind. setVariable routes variable id 16 to
 * setViewModel. executeBindings only clears the dirty flags, which hasPendingBindings reports on.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.noncloud.NonCloudHGViewModel;
import com.elvodor.omronconnect.R;

public class CloudSyncBinding extends AbstractNoncloudBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. The image is found in slot 1 and the button in slot 2 by resource
        // id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cloud_sync, 1);
        sViewsWithIds.put(R.id.btn_allow_cloud,2);

    }
    // views
    private final LinearLayoutCompat rootLayout;

    // General
    private long dirtyFlags = -1;

    public CloudSyncBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots in total, with index 0 holding the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CloudSyncBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the button first and the image second, the reverse of their
        // slot order.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[2]
            , (AppCompatImageView) bindings[1]
            );
        // The root is kept locally and its tag cleared after lookup; setRootTag then links this
        // binding to the root view.
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 16 is the only variable accepted; anything else returns false without touching state.
        if (16 == variableId) {
            setViewModel((NonCloudHGViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(NonCloudHGViewModel ViewModel) {

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2 and schedules a pass that will clear them.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views are updated here; the lock matches the one used when the flags are set.
        synchronized(this) {
            this.dirtyFlags = 0;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields were registered (the count passed to super is
        // 0).
        return false;
    }
}
