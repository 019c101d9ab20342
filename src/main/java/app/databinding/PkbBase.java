/*
 * Abstract binding base for a screen driven by a PkbViewModel; subclasses implement setViewModel,
 * and this class holds the current view model and exposes it through getViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pkb.PkbViewModel;

public abstract class PkbBase extends ViewDataBinding {

    /**
     * Protected so the subclass's setViewModel can assign it.
     */
    protected PkbViewModel mViewModel;

    protected PkbBase(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton acbSync
            , AppCompatImageView checkBox
            , RecyclerView pkbDetailsList
            , AppCompatTextView pkbTrackIv
            , AppCompatTextView tvPkbNoDataTitle
            , AppCompatTextView tvPkbNoDataDesc
            , AppCompatTextView tvPkbTitle
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable PkbViewModel viewModel);


    /**
     * Returns null until a subclass has stored a view model.
     */
    @Nullable
    public PkbViewModel getViewModel() {
        return mViewModel;
    }
}
