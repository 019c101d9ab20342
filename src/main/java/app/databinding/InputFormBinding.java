/*
 * Declares the abstract base for a single-field input form binding with an action button, a text
 * input field and its layout; the constructor forwards the component, root and rebindCurrent to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFormBinding extends ViewDataBinding {
  protected InputFormBinding(Object component, View view,
      int rebindCurrent, AppCompatButton actionButton, TextInputEditText inputField,
      TextInputLayout inputLayout) {
    super(component, view, rebindCurrent );

  }

}
