/*
 * Abstract base binding for the personal-information screen. The constructor receives the layout's
 * views in a fixed order but keeps only the image button passed as backButton and the profile
 * image view, and it drops all other arguments. A protected DrawableResolver field holds the icon
 * provider, while setIconProvider and setViewModel are left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.personalinformation.PersonalInfoViewModel;

public abstract class PersonalInfoBinding extends ViewDataBinding {
    /**
     * This field is filled from the AppCompatImageButton parameter named backButton, not from the
     * AppCompatTextView parameter named BackButton.
     */
    public final AppCompatImageButton backButton;
    public final AppCompatImageView profileImage;
    /**
     * The field is protected so a subclass setter can store the resolver and its executeBindings
     * can read it. No field for the view model is declared here.
     */
    protected DrawableResolver iconProvider;

    /**
     * Arguments are positional, so a subclass must pass each view in this order. Swapping two
     * parameters of the same type would still compile and store the wrong view in a kept field.
     */
    protected PersonalInfoBinding(
        Object _bindingComponent,
        View root,
        int localFieldCount,
        AppCompatTextView ImageButton,
        AppCompatTextView BackButton,
        AppCompatTextView HeightTitle,
        AppCompatButton HeightSelect,
        AppCompatCheckBox MaleCheckBox,
        CustomDropDown CountryNameDropDown,
        CustomDropDown ProvinceLabelDropDown,
        CustomDropDown CityNameDropDown,
        CustomDropDown ProvinceNameDropDown,
        AppCompatEditText FirstNameEditText,
        AppCompatEditText MiddleNameEditText,
        AppCompatEditText LastNameEditText,
        AppCompatEditText BirthdayTxt,
        FrameLayout HeightSectionContainer,
        AppCompatImageButton backButton,
        AppCompatImageView profileImage,
        LinearLayoutCompat LnFirstAddressSection,
        LinearLayoutCompat LnSecondAddressSection,
        LinearLayoutCompat LnThirdAddressSection,
        LinearLayoutCompat LnSectionCheckBox,
        RadioButton RbOtherTimeZone,
        RadioButton RbHomeTimeZone,
        RadioButton RbOtherMeasurementUnit,
        RadioButton RbHomeMeasurementUnit,
        RadioButton RbOtherRegion,
        RadioButton RbHomeRegion,
        RadioButton RbFemale,
        RadioGroup RgTimezoneContainer,
        RadioGroup RgMeasurementUnitContainer,
        RadioGroup RgRegionContainer,
        RecyclerView DeviceSelectionRecyclerView,
        RelativeLayout HeightRefContainer,
        AppCompatTextView AddHeightTitle,
        AppCompatTextView MiddleNameSubLabel,
        AppCompatTextView FirstNameSubLabel,
        AppCompatTextView LastNameSubLabel,
        AppCompatTextView MeasurementUnitTitle,
        AppCompatTextView OtherFormatMsg,
        AppCompatTextView DateTitle,
        AppCompatTextView FormatMsg,
        AppCompatTextView OtherTime,
        AppCompatTextView GenderTitle,
        AppCompatTextView HomeTime,
        AppCompatTextView Header,
        AppCompatTextView TimeZoneTitle,
        AppCompatTextView OtherFormat,
        AppCompatTextView OtherTitle,
        AppCompatTextView BtnSave
    ) {
        // Only the root view and local field count reach ViewDataBinding, and the two kept views
        // follow as plain field stores.
        super(_bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.profileImage = profileImage;
    }

    public abstract void setIconProvider(DrawableResolver iconProvider);

    /**
     * This setter is declared without a backing field in this class.
     */
    public abstract void setViewModel(PersonalInfoViewModel viewModel);

}
