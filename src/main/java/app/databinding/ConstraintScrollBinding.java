/*
 * Abstract binding for a scrolling layout that keeps only its root constraint layout and its
 * nested scroll view as fields. The other views given to the constructor are not stored, so
 * callers reach them only through the root view. Clicks are wired by hand in setClickListener
 * instead of by generated bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public abstract class ConstraintScrollBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final NestedScrollView scrollView;

    protected ConstraintScrollBinding(Object component, View container, int i, ConstraintLayout rootLayout,
                                      ConstraintLayout label1, Group label2, View bottomSpacer,
                                      RelativeLayout container2, SwitchCompat connectToggle,
                                      NestedScrollView scrollView, AppCompatTextView versionText,
                                      AppCompatTextView statusText, AppCompatTextView labelLabel,
                                      AppCompatTextView valueLabel, AppCompatTextView cellLabel,
                                      AppCompatTextView cellValue, AppCompatTextView label8) {
        super(component, container, i);
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
    }

    /**
     * The layout's clickListener variable: clicks on the record and add-reading texts go to it.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // Both views are looked up by id on the root on every call, so the layout must contain
        // both ids. Each call replaces the listener on both texts. Because one listener serves
        // both, it has to tell them apart by the view it receives.
        getRoot().findViewById(R.id.tv_record_temperature).setOnClickListener(clickListener);
        getRoot().findViewById(R.id.tv_temperature_add_manual_reading).setOnClickListener(clickListener);
    }
}
