/*
 * Shows a code-entry dialog for one device type, checks the entered text, and sends it to a
 * validation API call. On success it stores the code in the user profile. show() must run first,
 * because it sets the activity, device type and listener that every other method reads, and then
 * builds the dialog. The dialog calls back into this presenter: the right button submits, while
 * close and cancel only log analytics. Results come back through LiveData observed on the
 * activity, which then updates the dialog and informs the listener.
 */
package device.code.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.validatedevicecode.ValidateDeviceCodeApiCall
import com.elvodor.foresight.global.datasource.network.validatedevicecode.requestodels.ValidateDeviceCodeRequest
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R

class DeviceCodeDialogPresenter : CustomDialogFragment.DialogListener {
    private var dialog:CustomDialogFragment? = null
    /**
     * Set only by show(); any dialog callback that reads it before then throws because it is
     * uninitialized.
     */
    private lateinit var mActivity: AppCompatActivity
    private var deviceType :String? = null
    interface DeviceCodeValidationListener{
        fun onValidationStarted()
        fun onValidationResult(isSuccess:Boolean)
    }
    private  var listener: DeviceCodeValidationListener? = null


    override fun onCrossClick(text: String?) {
        super.onCrossClick(text)
        if (deviceType=="TELEHEALTH") {
            AnalyticsTracker.instance.trackScreenAction(
                "PROFILE_CONNECTED_DEVICES",
                "TELEHEALTH_DEVICE_CLOSE_POP_UP_ACTION",
                AnalyticsTracker.instance.telehealthProperties()
            )
        }
    }

    override fun onRightCheckedClick(text: String?, isChecked: Boolean?) {
        super.onRightCheckedClick(text, isChecked)
    }

    override fun onRightClick(text: String?) {
        onSubmitClicked()
    }

    override fun onBottomClick(text: String?) {
        super.onBottomClick(text)
    }
    override fun onLeftClick(text: String?) {
        super.onLeftClick(text)
        if (deviceType=="TELEHEALTH") {
            AnalyticsTracker.instance.trackScreenAction(
                "PROFILE_CONNECTED_DEVICES",
                "TELEHEALTH_DEVICE_CANCEL_POP_UP_ACTION",
                AnalyticsTracker.instance.telehealthProperties()
            )
        }
    }

    private fun onSubmitClicked(){
        // Logged on every submit tap before any check. Like close and cancel, it logs
        // only for TELEHEALTH.
        if (deviceType=="TELEHEALTH") {
            AnalyticsTracker.instance.trackScreenAction(
                "PROFILE_CONNECTED_DEVICES",
                "TELEHEALTH_DEVICE_SUBMIT_POP_UP_ACTION",
                AnalyticsTracker.instance.telehealthProperties()
            )
        }
        // With no dialog there is no input to read, so the tap ends after the analytics above.
        val dialogFragment = dialog?:return
        // Connectivity is checked before input, so an offline submit with empty text shows the
        // network error, not the empty-code error.
        if (!mActivity.isNetworkAvailable()) {
            dialogFragment.showError(dialogFragment.getString(R.string.sign_in_no_network_error))
            return
        }
        if (dialogFragment.getInputText().isEmpty()) {
            dialogFragment.showError(dialogFragment.getString(R.string.device_empty_device_code_error))
            return
        }
        validateCode(dialogFragment.getInputText())
    }

    private fun showDialog() {
        // The factory gets this presenter as the dialog's listener; each show() call replaces any
        // earlier dialog reference.
        dialog = CustomDialogFragment.FACTORY.create(deviceType, this)
        dialog?.let { dialogFragment ->
            dialogFragment.title = (if (deviceType == "TELEHEALTH") mActivity.getString(R.string.device_tele_health_code) else mActivity.getString(R.string.device_enter_code))
            dialogFragment.message = mActivity.getString(R.string.device_code_message)
            dialogFragment.leftButtonText = mActivity.getString(R.string.def_cancel)
            dialogFragment.rightButtonText = mActivity.getString(R.string.def_submit)
            dialogFragment.showCloseButton = true
            dialogFragment.hint = mActivity.getString(R.string.device_enter_code)
            dialogFragment.show(mActivity.supportFragmentManager, dialogFragment.tag)
        }

    }

    private fun validateCode(code:String){
        // The listener is told before the request is built, so it hears about the start even if
        // nothing comes back.
        listener?.onValidationStarted()
        val apiCall = ValidateDeviceCodeApiCall(ValidateDeviceCodeRequest(code,deviceType))
        // The observer is bound to the activity's lifecycle, and every submit creates a new call
        // with its own observer.
        apiCall.baseUiEventLiveData.observe(mActivity, Observer<ApiResult<BaseResponseBody>> {
            if (it.isSuccess) {
                // Only TELEHEALTH and EVOLV codes are stored. A successful result for any other
                // type still syncs the profile and closes the dialog.
                if (deviceType == "TELEHEALTH"){
                    UserProfileManager.instance.updateTelehealthCode(code)
                }
                if (deviceType == "EVOLV"){
                    UserProfileManager.instance.updateEvolvCode(code)
                }
                // The sync runs after the code has been written locally.
                mActivity.syncUserProfile()
                dialog?.dismiss()
            }else{
                // Any failed result shows the invalid-code message, whatever its own errorMessage
                // says, and the dialog stays open for another try.
                dialog?.showError(mActivity.getString(R.string.device_invalid_code_error))
            }
            // Runs in both branches after the dialog has been handled, passing the same success
            // flag.
            listener?.onValidationResult(it.isSuccess)

        })
        // The observer is registered before execute, so a receiver is already attached when the
        // result is posted.
        apiCall.execute()
    }

    fun show(activity: AppCompatActivity, deviceType: String, deviceCodeValidationListener: DeviceCodeValidationListener) {
        this.mActivity = activity
        this.deviceType = deviceType
        this.listener = deviceCodeValidationListener
        showDialog()

    }

}
