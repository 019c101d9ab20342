/*
 * Declares the abstract base for an overview title binding that exposes its root LinearLayout and
 * leaves setting the DrawableResolver variable to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class OverviewTitleBinding extends ViewDataBinding {
  // views
  public final LinearLayout rootLayout;

  protected OverviewTitleBinding(Object component, View view,
      int rebindCurrent, LinearLayout rootLayout, AppCompatTextView valueView) {
    super(component, view, rebindCurrent );

    this.rootLayout = rootLayout;
  }

  public abstract void setVitals(DrawableResolver vitals);
}
