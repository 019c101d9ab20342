/*
 * Accepts the views of a notes list layout and passes only the binding component, root view and
 * observed-field count to ViewDataBinding. No view is kept as a field.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractSsoNotesBinding extends ViewDataBinding {
  protected AbstractSsoNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat llDataBundle, LinearLayoutCompat llTitle, RecyclerView notesRecyclerView,
      LinearLayoutCompat parentLayout, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
