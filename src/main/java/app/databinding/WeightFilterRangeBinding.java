/*
 * Declares the binding type for the item_weight_filter_range layout. It holds the check box view
 * and a protected viewModel field, and leaves setViewModel to a subclass. Two static inflate
 * overloads both reach ViewDataBinding.inflateInternal; the shorter one supplies the default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public abstract class WeightFilterRangeBinding extends ViewDataBinding {


    @NonNull
    public final AppCompatCheckBox checkBox;

    /**
     * Protected so a subclass's setViewModel can store the item here.
     */
    protected com.elvodor.foresight.modules.views.weightfiltering.models.WeightFilterRangeListItem viewModel;

    /**
     * localFieldCount is passed to ViewDataBinding, which sizes its table of observed fields from
     * it.
     */
    protected WeightFilterRangeBinding(Object bindingComponent, View root, int localFieldCount, AppCompatCheckBox checkBox) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
    }

    public abstract void setViewModel(@Nullable com.elvodor.foresight.modules.views.weightfiltering.models.WeightFilterRangeListItem viewModel);




    public static WeightFilterRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static WeightFilterRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding as this type; attachToRoot
        // decides whether the view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_weight_filter_range, root, attachToRoot, bindingComponent);
    }

}
