/*
 * Abstract binding base for a pairing screen. A subclass passes its mapped views and local field
 * count here, and the constructor forwards the component, root view and count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pairing.MultiUserPairingViewModel;

public abstract class PairingBase extends ViewDataBinding {

    protected PairingBase(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton acbSearch
            , AppCompatImageView ivBack
            , AppCompatImageView ivLogo
            , AppCompatImageView ivSearching
            , AppCompatTextView tvGuideHyperHypo
            , AppCompatTextView tvGuideHypertension
            , AppCompatTextView tvPairWithIxdadex
            , AppCompatTextView tvRotate
            , RelativeLayout rlEmptyPairing
            , RelativeLayout rlPairing
            , RecyclerView rvDiscoverList
    ) {
        super(bindingComponent, root, localFieldCount);
    }


    /**
     * Every concrete pairing binding must accept a MultiUserPairingViewModel, and null is a legal
     * argument, so rebinding has to handle a missing view model.
     */
    public abstract void setPairingViewModel(@Nullable MultiUserPairingViewModel pairingViewModel);

}
