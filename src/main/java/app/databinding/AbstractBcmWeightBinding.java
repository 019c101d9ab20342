/*
 * Abstract data-binding base for a weight and BMI card layout. Subclasses such as
 * WeightDetailBinding map the inflated views and pass them to the constructor. The constructor
 * keeps only the root LinearLayout, as container, and subclasses implement setViewModel, which
 * takes a DrawableResolver.
 */
package app.databinding;

public abstract class AbstractBcmWeightBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Root of the layout. WeightDetailBinding passes bindings[0] here and clears the tag on this
     * view after construction.
     */
    public final android.widget.LinearLayout container;

    // methods
    public abstract void setViewModel(com.elvodor.foresight.global.utils.drawable.DrawableResolver ViewModel);

    /**
     * Arguments are positional, and container is the third view argument, so a subclass must pass
     * its root in that place.
     */
    protected AbstractBcmWeightBinding(final java.lang.Object _bindingComponent, final android.view.View _root, final int _localFieldCount
        , final android.widget.ImageView IvBcmWeightIcon
        , final android.widget.LinearLayout LinBmi
        , final android.widget.LinearLayout container
        , final android.widget.LinearLayout LinWeight
        , final android.widget.LinearLayout LlLargeWeightMeta
        , final android.widget.RelativeLayout RvDisable
        , final android.widget.TextView TvBmiDisable
        , final androidx.appcompat.widget.AppCompatTextView TvLargeWeight
        , final androidx.appcompat.widget.AppCompatTextView TvLargeWeightBmi
        , final androidx.appcompat.widget.AppCompatTextView TvLargeWeightBmiValue
        , final android.widget.TextView TvLargeWeightMeta
        , final android.widget.TextView TvLargeWeightMetaDisable
        , final android.widget.TextView TvLargeWeightMetaValue
        , final android.widget.TextView TvLargeWeightUnit
        , final android.widget.TextView TvLargeWeightValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
