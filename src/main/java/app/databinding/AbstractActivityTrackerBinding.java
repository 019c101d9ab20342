/*
 * Abstract data-binding base for a tracker layout: its constructor receives the layout's views and
 * exposes contentLayout as a public field, and subclasses must implement setSettings to take a
 * DrawableResolver.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class AbstractActivityTrackerBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and final afterwards, so callers read it directly without a
     * getter.
     */
    public final LinearLayout contentLayout;

    protected AbstractActivityTrackerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView favoriteMesurementIcon, AppCompatImageView healthSettingsSupportImage, LinearLayout headerLayout, LinearLayout contentLayout, RelativeLayout footerLayout, SeekBar sbMeasurement, AppCompatTextView tvFavoriteMeasurement, AppCompatTextView tvFavoriteMeasurementLabel, AppCompatTextView tvHealthSettingsFooter, AppCompatTextView tvHealthSettingsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }

    public abstract void setSettings(DrawableResolver settings);
}
