/*
 * Abstract binding for an address form with a button, five edit texts, a dropdown and a set of
 * text labels. Only the five edit texts are exposed as fields, and an AddressVerifyViewModel is
 * held for a subclass to bind through setViewModel. The other views are dropped, so callers reach
 * them only through the root view.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.smartcappairing.purchase.AddressVerifyViewModel;

public abstract class PurchaseFormBinding extends ViewDataBinding {
    public final AppCompatEditText firstInput;
    public final AppCompatEditText secondInput;
    public final AppCompatEditText thirdInput;
    public final AppCompatEditText fourthInput;
    public final AppCompatEditText fifthInput;
    /**
     * Not assigned in this class, so it keeps Java's default null until a subclass stores a value.
     */
    protected AddressVerifyViewModel mViewModel;

    protected PurchaseFormBinding(Object component, View container, int i, AppCompatButton button, AppCompatEditText firstInput,
                                  AppCompatEditText secondInput, AppCompatEditText thirdInput, AppCompatEditText fourthInput,
                                  AppCompatEditText fifthInput, CustomDropDown dropdown, AppCompatTextView titleText,
                                  AppCompatTextView hintText, AppCompatTextView label3,
                                  AppCompatTextView label4, AppCompatTextView label5, AppCompatTextView label6,
                                  AppCompatTextView label7, AppCompatTextView label8, AppCompatTextView label9,
                                  AppCompatTextView label10, AppCompatTextView label11, AppCompatTextView label12) {
        super(component, container, i);
        // Each input field takes the constructor argument at the same position, so reordering the
        // arguments silently swaps which edit text a field refers to.
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
    }

    public abstract void setViewModel(AddressVerifyViewModel addressVerifyViewModel);
}
