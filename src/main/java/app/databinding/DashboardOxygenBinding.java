/*
 * Declares the binding type for an oxygen dashboard layout. A subclass constructor hands every
 * view over, and this base keeps the scroll view as a public field for callers.
 */
package app.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class DashboardOxygenBinding extends ViewDataBinding {

    /**
     * This field is set once in the constructor and is final, so it refers to the same scroll view
     * for the whole life of the binding.
     */
    public final NestedScrollView scrollView;

    protected DashboardOxygenBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatTextView associatedApps
            , androidx.constraintlayout.widget.ConstraintLayout bgBlur
            , androidx.appcompat.widget.LinearLayoutCompat clockContainer
            , androidx.appcompat.widget.LinearLayoutCompat clockWidget
            , androidx.appcompat.widget.LinearLayoutCompat content
            , androidx.core.widget.NestedScrollView scrollView
            , com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenValueView systolicBottom
            , com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenValueView diastolicSpecialTop
            , android.widget.RelativeLayout systolicTop
            , android.widget.RelativeLayout DiastolicSpecialBottom
            , androidx.appcompat.widget.AppCompatTextView DiastolicValueGoalsIndicator
            , androidx.appcompat.widget.AppCompatTextView DiastolicSpecialValueGoalsIndicator
            , androidx.appcompat.widget.AppCompatTextView appCompatTextView2
            , androidx.appcompat.widget.AppCompatTextView appCompatTextView3
            , androidx.appcompat.widget.AppCompatTextView appCompatTextView4
            , android.view.View view
    ) {
        // The local field count passes straight through and sizes the set of observed-field slots
        // that the base class tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
    }

    /**
     * Each concrete subclass decides which views the OxygenViewModel fills and when the binding is
     * rebuilt.
     */
    public abstract void setOxygenModel(com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenViewModel oxygenModel);

}
