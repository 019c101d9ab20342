/*
 * Abstract binding for a layout tied to a GoogleFitViewModel. It keeps the value text, the unit
 * text and the linear layout, stored as container, and holds the view model for a subclass to bind
 * through setViewModel. The icon text and the two image views passed in are not stored.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.googlefit.GoogleFitViewModel;

public abstract class GoogleFitBinding extends ViewDataBinding {

    public final LinearLayoutCompat container;
    public final AppCompatTextView unitText;
    public final AppCompatTextView valueText;
    protected GoogleFitViewModel mViewModel;

    protected GoogleFitBinding(Object component, View container, int i, AppCompatTextView iconView, AppCompatTextView valueText, AppCompatImageView label1, AppCompatImageView label2, LinearLayoutCompat linearLayout, AppCompatTextView unitText) {
        super(component, container, i);
        this.valueText = valueText;
        this.container = linearLayout;
        this.unitText = unitText;
    }

    public abstract void setViewModel(GoogleFitViewModel googleFitViewModel);
}
