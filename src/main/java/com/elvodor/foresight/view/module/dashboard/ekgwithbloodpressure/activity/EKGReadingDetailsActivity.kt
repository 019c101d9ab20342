/*
 * Shows one EKG recording passed in through the launching intent, with its reading info, result
 * text, result colour and enhance/invert toggles. onCreate must run its steps in order: the
 * recording is read first, then bound (which also fills recordedAtMillis, isEnhanced and
 * isInverted), and only then are the toolbar title and click listeners set up from that state. The
 * enhance and invert buttons flip a local flag, relabel the button and, where the recording allows
 * it, write the change into the recording, mark it unsynced and save it through the view model. On
 * back, the recording's uuid is returned to the caller before the activity finishes.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.ekg.EKGRecording
import com.elvodor.foresight.view.base.BaseActivity
import ec.EKGRecordingMapper
import if_.EKGReadingDetailsViewModel
import java.util.Locale
import jd.AppUtils
import nb.ActivityEkgReadingDetailsBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import app.analytics.AnalyticsTracker

class EKGReadingDetailsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use; getToolbarTitleView reads it, so that override
     * must not be called before inflation.
     */
    private lateinit var binding: ActivityEkgReadingDetailsBinding
    private lateinit var ekgReadingDetailsViewModel: EKGReadingDetailsViewModel
    /**
     * Stays null if the intent has no usable extra; every later step then falls back to its null
     * branch.
     */
    private var ekgRecording: EKGRecording? = null
    /**
     * Mirrors config.filterType, where 1 means on. It is flipped locally by the button before it
     * is persisted.
     */
    private var isEnhanced = false
    private var isInverted = false
    /**
     * Stays 0 when the recording has no recordedAt, and 0 makes setupToolbarTitle keep the default
     * title.
     */
    private var recordedAtMillis: Long = 0L
    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEkgReadingDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ekgReadingDetailsViewModel = ViewModelProvider(this)[EKGReadingDetailsViewModel::class.java]

        readRecordingFromIntent()
        bindRecording()
        setupToolbarTitle()
        setupClickListeners()
    }

    private fun readRecordingFromIntent() {
        // On API 33 and later the typed overload is used. Older versions use the deprecated
        // untyped call plus a safe cast, so an extra of another Parcelable type yields null
        // instead of throwing.
        ekgRecording = if (AppUtils.isAtLeastTiramisu()) {
            intent.getParcelableExtra(
                "EXTRA_EKG_RECORDING",
                EKGRecording::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_EKG_RECORDING") as? EKGRecording
        }
    }

    private fun bindRecording() {
        ekgRecording?.let { recording ->
            recording.recordedAt?.let { recordedAtMillis = it.toLong() }
            // Any value other than 1 leaves the flag false. For example, filterType 2 gives false,
            // and a null config or filterType leaves the default false.
            recording.config?.filterType?.let { isEnhanced = it.toInt() == 1 }
            binding.id.setData(recording)

            recording.evaluationResult?.let { result ->
                result.isInverted?.let { isInverted = it }
                // The info line is shown only when kaiResult has text. Both null and empty hide
                // it.
                if (!result.kaiResult.isNullOrEmpty()) {
                    val info = EKGRecordingMapper.formatReadingInfo(recording)
                    binding.tvReadingInfo.apply {
                        text = info
                        contentDescription = info
                    }
                    ViewUtils2.show(binding.tvReadingInfo)
                } else {
                    ViewUtils2.hide(binding.tvReadingInfo)
                }
                binding.tvReadingResult.text = ekgReadingDetailsViewModel.getResultText(recording)
                // resultColor is used as a colour resource id, resolved against the application
                // context. When it is null, the button keeps its layout colour.
                result.resultColor?.let { binding.infoButton.setBackgroundColor(ContextCompat.getColor(ForesightApplication.instance, it.toInt())) }
            }
        }
        // These run even when there is no recording, so both buttons always start with an OFF
        // label in that case.
        updateEnhanceButton(isEnhanced)
        updateInvertButton(isInverted)
    }

    private fun setupToolbarTitle() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, showBackButton = true)
        // Both a zero timestamp and a null result from formatRecordingDate leave the title and its
        // size unchanged.
        if (recordedAtMillis > 0L) {
            ekgReadingDetailsViewModel.formatRecordingDate(
                recordedAtMillis,
                ekgRecording?.timeZone
            )?.let {
                setToolbarTitleText(it)
                binding.toolbar.tvToolbarTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(com.elvodor.omronconnect.R.dimen.text_medium)
                )
            }
        }
    }

    private fun setupClickListeners() {
        // The "more" label is set here, before the listeners, so it is already transformed when
        // first shown.
        binding.tvMore.text = AppUtils.applyTextTransform(resources.getString(com.elvodor.omronconnect.R.string.help_faq_more), "ALL_CAPS")
        binding.infoButton.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "EKG_READING_GRAPH_SCREEN",
                "EKG_GRAPH_INFORMATION_ACTION"
            )
            activityResultLauncher
            val intent = Intent(
                this@EKGReadingDetailsActivity,
                EKGReadingDetailsInfoActivity::class.java
            )
            startActivity(intent, null)
        }

        // Less and more swap visibility: each hides itself (or its section) and shows the other,
        // so only one of tvMore and rlLessSection is visible at a time.
        binding.tvLess.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "EKG_READING_GRAPH_SCREEN",
                "EKG_GRAPH_LESS_ACTION"
            )
            ViewUtils2.show(binding.tvMore)
            ViewUtils2.hide(binding.rlLessSection)
        }

        binding.tvMore.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "EKG_READING_GRAPH_SCREEN",
                "EKG_GRAPH_MORE_ACTION"
            )
            ViewUtils2.hide(binding.tvMore)
            ViewUtils2.show(binding.rlLessSection)
        }

        binding.btnEnhance.setOnClickListener {
            // The indicator is hidden only in the completion callback, which saveEnhanceChange
            // also calls directly when there is no recording.
            showLoadingIndicator()
            toggleEnhance()
            saveEnhanceChange {
                hideLoadingIndicator()
            }
        }

        binding.btnInvert.setOnClickListener {
            // applyInvertChange hides the indicator on both its save and no-save paths.
            showLoadingIndicator()
            toggleInvert()
            applyInvertChange()
        }
    }

    /**
     * Builds "label + space + ON/OFF" and bolds only the suffix. The span starts at label length +
     * 1 to skip the space. With a 7-character label and "ON", the text is 10 characters long and
     * the span covers 8..10. The state icon is then set as the top compound drawable.
     */
    private fun updateEnhanceButton(isEnhanced: Boolean) {
        if (isEnhanced) {
            val plainString =
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_enhance_label) +
                        " " + getString(
                    com.elvodor.omronconnect.R.string.def_on
                ).uppercase(Locale.ROOT)
            // The on and off branches differ only in the suffix string and the drawable.
            val spannable = SpannableStringBuilder(plainString)
            // Bold the ON/OFF part that follows the label
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_enhance_label).length + 1,
                plainString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.btnEnhance.text = spannable
            binding.btnEnhance.contentDescription = spannable

            // The start, end and bottom slots take integer resources rather than drawables. Only
            // the top slot gets the state icon.
            binding.btnEnhance.setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_start),
                com.evdabex.alivecorkitlite.R.drawable.enhance_on,
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        } else {
            val plainString =
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_enhance_label) +
                        " " + getString(
                    com.elvodor.omronconnect.R.string.def_off
                ).uppercase(Locale.ROOT)
            val spannable = SpannableStringBuilder(plainString)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_enhance_label).length + 1,
                plainString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.btnEnhance.text = spannable
            binding.btnEnhance.contentDescription = spannable
            binding.btnEnhance.setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_start),
                com.evdabex.alivecorkitlite.R.drawable.enhance_off,
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        }
    }

    /**
     * Same layout as updateEnhanceButton, but with the invert label and icons. It also reuses the
     * enhance bound integers for its other drawable slots.
     */
    private fun updateInvertButton(isInverted: Boolean) {
        if (isInverted) {
            val plainString =
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_invert_label) +
                        " " + getString(com.elvodor.omronconnect.R.string.def_on)
                    .uppercase(Locale.ROOT)
            val spannable = SpannableStringBuilder(plainString)
            // Bold the ON/OFF part that follows the label
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_invert_label).length + 1,
                plainString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.btnInvert.text = spannable
            binding.btnInvert.contentDescription = spannable
            binding.btnInvert.setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_start),
                com.evdabex.alivecorkitlite.R.drawable.invert_on,
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        } else {
            val plainString =
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_invert_label) +
                        " " + getString(com.elvodor.omronconnect.R.string.def_off)
                    .uppercase(Locale.ROOT)
            val spannable = SpannableStringBuilder(plainString)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(com.elvodor.omronconnect.R.string.ekg_result_detail_invert_label).length + 1,
                plainString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.btnInvert.text = spannable
            binding.btnInvert.contentDescription = spannable
            binding.btnInvert.setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_start),
                com.evdabex.alivecorkitlite.R.drawable.invert_off,
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(com.elvodor.omronconnect.R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        }
    }

    /**
     * The result is set only when a recording exists; otherwise the activity finishes with no
     * result set. The caller's requestCode is echoed back, defaulting to 1 when the caller sent
     * none.
     */
    override fun onBackPressed() {
        AnalyticsTracker.trackEvent(
            "EKG_READING_GRAPH_SCREEN",
            "EKG_FULL_GRAPH_VIEW_CANCEL_ACTION"
        )
        ekgRecording?.let { recording ->
            val intent = Intent().apply {
                putExtra("EXTRA_EKG_UUID", recording.uuid)
                putExtra("requestCode", getIntent().getIntExtra("requestCode", 1))
            }
            setResult(2, intent)
            // The view model is told the screen is closing only on the path with a recording.
            ekgReadingDetailsViewModel.onScreenClosed()
        }
        finish()
    }

    /**
     * The let block returns whatever also returns. When the recording exists but has no
     * evaluationResult, it returns null, so the run branch also runs. In that case the flag
     * changes on screen but is not saved.
     */
    private fun applyInvertChange() {
        ekgRecording?.let { recording ->
            recording.evaluationResult?.also {
                it.isInverted = isInverted
                // Marking the recording unsynced before saving is what flags the inverted view for
                // a later sync.
                recording.synced = false
                // The toggle is reapplied only after the save completes, using the flag value
                // current at that moment.
                updateRecording(recording) {
                    hideLoadingIndicator()
                    binding.id.setToggle(isInverted)
                }
            }
        } ?: run {
            // Nothing to save: refresh the graph right away
            hideLoadingIndicator()
            binding.id.setToggle(isInverted)
        }
    }

    /**
     * The flag is flipped before the label update and the analytics event, so both reflect the new
     * state.
     */
    private fun toggleEnhance() {
        isEnhanced = !isEnhanced
        updateEnhanceButton(isEnhanced)
        AnalyticsTracker.trackEvent(
            "EKG_READING_GRAPH_SCREEN",
            if (isEnhanced) {
                "EKG_GRAPH_ENHANCE_ON_ACTION"
            } else {
                "EKG_GRAPH_ENHANCE_OFF_ACTION"
            }
        )
    }

    /**
     * Same order as toggleEnhance. Persisting the change is left to applyInvertChange.
     */
    private fun toggleInvert() {
        isInverted = !isInverted
        updateInvertButton(isInverted)
        AnalyticsTracker.trackEvent(
            "EKG_READING_GRAPH_SCREEN",
            if (isInverted) {
                "EKG_GRAPH_INVERT_ON_ACTION"
            } else {
                "EKG_GRAPH_INVERT_OFF_ACTION"
            }
        )
    }

    /**
     * This is the opposite mapping of bindRecording's read, writing 1 for on and 2 for off. A null
     * config skips setEnhanced and the filter write, but the recording is still marked unsynced
     * and saved. Only a null recording calls onComplete directly.
     */
    private fun saveEnhanceChange(onComplete: () -> Unit) {
        ekgRecording?.let { recording ->
            recording.config?.let { config ->
                binding.id.setEnhanced(isEnhanced)
                config.filterType =
                    if (isEnhanced) 1 else 2
            }
            recording.synced = false
            updateRecording(recording, onComplete)
        } ?: onComplete()
    }

    /**
     * onComplete is handed to the view model's save unchanged, so the loading indicator depends on
     * that save invoking the callback.
     */
    private fun updateRecording(recording: EKGRecording, onComplete: () -> Unit) {
        ekgReadingDetailsViewModel.saveRecording(recording, onComplete)
    }

}
