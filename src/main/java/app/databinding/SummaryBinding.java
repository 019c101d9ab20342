/*
 * Declares an abstract binding for a summary row that exposes summaryLayout and valueText. It also
 * declares a DrawableResolver header-state variable for a subclass to set.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class SummaryBinding extends ViewDataBinding {
    public final LinearLayoutCompat summaryLayout;
    public final AppCompatTextView valueText;
    protected DrawableResolver headerState;
    /**
     * The label, unit, note and extra text views are accepted but not stored, and so are the two
     * dividers and footerView.
     */
    protected SummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat summaryLayout
, AppCompatTextView labelText
, AppCompatTextView valueText
, AppCompatTextView unitText
, AppCompatTextView noteText
, AppCompatTextView extraText
, View topDivider
, View footerView
, View bottomDivider
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryLayout = summaryLayout;
        this.valueText = valueText;
    }
    public abstract void setHeaderState(DrawableResolver headerState);
}
