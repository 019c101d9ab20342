package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel;

/**
 * Base holding the root layout, taken from ContainerRoot, and a DeviceSelectionViewModel field that
 * subclasses may fill.
 */
public abstract class AbstractPairingBinding extends androidx.databinding.ViewDataBinding {
    public final LinearLayout mRootLayout;
    protected DeviceSelectionViewModel mViewModel;

    protected AbstractPairingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout ContainerRoot
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRootLayout = ContainerRoot;
    }
}
