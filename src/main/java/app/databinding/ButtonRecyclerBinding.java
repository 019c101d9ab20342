/*
 * Abstract base binding for a layout with a button, a list, a divider and text views. The
 * constructor passes only the component, root and field count to ViewDataBinding and keeps none of
 * the views, while the activity is held in a plain field.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ButtonRecyclerBinding extends ViewDataBinding {

    protected ButtonRecyclerBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton button, RecyclerView recyclerView
            , View divider, AppCompatTextView description, AppCompatTextView titleText
            , AppCompatTextView titleTextCenter) {
        super(bindingComponent, root, localFieldCount);
    }

    /** The screen that the layout is bound to. */
    protected AppCompatActivity mActivity;

    /**
     * Stores the activity without requesting a rebind.
     */
    public void setActivity(AppCompatActivity activity) {
        mActivity = activity;
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }
}
