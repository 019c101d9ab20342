/*
 * Abstract data binding base for a weight card. It keeps only the container layout as a field and
 * leaves the DrawableResolver setter to subclasses such as WeightBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

@SuppressWarnings("unchecked")
public abstract class AbstractWeightBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final RelativeLayout rlWeight;

    /**
     * The icon and the three text views are not stored, so subclasses see only rlWeight through
     * this type.
     */
    protected AbstractWeightBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivWeightIcon
        , RelativeLayout rlWeight
        , androidx.appcompat.widget.AppCompatTextView tvWeight
        , androidx.appcompat.widget.AppCompatTextView tvWeightTitle
        , androidx.appcompat.widget.AppCompatTextView tvWeightValue
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlWeight = rlWeight;
    }

    public abstract void setUiState(@Nullable DrawableResolver UiState);
}
