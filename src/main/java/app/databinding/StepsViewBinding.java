/*
 * Abstract binding base for a steps view. It forwards the binding component, root and
 * observable-slot count to ViewDataBinding, and keeps a protected DrawableResolver that subclasses
 * set through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class StepsViewBinding extends ViewDataBinding {
    protected DrawableResolver mViewModel;

    protected StepsViewBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout stepsRoot
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(DrawableResolver viewModel);

}
