/*
 * Abstract data-binding base for a profile account screen with edit, save, cancel, unlink and
 * logout buttons. Its constructor passes the binding component, root and field count to
 * ViewDataBinding. It keeps the five buttons, the add icon and the circular profile image as
 * public final fields so that callers can attach listeners or load images. The inputs, checkbox,
 * toggle and text views it also receives are not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton;
import com.elvodor.foresight.modules.views.profile.account.AccountViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ProfileAccountBinding extends ViewDataBinding {
  /**
   * Not assigned anywhere in this class; because setViewModel is abstract, filling this field
   * falls to a subclass.
   */
  protected AccountViewModel mViewModel;
  public final AppCompatButton btnCancel;
  public final AppCompatButton btnEditSave;
  public final AppCompatButton btnUnlink;
  public final AppCompatButton editButton;
  public final AppCompatButton logoutBtn;
  public final AppCompatImageView addIcon;
  public final CircleImageView profileImg;
  protected ProfileAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCancel, AppCompatButton btnEditSave, AppCompatButton btnUnlink,
      AppCompatButton editButton, AppCompatCheckBox editCheckBox, AppCompatEditText emailInput,
      AppCompatEditText userBirthDate, AppCompatEditText userNameInput,
      AppCompatButton logoutBtn, AppCompatImageView addIcon, AppCompatImageView avatarImg,
      CircleImageView profileImg, RelativeLayout rlAvatar, RelativeLayout rlBirthDate,
      RelativeLayout rlEmail, ToggleButton toggleBtn, AppCompatTextView txtId,
      AppCompatTextView txtName, AppCompatTextView txtSync, AppCompatTextView txtUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnEditSave = btnEditSave;
        this.btnUnlink = btnUnlink;
        this.editButton = editButton;
        this.logoutBtn = logoutBtn;
        this.addIcon = addIcon;
        this.profileImg = profileImg;
    }

    /**
     * Abstract; this class itself never reads mViewModel.
     */
    public abstract void setViewModel(AccountViewModel viewModel);
}
