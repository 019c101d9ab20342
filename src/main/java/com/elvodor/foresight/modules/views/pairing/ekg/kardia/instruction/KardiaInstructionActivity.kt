/*
 * Shows the introduction screen for an EKG device that arrives as a parcelable under
 * "EXTRA_DEVICE". onCreate stores that device in the view model, then builds the toolbar and the
 * instruction content from it, so both setup steps depend on that order. The toolbar's cancel
 * action returns to HomeActivity. A link opens the EKG video listing, and the proceed button hands
 * the same device to EKGRecordingActivity. Analytics events for cancel and the video link carry
 * device identifiers only when a device is present.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.kardia.instruction

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import ekg.parser.model.EKGConfigDevice
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.startActivity
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.ekg.recording.EKGRecordingActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity
import com.elvodor.omronconnect.R

class KardiaInstructionActivity :
    BaseActivity() {

    /**
     * Created lazily on first access, after the activity is attached, and the provider returns the
     * same instance across configuration changes of this activity.
     */
    private val kardiaInstructionViewModel: KardiaInstructionViewModel by lazy {
        ViewModelProvider(this).get(KardiaInstructionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_kardia_instruction)
        // The device is stored only when the extra is present; otherwise the lateinit field stays
        // unset and hasDevice() reports false.
        intent.getParcelableExtra<EKGConfigDevice>("EXTRA_DEVICE")?.let {
            kardiaInstructionViewModel.kardiaConfigDevice = it
        }

        setupToolbarAndCancel()
        setupInstructions()
    }

    override fun getActionButton() = findViewById<AppCompatButton>(ViewIds.toolbar_button)
    override fun getTitleView() = findViewById<TextView>(ViewIds.tv_toolbar_title)

    private fun setupToolbarAndCancel() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true)
        // Guarded because reading an uninitialised lateinit property throws; without a device the
        // toolbar keeps its default title.
        if (kardiaInstructionViewModel.hasDevice()) {
            // If the localized lookup yields null, the title is left unchanged.
            kardiaInstructionViewModel.kardiaConfigDevice.name.getLocalizedString()?.let(this::setToolbarTitle)
        }

        setupActionButton(
            text = getString(R.string.def_cancel),
            listener = {
                if (kardiaInstructionViewModel.hasDevice()) {
                    AnalyticsTracker.trackScreenAction(
                        screenName = "EKG_DEVICE_INTRO_SCREEN",
                        actionName = "EKG_DEVICE_INTRO_CANCEL_ACTION",
                        dataMap = AnalyticsTracker.identifierProperties(kardiaInstructionViewModel.kardiaConfigDevice)
                    )
                }
                startActivity<HomeActivity> {
                    // CLEAR_TOP removes the activities above an existing HomeActivity rather than
                    // stacking a new one, and finish() then closes this screen as well.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                finish()
            }
        )
    }

    private fun setupInstructions() {
        // Reads the device without the hasDevice() guard, so this requires onCreate to have
        // received EXTRA_DEVICE. The localized intro text is used as a format pattern with
        // displayName as its argument, and a null lookup leaves the title empty.
        kardiaInstructionViewModel.kardiaConfigDevice.let { device ->
            findViewById<AppCompatTextView>(ViewIds.actv_kardia_instruction_title).text = device.introductionMessage
                .getLocalizedString()
                ?.format(device.displayName)

            findViewById<AppCompatImageView>(ViewIds.activ_kardia).setImageFromResourceName(device.image)

            // Uses OR on the existing paint flags so the underline is added without clearing flags
            // already set.
            findViewById<AppCompatTextView>(ViewIds.actv_how_to_record_ekg)?.run {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            findViewById<AppCompatTextView>(ViewIds.actv_how_to_record_ekg)?.setOnClickListener {
                if (kardiaInstructionViewModel.hasDevice()) {
                    AnalyticsTracker.trackScreenAction(
                        screenName = "EKG_DEVICE_INTRO_SCREEN",
                        actionName = "HOW_TO_RECORD_EKG_ACTION",
                        dataMap = AnalyticsTracker.identifierProperties(kardiaInstructionViewModel.kardiaConfigDevice)
                    )
                }
                // The block configures the outgoing intent, and VideoViewIntentInitializer adds
                // the EKG video-type extra to it.
                startActivity<VideoListingActivity> {
                    VideoViewIntentInitializer(this)
                }
            }

            findViewById<RecyclerView>(ViewIds.rv_kardia_instruction).run {
                adapter = KardiaInstructionAdapter(device.getIntroductionMessages())
                isFocusable = false
            }

            findViewById<AppCompatButton>(ViewIds.acb_proceed).setOnClickListener {
                // Unlike the cancel and video events, this one sends no device identifier
                // properties.
                AnalyticsTracker.trackScreenAction(screenName = "EKG_DEVICE_INTRO_SCREEN", actionName = "START_EKG_RECORDING_ACTION")
                startActivity<EKGRecordingActivity> {
                    // The device is forwarded under the same key this screen read it from.
                    putExtra("EXTRA_DEVICE", device)
                }
            }
        }
    }
}
