/*
 * Gives code that inflates the sleep tile typed access to its seven views, each set once through
 * the constructor by the subclass. The abstract setter is where the subclass takes the tile's
 * state object, so callers can set it without knowing the concrete binding class.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

/**
 * Base class for {@link SleepTileBinding}, the binding of item_overview_sleep.
 */
public abstract class BaseSleepBinding extends ViewDataBinding {

    /**
     * Public and final: filled once in the constructor and read directly by callers, with no
     * getters.
     */
    public final ImageView ivSleepIcon;
    public final RelativeLayout tileLayout;
    public final AppCompatTextView tvHrs;
    public final AppCompatTextView tvMinute;
    public final AppCompatTextView tvSleepValueHrs;
    public final AppCompatTextView tvSleepValueMins;
    public final AppCompatTextView tvTileSleep;

    protected BaseSleepBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivSleepIcon
            , RelativeLayout tileLayout
            , AppCompatTextView tvHrs
            , AppCompatTextView tvMinute
            , AppCompatTextView tvSleepValueHrs
            , AppCompatTextView tvSleepValueMins
            , AppCompatTextView tvTileSleep
    ) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.ivSleepIcon = ivSleepIcon;
        this.tileLayout = tileLayout;
        this.tvHrs = tvHrs;
        this.tvMinute = tvMinute;
        this.tvSleepValueHrs = tvSleepValueHrs;
        this.tvSleepValueMins = tvSleepValueMins;
        this.tvTileSleep = tvTileSleep;
    }

    /**
     * SleepTileBinding routes variable id 12 here.
     */
    public abstract void setUiState(@Nullable DrawableResolver uiState);
}
