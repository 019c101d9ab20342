/*
 * Abstract data-binding base for a circular arc progress card with icons and value texts. The
 * constructor forwards the binding component, root view and local field count to ViewDataBinding.
 * It keeps three icon views and one container as public fields. Subclasses implement setViewModel
 * and may store the DrawableResolver in mViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView;

public abstract class AbstractCircleProgressBinding extends androidx.databinding.ViewDataBinding {

    /**
     * This base never reads or assigns this field; it holds no value until a subclass sets it.
     */
    protected DrawableResolver mViewModel;

    public final AppCompatImageView mIconOne;

    public final AppCompatImageView mIconTwo;

    public final AppCompatImageView mIconThree;


    /**
     * Taken from the ContainerSys argument, not from LlChart or the other chart layouts.
     */
    public final LinearLayoutCompat mContainer;

    /**
     * Callers must pass views in this exact positional order. Several arguments share a type, so a
     * swap would still compile but would bind the wrong view.
     */
    protected AbstractCircleProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            CircleArcProgressView ProgressBar, AppCompatImageView IconOne, AppCompatImageView IconHg,
                                            AppCompatImageView IconTwo, AppCompatImageView IconThree,
                                            LinearLayoutCompat LlChart, LinearLayoutCompat LlChartEvening,
                                            LinearLayoutCompat ContainerSys, LinearLayoutCompat LlChartNight,
                                            AppCompatTextView TvDescTop, AppCompatTextView TvNameTop,
                                            AppCompatTextView TvUnitTop, AppCompatTextView TvAverageTop,
                                            AppCompatTextView TvDescOne, AppCompatTextView TvNameOne,
                                            AppCompatTextView TvUnitOne, AppCompatTextView TvAverageOne,
                                            AppCompatTextView TvDescBottom, View SpacerLeft, View SpacerCenter, View SpacerRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIconOne = IconOne;
        this.mIconTwo = IconTwo;
        this.mIconThree = IconThree;
        this.mContainer = ContainerSys;
    }
    public abstract void setViewModel(DrawableResolver ViewModel);
}
