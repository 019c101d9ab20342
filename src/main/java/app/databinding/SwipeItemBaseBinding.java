/*
 * Abstract base for a swipeable list item built on SwipeLayout: a subclass passes twenty-three
 * views, and only the four icon image views become public fields. The class also carries a
 * bindable DrawableResolver for subclasses to use. It declares no setter, so how viewModel gets
 * assigned depends on the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;
import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class SwipeItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconFirst;
    @NonNull
    public final AppCompatImageView iconSecond;
    @NonNull
    public final AppCompatImageView iconThird;
    @NonNull
    public final AppCompatImageView iconFourth;
    @Bindable
    protected DrawableResolver viewModel;

    protected SwipeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView tvTitle
        , AppCompatTextView tvDescription
        , AppCompatTextView tvValue
        , AppCompatTextView tvValueSymbol
        , AppCompatTextView tvDate
        , AppCompatTextView tvTime
        , AppCompatTextView tvMeasureUnit
        , AppCompatTextView tvNote
        , AppCompatTextView tvStatus
        , FrameLayout actionsLeft
        , FrameLayout actionsRight
        , AppCompatImageView actionTrend
        , AppCompatImageView iconFirst
        , AppCompatImageView iconSecond
        , AppCompatImageView iconThird
        , AppCompatImageView iconFourth
        , AppCompatImageView imgDelete
        , LinearLayoutCompat layout
        , LinearLayoutCompat layoutDate
        , SwipeLayout swipeLayout
        , AppCompatTextView tvActionSync
        , AppCompatTextView tvGroupIndicatorTitle
        , AppCompatTextView tvSpacer
    ) {
        // Only the icon views are kept; the other nineteen arguments are dropped here, so the
        // title, value, date and action views cannot be reached through this type.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
    }

}
