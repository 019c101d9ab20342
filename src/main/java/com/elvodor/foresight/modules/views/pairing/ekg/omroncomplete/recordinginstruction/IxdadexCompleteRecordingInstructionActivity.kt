/*
 * Shows recording instructions for one EKG device, chosen by an identifier passed in the intent,
 * and lets the user start a recording or cancel back home. onCreate starts observing the view
 * model's device LiveData and then asks it to select the device. Each delivered device sets up the
 * toolbar and binds the screen: an optional disclaimer with a manual link, the title, device
 * image, instruction list and buttons. Starting a recording is refused while a device transfer or
 * update runs; otherwise auto sync is stopped before the next screen opens.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.omroncomplete.recordinginstruction

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.DeviceImageLookup
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.help.usermanual.UserManualViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.ekg.videoview.EKGDeviceRecordingIntroductionActivity
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.omronconnect.R
import ekg.parser.model.EKGConfigDevice

class IxdadexCompleteRecordingInstructionActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this).get(RecordingInstructionViewModel::class.java) }
    private var userManualViewModel: UserManualViewModel? = null
    /**
     * bindDevice reads this to choose the title. LiveData delivers values only once the activity
     * is started, so onCreate has already set it by then.
     */
    private var fromEkgDeviceSelection: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ixdadex_complete_instructions)
        userManualViewModel = ViewModelProvider(this).get(UserManualViewModel::class.java)
        observeEkgDevice()
        intent?.let {
            val bundle = it.extras
            bundle?.let {
                if (intent.hasExtra("EXTRA_IS_FROM_EKG_DEVICE_SELECTION")) {
                    fromEkgDeviceSelection =
                        intent.getBooleanExtra("EXTRA_IS_FROM_EKG_DEVICE_SELECTION", false)
                }
                // Whenever the intent carries extras, the device identifier must be among them;
                // the !! throws if it is absent.
                val identifier: String = it.getString("EXTRA_DEVICE_IDENTIFIER")!!
                loadDevice(identifier)
            }
        }
    }

    override fun getActionButton(): AppCompatButton? = findViewById(ViewIds.toolbar_button)

    override fun getTitleView(): TextView? = findViewById(ViewIds.tv_toolbar_title)

    private fun observeEkgDevice() {
        // Each new device value rebuilds the toolbar and the whole screen, so selecting another
        // identifier re-binds everything.
        viewModel.getEkgDevice().observe(this, {
            setupDevice(it)
            bindDevice(it)
        })
    }

    private fun showTransferWaitDialog() {
        showDialog(msg = getString(R.string.def_readings_transfer_wait),
            rightButtonText = getString(R.string.def_ok))
    }

    private fun loadDevice(identifier: String) {
        viewModel.selectDevice(identifier)
    }

    private fun setupDevice(device: EKGConfigDevice) {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true)
        getLocalizedString(device.name)?.let { title: String ->
            setToolbarTitle(title)
        }
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the
        // task; this screen then finishes itself.
        setupActionButton(text = getString(R.string.def_cancel),
            listener = {
                val intent = Intent(this, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            })
    }

    private fun bindDevice(device: EKGConfigDevice) {
        val webUrl = userManualViewModel?.getIxdadexManualUrl()
        // The disclaimer appears only when there are no saved recordings outside the EU, a manual
        // URL exists and the device has a localized disclaimer; otherwise the view keeps its
        // layout visibility. buildDisclaimer relies on that last check for its !!.
        if (viewModel.shouldShowDisclaimer() && !webUrl.isNullOrEmpty() && getLocalizedString(device.getDisclaimerMessage()) != null) {
            val disclaimerTextView = findViewById<TextView>(ViewIds.tv_disclaimer_msg)
            disclaimerTextView.show()
            disclaimerTextView.text = buildDisclaimer(device, webUrl)
            // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight
            // keeps the link from being tinted while pressed.
            disclaimerTextView.movementMethod = LinkMovementMethod.getInstance()
            disclaimerTextView.highlightColor = Color.TRANSPARENT
        }

        // From device selection, the already-connected message is shown as is. Otherwise the
        // introduction message is a format string for the display name: "Connect your %s" with
        // "ABC" gives "Connect your ABC". Either case falls back to an empty title.
        val instructionTitle = if (fromEkgDeviceSelection) getLocalizedString(device.deviceAlreadyConnectedMessage)
                ?: ""
            else getLocalizedString(device.introductionMessage)?.let { String.format(it, device.displayName) } ?: ""

        val tvInstructionTitle: TextView = findViewById(ViewIds.tvInstructionTitle)
        tvInstructionTitle.text = instructionTitle

        // Image sources in order of precedence: the device's own image, then a lookup by
        // identifier, then a lookup by secondary identifier if the first two give nothing. With
        // none, the image view keeps what the layout set.
        var imageUrl: String? = ""
        if (device.image.isNotEmpty()) {
            imageUrl = device.image
        } else {
            device.identifier?.let {
                imageUrl = DeviceImageLookup.getImageUrlForIdentifier(it)
            }
        }
        if (imageUrl.isNullOrEmpty()) {
            device.secondaryIdentifier?.let {
                if (it.isNotEmpty()) {
                    imageUrl = DeviceImageLookup.getImageUrlForIdentifier(it)
                }
            }
        }
        if (!imageUrl.isNullOrEmpty()) {
            findViewById<AppCompatImageView>(ViewIds.iv_device).setImageFromResourceName(imageUrl)
        }

        val recyclerView: RecyclerView = findViewById(ViewIds.rvInstruction)
        recyclerView.adapter = InstructionAdapter(device.getIntroductionMessages())
        recyclerView.isFocusable = false

        val tvHowToRecording: TextView = findViewById(ViewIds.tv_how_to_record_ekg)
        // OR-ing the flag adds an underline while keeping the existing paint flags.
        tvHowToRecording.paintFlags = tvHowToRecording.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        tvHowToRecording.setOnClickListener {
            startActivity(Intent(this, VideoListingActivity::class.java).apply {
                putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_EKG")
            })
        }

        val btnBeginRecording: AppCompatButton = findViewById(ViewIds.btnBeginRecording)
        btnBeginRecording.setOnClickListener {
            // While a transfer or update is in progress, the tap only shows a wait dialog.
            if (viewModel.isDeviceTransferActive()) {
                showTransferWaitDialog()
                return@setOnClickListener
            }
            // Auto sync is stopped before the recording introduction screen opens; that screen
            // receives the whole device object as an extra.
            viewModel.stopAutoSync()

            val intent = Intent(
                this,
                EKGDeviceRecordingIntroductionActivity::class.java
            )
            intent.putExtra("EXTRA_DEVICE", device)
            startActivity(intent)
        }
    }

    private fun buildDisclaimer(
        device: EKGConfigDevice,
        webUrl: String
    ): SpannableStringBuilder {
        // The manual text is appended after a space so it forms the tail of the string that the
        // spans below style.
        val disclaimer = getLocalizedString(device.getDisclaimerMessage())!!.run {
            this +
                    " " +
                    getString(R.string.help_instruction_manual)
        }
        val spannableBuilder = SpannableStringBuilder(disclaimer)
        val instructionManual = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openUrl(this@IxdadexCompleteRecordingInstructionActivity, webUrl)
            }

            // super applies the default link styling; the colour is then replaced with the primary
            // colour, and the underline is kept.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = getColor(R.color.def_primary)
            }
        }
        // The link covers only the appended manual text at the end
        val helpIndexStart = disclaimer.length - getString(R.string.help_instruction_manual).length
        val helpIndexEnd = helpIndexStart + getString(R.string.help_instruction_manual).length
        spannableBuilder.setSpan(
            instructionManual,
            helpIndexStart,
            helpIndexEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            helpIndexStart,
            helpIndexEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableBuilder
    }
}
