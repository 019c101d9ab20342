/*
 * Abstract binding base for a tile whose one stored view is its root RelativeLayout; setting the
 * DrawableResolver is left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

/**
 * Base class for {@link GoogleFitTileBinding}
 */
public abstract class GoogleFitTileBase extends ViewDataBinding {

    /**
     * Public and final so a subclass can clear its binding tag right after calling this
     * constructor.
     */
    public final RelativeLayout tileLayout;

    protected GoogleFitTileBase(Object bindingComponent, View root, int localFieldCount
            , ImageView calorieIcon
            , AppCompatImageView appIcon
            , ImageView stepIcon
            , RelativeLayout tileLayout
            , AppCompatTextView tvActivity
            , TextView tvGoogleFitTileDisable
            , AppCompatTextView tvStepsText
            , TextView tvStepsValues
            , AppCompatTextView tvStepsAway
            , AppCompatTextView tvStepsValue
    ) {
        super(bindingComponent, root, localFieldCount);
        // Must be set here, since the subclass dereferences it as soon as super returns.
        this.tileLayout = tileLayout;
    }

    /**
     * Null is allowed, so implementations must cope with a missing resolver.
     */
    public abstract void setCardData(@Nullable DrawableResolver drawableResolver);
}
