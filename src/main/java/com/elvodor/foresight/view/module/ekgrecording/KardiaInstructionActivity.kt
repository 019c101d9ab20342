/*
 * Shows an introduction screen for an EKG device before recording starts. The navigation data
 * arriving in the intent goes to the view model, which supplies the device whose name,
 * introduction text, image and message list fill the layout. The toolbar cancel button returns to
 * the home screen. The "how to record" link opens the EKG video listing. The start button forwards
 * the same navigation data to the recording screen. The view binding is usable only between
 * onCreate and onDestroy.
 */
package com.elvodor.foresight.view.module.ekgrecording

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import bg.IntroductionMessagesAdapter
import bg.KardiaInstructionViewModel
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.EKGRecordingActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.videolisting.VideoListingActivity
import com.elvodor.omronconnect.R
import jd.AppUtils
import nb.ActivityKardiaInstructionBinding
import od.load
import pb.NavigationData
import app.analytics.AnalyticsTracker

class KardiaInstructionActivity : BaseActivity() {

    /**
     * Set to null in onDestroy so views are not held after destruction. Because getBinding asserts
     * non-null, any access after that throws.
     */
    private var binding: ActivityKardiaInstructionBinding? = null

    private val getBinding: ActivityKardiaInstructionBinding
        get() = binding!!

    private val viewModel: KardiaInstructionViewModel by lazy {
        ViewModelProvider(this).get(KardiaInstructionViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKardiaInstructionBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // The typed getParcelableExtra overload exists only from API 33. Older versions use the
        // deprecated untyped call with a safe cast, so an extra of the wrong type becomes null
        // instead of throwing.
        val navigationData = if (AppUtils.isTiramisuOrAbove()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }
        // A missing extra falls back to an empty NavigationData, so the view model always holds
        // one to forward when recording starts.
        viewModel.setNavigationData(navigationData ?: NavigationData())

        // A device is set only when the navigation data carries one; the hasDevice checks below
        // depend on this.
        viewModel.navigationData.getSelectedDevice()?.let { viewModel.setDevice(it) }

        initToolbar()
        // This must run after setDevice above, because it reads viewModel.device to fill the
        // views.
        bindDeviceIntro()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = getBinding.toolbar.toolbar
        setupToolbar(toolbar, true)
        if (viewModel.hasDevice()) {
            // The title is replaced only when the name resolves to text; otherwise the default
            // title stays.
            AppUtils.resolveText(viewModel.device.name)?.also { setToolbarTitleText(it) }
        }
        setupToolbarButton(
            rightText = getString(R.string.def_cancel)
        ) {
            if (viewModel.hasDevice()) {
                AnalyticsTracker.trackEvent(
                    "EKG_DEVICE_INTRO_SCREEN",
                    "EKG_DEVICE_INTRO_CANCEL_ACTION",
                    AnalyticsTracker.deviceLabel(viewModel.device)
                )
            }
            // Clearing the top of the stack and then finishing removes this intro screen along
            // with anything above home.
            launchActivity<HomeActivity> {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            finish()
        }
    }

    private fun bindDeviceIntro() {
        val device = viewModel.device
        // The resolved introduction message is a format string that receives displayName. If it
        // does not resolve, the text is set to null.
        getBinding.introText.text =
            AppUtils.resolveText(device.introductionMessage)
                ?.let { String.format(it, device.displayName) }
        getBinding.activKardia.load(device.image)
        // OR-ing keeps the existing paint flags and adds only the underline.
        getBinding.howToRecord.paintFlags = getBinding.howToRecord.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        getBinding.howToRecord.setOnClickListener {
            if (viewModel.hasDevice()) {
                AnalyticsTracker.trackEvent(
                    "EKG_DEVICE_INTRO_SCREEN",
                    "HOW_TO_RECORD_EKG_ACTION",
                    AnalyticsTracker.deviceLabel(viewModel.device)
                )
            }
            launchActivity<VideoListingActivity> {
                putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_EKG")
            }
        }
        getBinding.introList.adapter = IntroductionMessagesAdapter(
            device.introductionMessages
        )
        getBinding.introList.isFocusable = false
        getBinding.startRecordingButton.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "EKG_DEVICE_INTRO_SCREEN",
                "START_EKG_RECORDING_ACTION"
            )
            // Passes the same navigation data this screen received, so the recording screen sees
            // the same selected device.
            launchActivity<EKGRecordingActivity> {
                putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData)
            }
        }
    }

    override fun getToolbarButton(): AppCompatButton = getBinding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView = getBinding.toolbar.tvToolbarTitle

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy so the binding stays usable for as long as the base class
        // runs its teardown.
        binding = null
    }
}
