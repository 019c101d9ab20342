/*
 * Abstract binding base for a profile list layout: it keeps a DrawableResolver in a protected
 * viewModel field, requires subclasses to implement setViewModel, and its constructor passes only
 * the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class ProfileListBinding extends ViewDataBinding {
    protected DrawableResolver viewModel;

    protected ProfileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatButton btnLinkedPkbAccount, LinearLayoutCompat ll, RecyclerView rvProfile,
        Toolbar tlHeader, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(DrawableResolver viewModel);
}
