/*
 * Connects the EKG purchase layout to a list of EKGConfigDevice items. setDevices, or setVariable
 * with id 1, stores the list, sets dirty bit 0x1 and requests a rebind. executeBindings then takes
 * and clears the flags under the object lock. When either the list bit or the full-rebind bit 0x2
 * is set, it passes the RecyclerView and the list to DeviceSelectionAdapter.bindItems. The
 * constructor maps seven slots, feeds five of them to the base class, keeps the root and the inner
 * layout, and issues the first full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pairing.DeviceSelectionAdapter;
import com.elvodor.omronconnect.R;

import java.util.ArrayList;

import ekg.parser.model.EKGConfigDevice;

public class BuyEkgDeviceBinding extends BuyEkgDeviceBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Only slots 3 to 6 are mapped by id; mapBindings fills slots 0 to 2 (root, inner layout and
     * device list) from views tagged for binding, and the constructor clears those tags.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.tv_title, 3);
        VIEWS_WITH_IDS.put(R.id.acb_proceed, 4);
        VIEWS_WITH_IDS.put(R.id.ll_buy_ekg, 5);
        VIEWS_WITH_IDS.put(R.id.actv_buy_ekg_device, 6);
    }
    // 0x1: devices changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout;
    private final LinearLayoutCompat buyEkgLayout;

    public BuyEkgDeviceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }
    private BuyEkgDeviceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[4]
            , (AppCompatTextView) bindings[6]
            , (LinearLayout) bindings[5]
            , (RecyclerView) bindings[2]
            , (AppCompatTextView) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buyEkgLayout = (LinearLayoutCompat) bindings[1];
        this.buyEkgLayout.setTag(null);
        // deviceList is set by the base constructor, so its tag can only be cleared after super
        // returns.
        this.deviceList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 1 is accepted. The caller must pass an ArrayList of EKGConfigDevice; the element
        // type is not checked here.
        if (1 == variableId) {
            setDevices((ArrayList<EKGConfigDevice>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevices(@Nullable ArrayList<EKGConfigDevice> Devices) {
            this.devices = Devices;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1 before scheduling. The rebind itself runs later, so
        // several setDevices calls before it runs lead to one bindItems call with the last list.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArrayList<EKGConfigDevice> devices = this.devices;
        // Mask 0x3 joins both reasons to rebind. Example: right after construction the flags are
        // 0x2, and 0x2 & 0x3 = 2, so bindItems runs even with a null list; after setDevices the
        // flags are 0x1 and it runs again.
        long dirtyRead1 = dirtyFlags & 0x3L;
        if (dirtyRead1 != 0) {{
                DeviceSelectionAdapter.bindItems(this.deviceList, devices);
            }
        }
    }
}
