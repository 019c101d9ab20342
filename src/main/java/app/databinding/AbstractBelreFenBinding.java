/*
 * Abstract data binding base for a layout with a scroll container, a list and a notes hint, whose
 * only typed entry point is the BelreFenViewModel setter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.elvodor.foresight.modules.views.home.dashboard.belrefen.BelreFenViewModel;

@SuppressWarnings("unchecked")
public abstract class AbstractBelreFenBinding extends androidx.databinding.ViewDataBinding {

    /**
     * None of the three view arguments is kept as a field; only the component, root and field
     * count reach the superclass.
     */
    protected AbstractBelreFenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.NestedScrollView overviewContainers
        , androidx.recyclerview.widget.RecyclerView overviewList
        , androidx.appcompat.widget.AppCompatTextView tvNotesHint
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setBelreFenState(@Nullable BelreFenViewModel BelreFenState);
}
