/*
 * Abstract data-binding base for a layout built around a FrameLayout container. Subclasses must
 * implement two variable setters, one for a DrawableResolver and one for a DevicePairingViewModel,
 * and both accept null.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.modules.views.pairing.DevicePairingViewModel;

public abstract class ContainerBase extends ViewDataBinding {

    protected ContainerBase(Object bindingComponent, View root, int localFieldCount
            , FrameLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setCardData(@Nullable DrawableResolver cardData);


    public abstract void setPairingViewModel(@Nullable DevicePairingViewModel pairingViewModel);

}
