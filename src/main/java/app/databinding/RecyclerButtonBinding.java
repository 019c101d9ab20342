/*
 * Abstract data-binding base for a layout with a button, a list of conclusion options and footer
 * texts; it passes only the binding component, root and field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerButtonBinding extends ViewDataBinding {
  protected RecyclerButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton button, RecyclerView conclusionOptions, AppCompatTextView tvFooterTitle,
      AppCompatTextView txtReAnalyzeEvent, AppCompatTextView txtReSendEvent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
