/*
 * Declares an abstract binding for a list row that has a graph area, several text views and a
 * DividerView. It exposes only the root LinearLayout and leaves a subclass to implement the
 * DrawableResolver header-state setter.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.DividerView;

public abstract class DividerListBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    /**
     * Only rootLayout is assigned from the view arguments; no field here receives the other views.
     */
    protected DividerListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout
, RelativeLayout listGraphLayout
, AppCompatTextView sevenXText
, AppCompatTextView sevenVText
, AppCompatTextView sevenAText
, AppCompatTextView dayText
, AppCompatTextView dateOneText
, AppCompatTextView dateTwoText
, AppCompatTextView dateThreeText
, AppCompatTextView timeText
, AppCompatTextView noteText
, DividerView divider
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    public abstract void setHeaderState(DrawableResolver headerState);
}
