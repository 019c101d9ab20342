/*
 * Abstract data binding base for the add-medication form. It exposes the buttons, inputs, icon and
 * texts that a screen needs to read or wire up, and holds the AddMedicationViewModel slot that
 * subclasses fill through setMedicationFormState. The views come from a subclass constructor that
 * has already located them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationViewModel;

@SuppressWarnings("unchecked")
public abstract class AbstractMedicationFormBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton cancelButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton saveButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText doseInput;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText nameInput;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Nothing in this class writes it, so it stays null until a subclass setter stores the state
     * passed to it.
     */
    protected AddMedicationViewModel mMedicationFormState;

    /**
     * Thirteen views arrive but only seven become fields. The add-time button, check box,
     * dropdown, second image view, reminders list and week view are not retained by this class.
     */
    protected AbstractMedicationFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton addTimeBtn
        , androidx.appcompat.widget.AppCompatButton cancelButton
        , androidx.appcompat.widget.AppCompatButton saveButton
        , androidx.appcompat.widget.AppCompatCheckBox checkBox
        , com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown countryCode
        , androidx.appcompat.widget.AppCompatEditText doseInput
        , androidx.appcompat.widget.AppCompatEditText nameInput
        , androidx.appcompat.widget.AppCompatImageView iconView
        , androidx.appcompat.widget.AppCompatImageView imageView
        , androidx.recyclerview.widget.RecyclerView remindersList
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatTextView titleText
        , com.elvodor.foresight.global.utils.uicomponents.weekview.CustomHorizontalWeekView weekView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.doseInput = doseInput;
        this.nameInput = nameInput;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setMedicationFormState(@Nullable AddMedicationViewModel MedicationFormState);
}
