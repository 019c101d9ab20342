/*
 * Shows one EKG recording passed in through the launching intent. onCreate reads the recording,
 * binds it to the chart, summary, heart-rate text and status colour, then builds the toolbar and
 * the click handlers, in that order. The enhanced and inverted flags start from the recording's
 * stored values and are flipped by the two toggle labels. Each flip redraws its label, writes the
 * flag back onto the recording, clears its synced mark and saves it through the view model. The
 * chart is also updated when there is something to update. Leaving with back returns the
 * recording's UUID to the caller and schedules a sync.
 */
package com.elvodor.foresight.modules.views.ekg.readingdetails

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.ecg.mapper.EkgReportHelper
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.ekgchart.EKGChartView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * A class is extends from BaseActivity to implement EKG reading details process operation.
 * This class used to handle EKG Graph View and data.
 */

class EKGReadingDetailsActivity : BaseActivity() {

    /**
     * Recording time taken from the recording. It stays 0 when there is none, and initToolbar then
     * keeps the default title.
     */
    private var recordedAt: Long = 0
    /**
     * Recording from the intent extra. It is null when the extra is missing, and binding, saving
     * and the back result all skip their work in that case.
     */
    private var recording: EKGRecording? = null
    /**
     * Screen copy of the enhance state. bindRecording sets it from the filter type, toggleEnhance
     * flips it, and saveEnhanced writes it back as filter type 1 or 2.
     */
    private var enhanced = false
    /**
     * Screen copy of the evaluation result's inverted flag, kept in step with the invert label and
     * the chart.
     */
    private var inverted = false
    private lateinit var ekgReadingDetailsViewModel: EKGReadingDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ekg_reading_details)
        ekgReadingDetailsViewModel = ViewModelProvider(this).get(EKGReadingDetailsViewModel::class.java)
        // Order matters: bindRecording needs the recording loaded here, and initToolbar needs the
        // recordedAt value that bindRecording sets.
        loadRecording()
        bindRecording()
        initToolbar()
        setupClickListeners()
    }

    /**
     * Method to load recording.
     */
    private fun loadRecording() {
        // Null if the intent carries no recording under this key; every later use checks for that.
        recording = intent.getParcelableExtra("EXTRA_EKG_RECORDING")
    }

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    /**
     * Binds the loaded recording to the graph and result views.
     * */
    private fun bindRecording() {
        // With no recording this block is skipped, so both flags keep their false defaults and
        // both labels render as OFF.
        recording?.let { mRecording ->
            mRecording.recordedAt?.let {
                recordedAt = it
            }
            // A missing config or filter type leaves enhanced false; any filter type other than 1
            // does the same.
            mRecording.config?.let {
                it.filterType?.let { filterType ->
                    // Filter type 1 marks an enhanced recording
                    enhanced = filterType == 1
                }
            }
            // The chart is given the whole recording, not only the samples, before any toggle
            // state is applied to it.
            findViewById<EKGChartView>(ViewIds.ekgcv_reading_graph).setData(mRecording)
            mRecording.evaluationResult?.let { result ->
                result.isInverted?.let { isInvert -> inverted = isInvert }
                // The info line is hidden when there is no result text, and otherwise filled with
                // the report helper's summary of the recording.
                if (result.kaiResult.isNullOrEmpty()) {
                    findViewById<AppCompatTextView>(ViewIds.tv_reading_info).hide()
                } else {
                    findViewById<AppCompatTextView>(ViewIds.tv_reading_info).apply {
                        text =
                            EkgReportHelper.getEvaluationSummary(mRecording)
                        show()
                    }
                }

                // The heart-rate text is built by the data manager and reached through the view
                // model.
                findViewById<TextView>(ViewIds.tv_bpm_value).text =
                    ekgReadingDetailsViewModel.describeRecording(mRecording)

                // resultColor is treated as a colour resource id and resolved against the
                // application context; a null leaves the background unchanged.
                result.resultColor?.let {
                    findViewById<LinearLayoutCompat>(ViewIds.ll_bp_status).setBackgroundColor(
                        ContextCompat.getColor(ForesightApplication.instance, it)
                    )
                }
            }
        }
        // These run after binding so the labels match the loaded flags, or show OFF for both when
        // nothing was loaded.
        updateEnhanceLabel(enhanced)
        updateInvertLabel(inverted)
    }

    private fun setupClickListeners() {
        // The more label is upper-cased through the shared case helper, not taken as written in
        // the string resource.
        findViewById<AppCompatTextView>(ViewIds.tv_more).text = applyCaseFormat(
            resources.getString(R.string.help_faq_more), "ALL_CAPS"
        )
        // Tapping the status block logs an action and opens the findings list screen.
        findViewById<LinearLayoutCompat>(ViewIds.ll_bp_status).setOnClickListener {
            AnalyticsTracker
                .trackScreenAction("EKG_READING_GRAPH_SCREEN", "EKG_GRAPH_INFORMATION_ACTION")
            launchActivity<EKGReadingDetailsInfoActivity>()
        }
        // More and less act as a pair: more hides itself and shows the extra section, and less
        // reverses that.
        findViewById<AppCompatTextView>(ViewIds.tv_less).setOnClickListener {
            AnalyticsTracker
                .trackScreenAction("EKG_READING_GRAPH_SCREEN", "EKG_GRAPH_LESS_ACTION")

            findViewById<AppCompatTextView>(ViewIds.tv_more).show()
            findViewById<RelativeLayout>(ViewIds.rl_less_section).hide()
        }
        findViewById<AppCompatTextView>(ViewIds.tv_more).setOnClickListener {
            AnalyticsTracker
                .trackScreenAction("EKG_READING_GRAPH_SCREEN", "EKG_GRAPH_MORE_ACTION")
            findViewById<AppCompatTextView>(ViewIds.tv_more).hide()
            findViewById<RelativeLayout>(ViewIds.rl_less_section).show()
        }
        // The toggle runs first so that saveEnhanced writes the new value, not the old one.
        findViewById<AppCompatTextView>(ViewIds.tv_enhance).setOnClickListener {
            toggleEnhance()
            saveEnhanced()
        }
        findViewById<AppCompatTextView>(ViewIds.tv_invert).setOnClickListener {
            toggleInvert()
            saveInverted()
        }
    }

    /**
     * Saves the enhance flag as filter type 1 when on and 2 when off, which bindRecording reads
     * back as enhanced only for 1. The chart changes only when the recording has a config. The
     * recording is marked unsynced and saved whenever it exists.
     */
    private fun saveEnhanced() {
        recording?.let { ekgRecording ->
            ekgRecording.config?.let { ekgConfiguration ->
                findViewById<EKGChartView>(ViewIds.ekgcv_reading_graph).setEnhanced(enhanced)
                ekgConfiguration.filterType = if (enhanced) {
                    1
                } else {
                    2
                }
            }
            ekgRecording.isSynced = false
            saveRecording(ekgRecording)
        }
    }

    /**
     * The title becomes the formatted recording time only when recordedAt is positive and
     * formatting returns a non-null string. Otherwise the toolbar keeps its default title.
     */
    private fun initToolbar() {
        setupToolbar(findViewById(ViewIds.toolbar), true)
        if (recordedAt > 0L) {
            val formattedDate = ekgReadingDetailsViewModel.formatRecordedAt(recordedAt, recording?.timeZone)
            if (formattedDate != null) {
                this@EKGReadingDetailsActivity.setToolbarTitle(formattedDate)
                // The date title is sized in pixels from the medium text dimension.
                findViewById<TextView>(ViewIds.tv_toolbar_title)
                    .setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_medium)
                    )
            }
        }
    }

    /**
     * Flips the flag, redraws the label and logs an ON or OFF action. It does not touch the chart
     * or storage; saveEnhanced does that next.
     */
    private fun toggleEnhance() {
        enhanced = !enhanced
        updateEnhanceLabel(enhanced)
        AnalyticsTracker.trackScreenAction(
            "EKG_READING_GRAPH_SCREEN",
            if (enhanced) "EKG_GRAPH_ENHANCE_ON_ACTION" else "EKG_GRAPH_ENHANCE_OFF_ACTION"
        )
    }

    /**
     * Same steps as toggleEnhance for the inverted flag; saveInverted applies it to the chart and
     * storage.
     */
    private fun toggleInvert() {
        inverted = !inverted
        updateInvertLabel(inverted)
        AnalyticsTracker.trackScreenAction(
            "EKG_READING_GRAPH_SCREEN",
            if (inverted) "EKG_GRAPH_INVERT_ON_ACTION" else "EKG_GRAPH_INVERT_OFF_ACTION"
        )
    }

    /**
     * Stores the flag on the evaluation result and saves only when the recording has one. The
     * chart is toggled in every case.
     */
    private fun saveInverted() {
        recording?.let { ekgRecording ->
            ekgRecording.evaluationResult?.let {
                it.isInverted = inverted
                ekgRecording.isSynced = false
                saveRecording(ekgRecording)
            }
        }
        findViewById<EKGChartView>(ViewIds.ekgcv_reading_graph).setToggle(inverted)
    }

    private fun saveRecording(recording: EKGRecording) {
        ekgReadingDetailsViewModel.saveRecording(recording)
    }

    /**
     * Result code 2 with the recording UUID, plus a scheduled sync, happen only when a recording
     * is loaded; the screen finishes either way.
     */
    override fun onBackPressed() {
        AnalyticsTracker
            .trackScreenAction("EKG_READING_GRAPH_SCREEN", "EKG_FULL_GRAPH_VIEW_CANCEL_ACTION")
        recording?.let { mRecording ->
            setResult(2, Intent().apply {
                putExtra("EXTRA_EKG_UUID", mRecording.uuid)
            })
            ekgReadingDetailsViewModel.scheduleSync()
        }
        finish()
    }

    // The span offsets bold the ON/OFF suffix after the label
    private fun updateEnhanceLabel(isOn: Boolean) {
        if (isOn) {
            // Example: with a label of 7 characters and ON, the text is 10 characters long, so the
            // bold span runs from index 8 to 10 and covers only ON.
            val strBuilder =
                getString(R.string.ekg_result_detail_enhance_label) + " " + getString(R.string.def_on).uppercase(
                    Locale.ROOT
                )
            val spannableStr = SpannableStringBuilder(
                strBuilder
            )
            // The suffix starts after the label and its space, and runs to the end of the string.
            spannableStr.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(R.string.ekg_result_detail_enhance_label).length + 1,
                strBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<AppCompatTextView>(ViewIds.tv_enhance).text = spannableStr
            // The on image goes in the top drawable slot. The other three slots take ids from
            // integer resources.
            findViewById<AppCompatTextView>(ViewIds.tv_enhance).setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_start),
                R.mipmap.ekg_on_toggle_btn,
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        } else {
            // Same layout as the ON branch, with the OFF text and the off toggle image.
            val strBuilder =
                getString(R.string.ekg_result_detail_enhance_label) + " " + getString(R.string.def_off).uppercase(
                    Locale.ROOT
                )
            val spannableStr = SpannableStringBuilder(
                strBuilder
            )
            spannableStr.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(R.string.ekg_result_detail_enhance_label).length + 1,
                strBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<AppCompatTextView>(ViewIds.tv_enhance).text = spannableStr
            findViewById<AppCompatTextView>(ViewIds.tv_enhance).setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_start),
                R.mipmap.ekg_off_toggle_btn,
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        }
    }

    /**
     * Mirrors updateEnhanceLabel for the invert toggle, using its own label string and full-screen
     * on/off images but the same three bound resources. The bold span again starts one past the
     * label length.
     */
    private fun updateInvertLabel(isOn: Boolean) {
        if (isOn) {
            val strBuilder =
                getString(R.string.ekg_result_detail_invert_label) + " " + getString(R.string.def_on).uppercase(
                    Locale.ROOT
                )
            val spannableStr = SpannableStringBuilder(
                strBuilder
            )
            // Same rule for the invert label: the suffix runs from after the label and its space
            // to the end of the string.
            spannableStr.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(R.string.ekg_result_detail_invert_label).length + 1,
                strBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<AppCompatTextView>(ViewIds.tv_invert)?.text = spannableStr
            findViewById<AppCompatTextView>(ViewIds.tv_invert).setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_start),
                R.mipmap.ekg_full_screen_on_ic,
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        } else {
            val strBuilder =
                getString(R.string.ekg_result_detail_invert_label) + " " + getString(R.string.def_off).uppercase(
                    Locale.ROOT
                )
            val spannableStr = SpannableStringBuilder(
                strBuilder
            )
            spannableStr.setSpan(
                StyleSpan(Typeface.BOLD),
                getString(R.string.ekg_result_detail_invert_label).length + 1,
                strBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            findViewById<AppCompatTextView>(ViewIds.tv_invert).text = spannableStr
            findViewById<AppCompatTextView>(ViewIds.tv_invert).setCompoundDrawablesWithIntrinsicBounds(
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_start),
                R.mipmap.ekg_full_screen_off_ic,
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_end),
                resources.getInteger(R.integer.ekg_enhance_intrinsic_bounds_bottom)
            )
        }
    }
}
