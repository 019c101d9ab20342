/*
 * Abstract data-binding base for a card layout that keeps only the week container from its view
 * arguments and leaves applying a DrawableResolver to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class CardBinding extends ViewDataBinding {
  public final LinearLayout weekContainer;
  protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout weekContainer, RelativeLayout rlCard, AppCompatTextView tvDate,
      AppCompatTextView tvKg, AppCompatTextView tvLbs, AppCompatTextView tvMonth,
      AppCompatTextView tvTime, AppCompatTextView tvWeek12, AppCompatTextView txtDate,
      View viewDivider, View viewDivider1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weekContainer = weekContainer;
    }

    /**
     * Implemented by the concrete binding; this class keeps no reference to the resolver it
     * receives.
     */
    public abstract void setUiState(DrawableResolver uiState);
}
