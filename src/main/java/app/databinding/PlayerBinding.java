/*
 * Abstract binding for a layout with a button, a media PlayerView, two icons, a relative layout
 * and three texts. None of them is kept as a field, so callers reach them only through the root
 * view. Subclasses take a DrawableResolver item and a DevicePairingViewModel through the two
 * abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.modules.views.pairing.DevicePairingViewModel;

public abstract class PlayerBinding extends ViewDataBinding {
    protected PlayerBinding(Object component, View container, int i,  AppCompatButton button, PlayerView player,
                            AppCompatImageView labelIcon, AppCompatImageView primaryIcon, RelativeLayout layout,
                            AppCompatTextView timeText, AppCompatTextView label1, AppCompatTextView label2) {
        super(component, container, i);
    }

    public abstract void setItem(DrawableResolver drawableResolver);

    public abstract void setViewModel(DevicePairingViewModel pairingViewModel);
}
