/*
 * Shows the pre-recording instructions for the EKG device held by RecordingInstructionViewModel
 * and starts the recording flow from them. onCreate reads the navigation extra into the view model
 * and asks it to load the device. It then observes that device and rebinds the toolbar and all
 * content on each emission. Next passes the updated navigation data on to
 * EKGDeviceRecordingIntroductionActivity, while Cancel returns to HomeActivity with CLEAR_TOP.
 * onDestroy resets the view model.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.utility.parser.models.ekgsettings.EKGConfigDevice
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.ekgrecording.EKGDeviceRecordingIntroductionActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.videolisting.VideoListingActivity
import com.elvodor.omronconnect.R
import adapter.IntroductionMessageAdapter
import recording.RecordingInstructionViewModel
import utils.isTIRAMISUAndAbove
import com.elvodor.foresight.global.utils.openUrl
import utils.toDisplayText
import deviceinfo.ConnectedDeviceInfo
import databinding.ActivityOmronCompleteRecordingInstructionBinding
import extensions.ImageBinder
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import extensions.resetView
import navigation.NavigationData

class IxdadexCompleteRecordingInstructionActivity : BaseActivity() {

    /**
     * Created lazily and scoped to this activity; readNavigationData is its first use during
     * onCreate.
     */
    private val viewModel: RecordingInstructionViewModel by lazy {
        ViewModelProvider(this)[RecordingInstructionViewModel::class.java]
    }
    private lateinit var binding: ActivityOmronCompleteRecordingInstructionBinding

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton
    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    private var connectedDeviceInfo: ConnectedDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOmronCompleteRecordingInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Activity-scoped and read only by bindContent for the manual link, so it has to be
        // assigned before observeDevice registers the observer that triggers binding.
        connectedDeviceInfo = ViewModelProvider(this)[ConnectedDeviceInfo::class.java]

        // Navigation data is set here before the observer is registered because bindContent and
        // startRecording both read viewModel.navigationData().
        readNavigationData()
        observeDevice()
    }

    override fun onResume() {
        super.onResume()
        // Re-enables Next when the user comes back, since startRecording disables it before
        // launching so that repeated taps cannot open several recording screens.
        binding.btnNext.isEnabled = true
    }

    override fun onDestroy() {
        // The view model is reset before super.onDestroy so its state is cleared while the
        // activity still owns it.
        viewModel.reset()
        super.onDestroy()
    }

    private fun observeDevice() {
        // Each emission rebinds everything; setOnClickListener and the adapter assignment replace
        // the earlier ones rather than stacking them.
        viewModel.ekgDevice().observe(this, Observer { ekgConfigDevice ->
            // Set up binding.
            onDeviceChanged(ekgConfigDevice)
        })
    }

    private fun onDeviceChanged(ekgConfigDevice: EKGConfigDevice) {
        bindToolbar(ekgConfigDevice)
        bindContent(ekgConfigDevice)
    }

    private fun bindToolbar(ekgConfigDevice: EKGConfigDevice) {
        val toolbar = binding.toolbar
        setupToolbar(toolbar.toolbar, true)
        // The title changes only when the name has display text; otherwise the previous title
        // stays.
        ekgConfigDevice.name.toDisplayText()?.let { setToolbarTitleText(it) }
        setupActionButton(text = getString(R.string.def_cancel)) {
            // CLEAR_TOP brings back an existing HomeActivity in the task, and finish then removes
            // this screen as well.
            launchActivity<HomeActivity> {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            finish()
        }
    }

    private fun bindContent(ekgConfigDevice: EKGConfigDevice) {
        val manualLink = connectedDeviceInfo?.manualLink()

        // The disclaimer is bound only when the feature is enabled, a manual link exists and the
        // disclaimer message has display text. Otherwise tvDisclaimer is left untouched.
        if (viewModel.isDisclaimerEnabled() && !manualLink.isNullOrEmpty() && ekgConfigDevice.disclaimerMessage.toDisplayText() != null) {
            binding.tvDisclaimer.resetView()
            // buildDisclaimerSpan asserts that disclaimerMessage has display text, which relies on
            // the check above.
            binding.tvDisclaimer.text = buildDisclaimerSpan(ekgConfigDevice, manualLink)
            binding.tvDisclaimer.movementMethod = LinkMovementMethod.getInstance()
            // LinkMovementMethod highlights a pressed span with highlightColor, so a transparent
            // colour avoids a coloured flash when the manual link is tapped.
            binding.tvDisclaimer.highlightColor = Color.TRANSPARENT
        }

        binding.tvInstructionsNote.resetView()
        binding.tvInstructionsNote.text = ekgConfigDevice.instructionsNote.toDisplayText()

        // For the other navigation types, introductionMessage is used as a format string with
        // displayName as its argument; a missing message becomes "" and formats to an empty intro.
        val introMessage = when (viewModel.navigationData().navigationType()) {
            // Device is already connected.
            7 -> ekgConfigDevice.deviceAlreadyConnectedMessage.toDisplayText() ?: ""
            else -> String.format(ekgConfigDevice.introductionMessage.toDisplayText() ?: "", ekgConfigDevice.displayName)
        }
        binding.tvIntroMessage.text = introMessage

        ImageBinder.bindImage(binding.ivDevice, ekgConfigDevice.image)

        binding.rvIntroMessages.adapter = IntroductionMessageAdapter(ekgConfigDevice.introductionMessages)
        binding.rvIntroMessages.isFocusable = false

        // The video-help link gets a play icon and small padding, while the do's-and-don'ts link
        // below has no icon and zero padding.
        ViewUtils.setupLinkText(binding.tvHowToRecordEkg, getColor(R.color.def_primary), getDrawable(R.drawable.play), getString(R.string.link_record_ekg), resources.getDimension(R.dimen.padding_small).toInt())
        binding.tvHowToRecordEkg.setOnClickListener { openVideoHelp(it) }

        ViewUtils.setupLinkText(binding.tvDoDontOfEkgRecording, getColor(R.color.def_primary), null, getString(R.string.def_do_dont_of_ekg_recording), resources.getDimension(R.dimen.def_0dp).toInt())
        binding.tvDoDontOfEkgRecording.setOnClickListener { openEkgInstructions(it) }

        binding.btnNext.setOnClickListener {
            startRecording(ekgConfigDevice, it)
        }
    }

    // =============================================================
    // Button Click - Related Start.
    // =============================================================

    private fun openVideoHelp(view: View) {
        launchActivity<VideoListingActivity> {
            putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_EKG")
        }
    }

    private fun openEkgInstructions(view: View) {
        // Receives the same video-view extra that openVideoHelp sends to VideoListingActivity.
        launchActivity<EKGInstructionActivity> {
            putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_EKG")
        }
    }

    private fun startRecording(ekgDevice: EKGConfigDevice, view: View) {
        // While a transfer is running, only a dialog is shown and btnNext stays enabled, so the
        // user can try again later.
        if (viewModel.isReadingTransferInProgress()) {
            showTransferWaitDialog()
        } else {
            binding.btnNext.isEnabled = false

            launchActivity<EKGDeviceRecordingIntroductionActivity> {
                // The device is written into the navigation data before putExtra, so the parcelled
                // extra already carries the selected device.
                viewModel.navigationData().updateEkgDevice(ekgDevice)
                putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData())
            }
        }
    }

    private fun showTransferWaitDialog() {
        showDialogWithOk(message = getString(R.string.def_readings_transfer_wait), positiveButtonMessage = getString(R.string.def_ok))
    }

    // =============================================================
    // Button Click - Related End.
    // =============================================================

    private fun buildDisclaimerSpan(ekgConfigDevice: EKGConfigDevice, manualLink: String): SpannableStringBuilder {
        // Throws if the disclaimer has no display text, which is why callers must check that
        // first.
        val disclaimerMessage = ekgConfigDevice.disclaimerMessage.toDisplayText()!!
        val disclaimerMessageLength = disclaimerMessage.length
        val manualMessage = getString(R.string.help_instruction_manual)
        val manualMessageLength = manualMessage.length
        val message = "$disclaimerMessage $manualMessage"
        val spannable = SpannableStringBuilder(message)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                this@IxdadexCompleteRecordingInstructionActivity.openUrl(manualLink)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                // Underline and primary colour are applied on top of the default link styling that
                // super sets.
                ds.color = getColor(R.color.def_primary)
            }
        }

        // The link covers only the manual text after the joining space. For example, a
        // 20-character disclaimer and an 18-character manual label build a 39-character message,
        // giving the span [21, 39). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the span.
        spannable.setSpan(clickableSpan, disclaimerMessageLength.plus(1), disclaimerMessageLength.plus(manualMessageLength).plus(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), disclaimerMessageLength.plus(1), disclaimerMessageLength.plus(manualMessageLength).plus(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    // =============================================================
    // Read Intent Related Start.
    // =============================================================

    private fun readNavigationData() {
        intent.let {
            // API 33 and above uses the typed getter. Older versions use the untyped getter with a
            // safe cast, so an extra of the wrong type becomes null.
            val navigationData = if (isTIRAMISUAndAbove()) {
                intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
            }
            // A missing or unreadable extra falls back to a default NavigationData, so
            // navigationData() is always set before the device is loaded.
            viewModel.setNavigationData(navigationData ?: NavigationData())
            viewModel.loadEkgDevice()
        }
    }

    // =============================================================
    // Read Intent Related End.
    // =============================================================
}
