/*
 * Two-way binds five text inputs to five MutableLiveData strings of an AddressVerifyViewModel.
 * executeBindings reads each LiveData whose dirty bit is set, re-registers its observer and writes
 * its value into the paired input. On a full rebind it also attaches a text watcher to each input;
 * its InverseBindingListener copies typed text back into the same LiveData. The pairs are
 * firstInput with getAddressLine1, secondInput with getAddressLine2, thirdInput with getCity,
 * fourthInput with getRecipientName, and fifthInput with getZipCode. The other views are only
 * looked up.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.smartcappairing.purchase.AddressVerifyViewModel;
import com.elvodor.omronconnect.R;

public class ShippingAddressBindingImpl extends PurchaseFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 19 are found by view id; slots 0 to 5 are the root and the five inputs, whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_your_shipping_address_desc, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.tv_name_error, 8);
        sViewsWithIds.put(R.id.tv_address_line1, 9);
        sViewsWithIds.put(R.id.tv_address_line1_error, 10);
        sViewsWithIds.put(R.id.tv_address_line2, 11);
        sViewsWithIds.put(R.id.tv_city, 12);
        sViewsWithIds.put(R.id.tv_city_error, 13);
        sViewsWithIds.put(R.id.tv_select_state_label, 14);
        sViewsWithIds.put(R.id.state_picker, 15);
        sViewsWithIds.put(R.id.tv_state_error, 16);
        sViewsWithIds.put(R.id.tv_zip, 17);
        sViewsWithIds.put(R.id.tv_zip_code_error, 18);
        sViewsWithIds.put(R.id.btn_done, 19);
    }
    private final LinearLayoutCompat rootLayout;
    /**
     * Bits 1, 2, 4, 8 and 16 mark changes in local fields 0 to 4, bit 32 a new view model, and bit
     * 64 a full rebind; -1 keeps everything pending until the first pass.
     */
    private long dirtyFlags = -1L;

    public ShippingAddressBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root, five inputs and fourteen id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ShippingAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observed LiveData fields, one per input.
        super(bindingComponent, root, 5
                , (AppCompatButton) bindings[19]
                , (AppCompatEditText) bindings[2]
                , (AppCompatEditText) bindings[3]
                , (AppCompatEditText) bindings[4]
                , (AppCompatEditText) bindings[1]
                , (AppCompatEditText) bindings[5]
                , (CustomDropDown) bindings[15]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[13]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[16]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[17]
                , (AppCompatTextView) bindings[18]
        );
        // Clearing these tags turns the five inputs back into ordinary views after mapBindings
        // located them.
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.thirdInput.setTag(null);
        this.fourthInput.setTag(null);
        this.fifthInput.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id 16 is handled; any other id returns false.
        if (16 == variableId) {
            this.setViewModel((AddressVerifyViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 alone selects every read branch, since masks 97, 98, 100, 104 and 112 all
            // contain it. It is also the only bit that attaches the text watchers.
            this.dirtyFlags = 64;
        }
        this.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AddressVerifyViewModel viewModel) {
        // Bit 32 makes the next pass re-read all five LiveData and move each observer to the new
        // instance. It does not re-attach the watchers; the listeners read mViewModel at call
        // time, so they already follow the new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the first argument of updateLiveDataRegistration, not the handler
        // names. 0 is getAddressLine2, 1 getCity, 2 getZipCode, 3 getRecipientName and 4
        // getAddressLine1. For example, a city change arrives as 1, sets bit 2, and mask 98
        // re-reads getCity.
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelName((MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeViewModelAddressLine1((MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeViewModelAddressLine2((MutableLiveData) object, fieldId);
            case 3:
                return this.onChangeViewModelCity((MutableLiveData) object, fieldId);
            case 4:
                return this.onChangeViewModelZipCode((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelName(MutableLiveData<String> ViewModelName, int fieldId) {
        // Only fieldId 0 counts as a change. It sets bit 1, which mask 97 tests for the
        // getAddressLine2 slot, and returns true so a rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAddressLine1(MutableLiveData<String> ViewModelAddressLine1, int fieldId) {
        // Bit 2 is tested by mask 98 for the getCity slot.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAddressLine2(MutableLiveData<String> ViewModelAddressLine2, int fieldId) {
        // Bit 4 is tested by mask 100 for the getZipCode slot.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCity(MutableLiveData<String> ViewModelCity, int fieldId) {
        // Bit 8 is tested by mask 104 for the getRecipientName slot.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelZipCode(MutableLiveData<String> ViewModelZipCode, int fieldId) {
        // Bit 16 is tested by mask 112 for the getAddressLine1 slot.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change during this pass sets new bits
        // and schedules another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String viewModelAddressLine2GetValue = null;
        String viewModelCityGetValue = null;
        LiveData<String> viewModelZipCode = null;
        String viewModelNameGetValue = null;
        String viewModelZipCodeGetValue = null;
        LiveData<String> viewModelAddressLine1 = null;
        String viewModelAddressLine1GetValue = null;
        LiveData<String> viewModelAddressLine2 = null;
        AddressVerifyViewModel viewModel = this.mViewModel;
        LiveData<String> viewModelName = null;
        LiveData<String> viewModelCity = null;

        // 127 is the union of all seven bits. With a null view model, each getter is skipped, null
        // is passed to updateLiveDataRegistration to drop that slot's observer, and the input
        // receives null.
        if ((dirtyFlags & 127L) != 0) {

            // 97 = 64 | 32 | 1: a full rebind, a new view model, or a change in local field 0.
            if ((dirtyFlags & 97L) != 0) {

                viewModelAddressLine2 = viewModel != null ? viewModel.getAddressLine2() : null;
                this.updateLiveDataRegistration(0, viewModelAddressLine2);


                viewModelAddressLine2GetValue = viewModelAddressLine2 != null ? viewModelAddressLine2.getValue() : null;
            }
            if ((dirtyFlags & 98L) != 0) {

                viewModelCity = viewModel != null ? viewModel.getCity() : null;
                this.updateLiveDataRegistration(1, viewModelCity);


                viewModelCityGetValue = viewModelCity != null ? viewModelCity.getValue() : null;
            }
            if ((dirtyFlags & 100L) != 0) {

                viewModelZipCode = viewModel != null ? viewModel.getZipCode() : null;
                this.updateLiveDataRegistration(2, viewModelZipCode);


                viewModelZipCodeGetValue = viewModelZipCode != null ? viewModelZipCode.getValue() : null;
            }
            if ((dirtyFlags & 104L) != 0) {

                viewModelName = viewModel != null ? viewModel.getRecipientName() : null;
                this.updateLiveDataRegistration(3, viewModelName);


                viewModelNameGetValue = viewModelName != null ? viewModelName.getValue() : null;
            }
            // 112 = 64 | 32 | 16 selects getAddressLine1, registered as local field 4.
            if ((dirtyFlags & 112L) != 0) {

                viewModelAddressLine1 = viewModel != null ? viewModel.getAddressLine1() : null;
                this.updateLiveDataRegistration(4, viewModelAddressLine1);


                viewModelAddressLine1GetValue = viewModelAddressLine1 != null ? viewModelAddressLine1.getValue() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 112L) != 0) {

            TextViewBindingAdapter.setText(this.firstInput, viewModelAddressLine1GetValue);
        }
        // Watchers are attached only on a full rebind. The three null arguments leave the before,
        // on and after text callbacks unset, and the last argument writes text back into the view
        // model.
        if ((dirtyFlags & 64L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, null, this.nameListener);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, null, this.addressLine1Listener);
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, null, null, null, this.addressLine2Listener);
            TextViewBindingAdapter.setTextWatcher(this.fourthInput, null, null, null, this.cityListener);
            TextViewBindingAdapter.setTextWatcher(this.fifthInput, null, null, null, this.zipCodeListener);
        }
        if ((dirtyFlags & 97L) != 0) {

            // Each remaining input is written only when its own mask matched, so an input whose
            // source did not change is not reset.
            TextViewBindingAdapter.setText(this.secondInput, viewModelAddressLine2GetValue);
        }
        if ((dirtyFlags & 98L) != 0) {

            TextViewBindingAdapter.setText(this.thirdInput, viewModelCityGetValue);
        }
        if ((dirtyFlags & 104L) != 0) {

            TextViewBindingAdapter.setText(this.fourthInput, viewModelNameGetValue);
        }
        if ((dirtyFlags & 100L) != 0) {

            TextViewBindingAdapter.setText(this.fifthInput, viewModelZipCodeGetValue);
        }
    }
    /**
     * Fires on text changes in firstInput and copies the text into getAddressLine1. Nothing
     * happens while mViewModel or that LiveData is null. The write notifies local field 4 and sets
     * bit 16, so the next pass writes the same text back to firstInput.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String callbackArg = TextViewBindingAdapter.getTextString(firstInput);

            com.elvodor.foresight.modules.views.smartcappairing.purchase.AddressVerifyViewModel viewModel = mViewModel;

            boolean viewModelJavaLangObjectNull = false;

            // The view model is read when the text changes, not when the watcher was attached.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {






                MutableLiveData<java.lang.String> viewModelAddressLine1 = viewModel.getAddressLine1();

                boolean viewModelAddressLine1JavaLangObjectNull = false;

                viewModelAddressLine1JavaLangObjectNull = (viewModelAddressLine1) != (null);
                if (viewModelAddressLine1JavaLangObjectNull) {



                    // MutableLiveData.setValue must run on the main thread, where text watcher
                    // callbacks are delivered.
                    viewModelAddressLine1.setValue(callbackArg);
                }
            }
        }
    };
    /**
     * Copies secondInput's text into getAddressLine2, the LiveData that executeBindings shows in
     * secondInput as local field 0.
     */
    private InverseBindingListener addressLine1Listener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String callbackArg = TextViewBindingAdapter.getTextString(secondInput);

            com.elvodor.foresight.modules.views.smartcappairing.purchase.AddressVerifyViewModel viewModel = mViewModel;

            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {






                MutableLiveData<java.lang.String> viewModelAddressLine2 = viewModel.getAddressLine2();

                boolean viewModelAddressLine2JavaLangObjectNull = false;

                viewModelAddressLine2JavaLangObjectNull = (viewModelAddressLine2) != (null);
                if (viewModelAddressLine2JavaLangObjectNull) {



                    viewModelAddressLine2.setValue(callbackArg);
                }
            }
        }
    };
    /**
     * Copies thirdInput's text into getCity, observed as local field 1 with bit 2.
     */
    private InverseBindingListener addressLine2Listener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String callbackArg = TextViewBindingAdapter.getTextString(thirdInput);

            com.elvodor.foresight.modules.views.smartcappairing.purchase.AddressVerifyViewModel viewModel = mViewModel;

            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {






                MutableLiveData<java.lang.String> viewModelCity = viewModel.getCity();

                boolean viewModelCityJavaLangObjectNull = false;

                viewModelCityJavaLangObjectNull = (viewModelCity) != (null);
                if (viewModelCityJavaLangObjectNull) {



                    viewModelCity.setValue(callbackArg);
                }
            }
        }
    };
    /**
     * Copies fourthInput's text into getRecipientName, observed as local field 3 with bit 8.
     */
    private InverseBindingListener cityListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String callbackArg = TextViewBindingAdapter.getTextString(fourthInput);

            com.elvodor.foresight.modules.views.smartcappairing.purchase.AddressVerifyViewModel viewModel = mViewModel;

            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {






                MutableLiveData<java.lang.String> viewModelName = viewModel.getRecipientName();

                boolean viewModelNameJavaLangObjectNull = false;

                viewModelNameJavaLangObjectNull = (viewModelName) != (null);
                if (viewModelNameJavaLangObjectNull) {



                    viewModelName.setValue(callbackArg);
                }
            }
        }
    };
    /**
     * Copies fifthInput's text into getZipCode, observed as local field 2 with bit 4.
     */
    private InverseBindingListener zipCodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String callbackArg = TextViewBindingAdapter.getTextString(fifthInput);

            com.elvodor.foresight.modules.views.smartcappairing.purchase.AddressVerifyViewModel viewModel = mViewModel;

            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {






                MutableLiveData<java.lang.String> viewModelZipCode = viewModel.getZipCode();

                boolean viewModelZipCodeJavaLangObjectNull = false;

                viewModelZipCodeJavaLangObjectNull = (viewModelZipCode) != (null);
                if (viewModelZipCodeJavaLangObjectNull) {



                    viewModelZipCode.setValue(callbackArg);
                }
            }
        }
    };
}
