/*
 * Declares the abstract base for a control panel layout binding; a subclass passes in the panel's
 * buttons, icons, profile image views, text views and root RelativeLayout, while only the
 * component, root view and rebindCurrent reach ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ControlPanelBinding extends ViewDataBinding {
  protected ControlPanelBinding(Object component, View view,
      int rebindCurrent, AppCompatButton accountButton, AppCompatButton alarmButton,
      AppCompatButton controlPanelButton, AppCompatButton faqButton,
      AppCompatButton signOutButton, AppCompatImageView accountBtnIcon,
      AppCompatImageView alarmBtnIcon, AppCompatImageView controlPanelButtonIcon,
      AppCompatImageView faqButtonIcon, AppCompatImageView profileAvatar,
      AppCompatImageView profileBg, AppCompatImageView signOutBtnIcon,
      RelativeLayout controlPanelLayout, AppCompatTextView profileEmailTv,
      AppCompatTextView profileNameTv, AppCompatTextView teleHealthBtnTxt,
      AppCompatTextView txtAlarm, AppCompatTextView txtConnectedTitle,
      AppCompatTextView txtControlPanel, AppCompatTextView txtFaq,
      AppCompatTextView txtMyAccount, AppCompatTextView txtSignOut,
      AppCompatTextView txtVersion, AppCompatTextView txtTitle) {
    // rebindCurrent goes to ViewDataBinding as the number of observable field slots this binding
    // tracks, so a subclass must pass the count its own onFieldChange ids rely on.
    super(component, view, rebindCurrent );
  }
}
