/*
 * Abstract binding for a reminder edit form. It exposes the save and cancel buttons, the check
 * box, one dropdown, the options icon, the title and hint texts and the note input, and holds a
 * ReminderEditViewModel for a subclass to bind. The type dropdown, recycler, label text and week
 * view passed in are not stored, so they are reachable only through the root view.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.global.utils.uicomponents.weekview.CustomHorizontalWeekView;
import com.elvodor.foresight.modules.views.reminders.ReminderEditViewModel;

public abstract class ReminderFormBinding extends ViewDataBinding {

    public final AppCompatImageView imageView;
    /**
     * Not assigned here, so it stays null until a subclass stores the view model.
     */
    protected ReminderEditViewModel mViewModel;

    public final AppCompatButton saveButton;
    public final AppCompatButton cancelButton;
    public final AppCompatCheckBox checkBox;
    public final AppCompatEditText noteInput;
    public final AppCompatTextView titleText;
    public final AppCompatTextView hintText;
    public final CustomDropDown dropDown;

    protected ReminderFormBinding(Object component, View container, int i, AppCompatButton saveBtn, AppCompatButton cancelBtn,
                                  AppCompatCheckBox checkbox, CustomDropDown typeDropdown, CustomDropDown reminderDropdown,
                                  AppCompatImageView optionsIcon, RecyclerView recycler, AppCompatTextView titleText,
                                  AppCompatTextView labelText, AppCompatTextView hintText,
                                  AppCompatEditText noteInput, CustomHorizontalWeekView weekView) {
        super(component, container, i);
        this.saveButton = saveBtn;
        this.cancelButton = cancelBtn;
        this.checkBox = checkbox;
        // dropDown holds the second dropdown argument, reminderDropdown, not typeDropdown.
        // Swapping the argument order would expose the type dropdown instead.
        this.dropDown = reminderDropdown;
        // imageView is the options icon argument.
        this.imageView = optionsIcon;
        this.titleText = titleText;
        this.hintText = hintText;
        this.noteInput = noteInput;
    }

    public abstract void setViewModel(ReminderEditViewModel reminderEditViewModel);
}
