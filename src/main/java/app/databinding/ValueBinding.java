/*
 * Declares the abstract base for a value binding that exposes an icon ImageView and a value text
 * view and holds a label and nullable Integer tint and background colours for subclasses, which
 * supply the three setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ValueBinding extends ViewDataBinding {
  // views
  public final ImageView iconView;

  public final AppCompatTextView valueView;

  // values
  protected Integer mTintColor;

  protected Integer mBackgroundColor;

  protected String mLabel;

  protected ValueBinding(Object component, View view,
      int rebindCurrent, ImageView iconView, AppCompatTextView valueView) {
    super(component, view, rebindCurrent );

    this.iconView = iconView;
    this.valueView = valueView;
  }

  public abstract void setLabel(String value);
  public abstract void setTintColor(Integer value);
  public abstract void setBackgroundColor(Integer value);
}
