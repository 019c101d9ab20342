/*
 * Declares an abstract binding for a settings screen. It accepts image, row, device-list and
 * profile text views, exposes only contentLayout, and leaves a subclass to implement binding of a
 * SettingsViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.settings.SettingsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
    /**
     * This is the only view callers can reach directly through this type.
     */
    public final LinearLayoutCompat contentLayout;
    /**
     * Of the many view arguments, contentLayout is the only one assigned to a field; the image
     * views, rows, RecyclerView, text views and divider are dropped.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView profileImageView
, AppCompatImageView editView
, AppCompatImageView unitsImageView
, AppCompatImageView importImageView
, LinearLayoutCompat contentLayout
, LinearLayout headerBackground
, RelativeLayout profileLayout
, RelativeLayout personalInfoLayout
, RelativeLayout unitsLayout
, RelativeLayout importDataLayout
, RelativeLayout appSettingsLayout
, RecyclerView addedDevices
, AppCompatTextView nameText
, AppCompatTextView ageGenderText
, AppCompatTextView heightText
, AppCompatTextView dimensionText
, AppCompatTextView weightText
, AppCompatTextView wellnessText
, View divider
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }
    public abstract void setViewModel(SettingsViewModel viewModel);
}
