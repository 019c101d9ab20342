/*
 * Base binding type for a layout with a container, a recycler grid and a title. Only the container
 * is exposed as a field, and subclasses must implement setViewModel with a DrawableResolver.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerModelBinding extends ViewDataBinding {

    public final LinearLayout container;

    protected RecyclerModelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout container
            , androidx.recyclerview.widget.RecyclerView grid
            , androidx.appcompat.widget.AppCompatTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    public abstract void setViewModel(com.elvodor.foresight.global.utils.drawable.DrawableResolver ViewModel);

}
