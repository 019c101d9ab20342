/*
 * Abstract data binding base for a measurement row layout; subclasses supply the located views and
 * implement the DrawableResolver setter that binds state into them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

@SuppressWarnings("unchecked")
public abstract class AbstractMeasurementBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Only this layout is exposed; the other eight views passed to the constructor are not
     * retained by this class.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    protected AbstractMeasurementBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout container
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.view.View viewDivider
        , androidx.appcompat.widget.AppCompatTextView tvTitle
        , androidx.appcompat.widget.AppCompatTextView tvUnitValue
        , androidx.appcompat.widget.AppCompatTextView tvValue
        , androidx.appcompat.widget.AppCompatTextView tvValueHint
        , androidx.appcompat.widget.AppCompatTextView tvValueTitle
        , android.view.View viewScale
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    /**
     * Subclasses decide how the resolver is stored and applied, and the annotation allows null.
     */
    public abstract void setMeasurementState(@Nullable DrawableResolver MeasurementState);
}
