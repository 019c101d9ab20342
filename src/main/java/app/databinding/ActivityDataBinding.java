/*
 * Abstract binding base for a layout with a RelativeLayout root. Subclasses pass in the views they
 * locate. The constructor hands the binding component, root view and observable-slot count to
 * ViewDataBinding, and keeps the root as activityRoot. Concrete subclasses supply setViewModel to
 * receive a DrawableResolver.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class ActivityDataBinding extends ViewDataBinding {

    public final RelativeLayout activityRoot;

    protected ActivityDataBinding(Object bindingComponent, View root, int localFieldCount, Guideline endGuideline, Guideline startGuideline, ImageView iconOne,
            ImageView iconTwo, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree,
            RelativeLayout activityRoot, AppCompatTextView rightSideLabelFour, AppCompatTextView rightSideLabelOne,
            AppCompatTextView rightSideLabelThre, AppCompatTextView rightSideLabelTwo, TextView sourceAppName, AppCompatTextView valueFour,
            AppCompatTextView valueOne, AppCompatTextView valueThree, AppCompatTextView valueTwo, AppCompatTextView textViewOne,
            AppCompatTextView textViewTwo) {
        super(bindingComponent, root, localFieldCount);
        this.activityRoot = activityRoot;
    }

    /**
     * Each concrete subclass decides how the DrawableResolver is stored and when views are rebound
     * from it.
     */
    public abstract void setViewModel(DrawableResolver viewModel);
}
