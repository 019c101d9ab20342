/*
 * Abstract binding base for a PKB account-linking layout: the constructor accepts the layout's
 * button, point rows and text views and forwards only the binding component, root and local field
 * count to ViewDataBinding, while subclasses implement setPkbViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.pkb.PkbViewModel;

public abstract class PkbBinding extends ViewDataBinding {
    protected PkbBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatButton btnLinkMyPkbAccount, LinearLayoutCompat llFirstPoint,
        LinearLayoutCompat llSecondPoint, LinearLayoutCompat llThirdPoint,
        AppCompatTextView ixdadexPkbDisclaimerMessage, AppCompatTextView tvCreatePkbAccount,
        AppCompatTextView tvPkbFooter, AppCompatTextView tvPkbTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setPkbViewModel(PkbViewModel pkbViewModel);
}
