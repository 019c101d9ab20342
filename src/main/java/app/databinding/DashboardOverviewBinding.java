/*
 * Abstract binding base for an overview screen. The constructor receives the located views,
 * forwards the binding component, root and observable-slot count to ViewDataBinding, and keeps
 * only the nested scroll view as a public field. Subclasses accept an OverviewViewModel through
 * setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.home.dashboard.overview.OverviewViewModel;

public abstract class DashboardOverviewBinding extends ViewDataBinding {
    public final NestedScrollView overviewScroll;

    protected DashboardOverviewBinding(Object bindingComponent, View root, int localFieldCount,
            NestedScrollView overviewScroll, RecyclerView overviewsRecyclerView,
            SwitchCompat reverseOrderSwitch, AppCompatTextView reverseOrderTitleTextView,
            AppCompatTextView setupHealthDevicesTextView) {
        super(bindingComponent, root, localFieldCount);
        this.overviewScroll = overviewScroll;
    }

    /**
     * Each concrete subclass decides how the view model is stored and bound.
     */
    public abstract void setViewModel(OverviewViewModel viewModel);
}
