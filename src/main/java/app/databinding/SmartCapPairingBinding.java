/*
 * Declares the abstract base for a smart cap pairing screen binding: it keeps the action button,
 * status icon and three text views as public fields, plus a protected SmartCapPairingViewModel for
 * a subclass to fill through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.smartcappairing.pairing.SmartCapPairingViewModel;

public abstract class SmartCapPairingBinding extends ViewDataBinding {
  // views
  public final AppCompatButton actionButton;

  public final AppCompatImageView statusIcon;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView hintText;

  // values
  protected SmartCapPairingViewModel viewModel;

  protected SmartCapPairingBinding(Object component, View view,
      int rebindCurrent, AppCompatButton actionButton,
      AppCompatImageView statusIcon, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView hintText) {
    // The third argument sizes ViewDataBinding's table of observed fields; the views are stored
    // only after super returns.
    super(component, view, rebindCurrent );

    this.actionButton = actionButton;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
  }

  public abstract void setViewModel(SmartCapPairingViewModel newValue);
}
