/*
 * Abstract base for pairing screens: it takes the five pairing views from a subclass, passes only
 * the binding component, root and field count on to ViewDataBinding, and keeps none of the views
 * in a field.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PairingBaseBinding extends ViewDataBinding {

    protected PairingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton btnPairNewDevice
        , AppCompatButton btnStartPairing
        , RecyclerView recyclerViewMigratedDevices
        , AppCompatTextView tvPairingDescription
        , AppCompatTextView tvPairingTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
