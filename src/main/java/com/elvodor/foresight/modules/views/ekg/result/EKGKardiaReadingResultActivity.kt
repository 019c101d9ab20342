/*
 * Shows the outcome of one EKG recording passed in by Intent: the rhythm strip, a colored result
 * band, title and bpm text, an invert toggle, a footer of actions, and a dialog asking whether the
 * recording belongs to the current user. All state lives in EkgResultViewModel, which onCreate
 * fills with the recording before the layout binds to it, so the activity only reads from it and
 * forwards taps. Footer taps lead to sharing, a notes dialog, or a category screen whose result
 * makes the view model refresh its categories. Done syncs, enables cloud sync, returns to
 * HomeActivity and asks the dashboard to refresh.
 */
package com.elvodor.foresight.modules.views.ekg.result

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.evdabex.view.RhythmStripView
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.AddNotesConstant
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.ekg.readingdetails.EKGReadingDetailsInfoActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.AddNotesFragment
import com.elvodor.foresight.modules.views.symptomsandothercategories.SymptomsAndOtherCategoryActivity
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.omronconnect.R
import app.databinding.EkgResultBinding
import app.analytics.AnalyticsTracker
import app.options.MenuOptionManager

/**
 * Acting as the footer's listener means onFooterItemClick receives the type of each tapped footer
 * item.
 */
class EKGKardiaReadingResultActivity : EKGBaseResultActivity(), FooterItemAdapter.FooterItemClickListener {

    private lateinit var ekgKardiaReadingResultViewModel: EkgResultViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ekgKardiaReadingResultViewModel = ViewModelProvider(this).get(EkgResultViewModel::class.java)
        // A missing extra falls back to a default EKGRecording, so the screen still opens with an
        // empty recording.
        val ekgRecording =
            intent.getParcelableExtra<EKGRecording>("EKG_RECORDING_RESULT") ?: EKGRecording()
        ekgKardiaReadingResultViewModel.setEkgRecording(ekgRecording)
        // setEkgRecording runs first so the data-bound layout reads the real recording once the
        // view model is attached.
        DataBindingUtil.setContentView<EkgResultBinding>(this, R.layout.activity_ekgkardia_reading_result).apply {
            setViewModel(ekgKardiaReadingResultViewModel)
        }
        // The snapshot starts as soon as the recording is known and finishes in the background
        // while the rest of the screen is set up.
        ekgKardiaReadingResultViewModel.createImageFromEKGChartView(ekgRecording)
        val tvAlgorithmDescription = findViewById<AppCompatTextView>(R.id.actvAlgorithmDescription)
        tvAlgorithmDescription.movementMethod = ScrollingMovementMethod()
        setupListeners()
        bindRecording()
        setupFooter()
        // The guest dialog opens last, over a fully populated screen, and is shown as not
        // cancellable.
        showGuestUserDialog()
    }

    private fun setupListeners() {
        findViewById<AppCompatTextView>(R.id.actv_learn_more).apply {
            text = resources.getString(R.string.vital_sight_learn_more) + " >"
        }
        // Sync is started before leaving; if HomeActivity is already in the task, CLEAR_TOP drops
        // the activities above it, then the broadcast marks the refresh as coming from the EKG
        // result screen with tile value 103, and finish closes this screen.
        findViewById<AppCompatTextView>(R.id.actv_done).setOnClickListener {
            AnalyticsTracker.trackScreenAction(
                "EKG_RESULT_KARDIAMOBILE_SCREEN",
                "RESULT_EKG_DONE_ACTION"
            )
            ekgKardiaReadingResultViewModel.syncNow()
            ekgKardiaReadingResultViewModel.enableCloudSync()
            startActivity(Intent(this, HomeActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(
                    Intent(
                        "DASHBOARD_TILE_REFRESH_RECEIVER"
                    )
                        .putExtra("EXTRA_IS_EKG_RESULT_SCREEN", true)
                        .putExtra("EXTRA_DASHBOARD_TILE", 103)
                )
            MenuOptionManager.refresh()
            finish()
        }
        // Without a link the "learn more" label is hidden
        ekgKardiaReadingResultViewModel.getKaiResultLabel()?.let { url ->
            findViewById<AppCompatTextView>(R.id.actv_learn_more).setOnClickListener {
                AnalyticsTracker
                    .trackScreenAction(
                        "EKG_RESULT_KARDIAMOBILE_SCREEN",
                        "RESULT_KARDIAMOBILE_LEARN_MORE_ACTION"
                    )
                openUrl(this, url)
            }
        } ?: findViewById<AppCompatTextView>(R.id.actv_learn_more).hide()
        findViewById<AppCompatImageView>(R.id.iv_ekg_result_determination_info).setOnClickListener {
            AnalyticsTracker
                .trackScreenAction(
                    "EKG_RESULT_KARDIAMOBILE_SCREEN",
                    "RESULT_KARDIAMOBILE_ALGORITHM_INFO_ACTION"
                )
            val intent = Intent(this, EKGReadingDetailsInfoActivity::class.java)
            startActivity(intent)
        }
        // Each tap flips the stored flag and updates the label through toggleInvert, then redraws
        // the strip in the new orientation.
        findViewById<LinearLayoutCompat>(R.id.ll_ekg_results_invert_container).setOnClickListener {
            toggleInvert()
            refreshRhythmStrip()
        }
    }

    /**
     * Reads the view model's flag so the strip matches it; called after binding and after each
     * toggle.
     */
    private fun refreshRhythmStrip() {
        findViewById<RhythmStripView>(R.id.rythm_strip_view_ekg_result_ecgview).setInverted(
            ekgKardiaReadingResultViewModel.isInvertFeatureOn()
        )
    }

    /**
     * The band color is a resource id picked by the view model from the recording and resolved
     * against the application context.
     */
    private fun bindRecording() {
        val recording = ekgKardiaReadingResultViewModel.getEkgRecording()
        findViewById<RhythmStripView>(R.id.rythm_strip_view_ekg_result_ecgview).setEcgRecord(
            ekgKardiaReadingResultViewModel.getEvdaBexEcg(recording)
        )
        (findViewById<LinearLayoutCompat>(R.id.ll_result_view_result_band_with_description)).setBackgroundColor(
            ContextCompat.getColor(
                ForesightApplication.getAppContext(),
                ekgKardiaReadingResultViewModel.getResultBandColor(recording)
            )
        )
        // A stored isInverted value replaces the view model's flag before the strip is first
        // drawn; if the evaluation result or its flag is null, the current flag is kept.
        recording.evaluationResult?.isInverted?.let {
            ekgKardiaReadingResultViewModel.setInvertFeatureOn(it)
        }
        refreshRhythmStrip()
        findViewById<AppCompatTextView>(R.id.tv_ekg_result_title).text =
            ekgKardiaReadingResultViewModel.getRecordingFormat(recording)
        findViewById<AppCompatTextView>(R.id.tv_ekg_result_bpm).text =
            ekgKardiaReadingResultViewModel.getRecordingLabel(recording)
        // Because updateInvertState also logs the invert analytics action, that event is recorded
        // once at startup as well as on each toggle.
        updateInvertState()
    }

    /**
     * Copies the feature flag into the view model's inverted state and shows the matching label,
     * so callers must set the flag first.
     */
    private fun updateInvertState() {
        AnalyticsTracker
            .trackScreenAction(
                "EKG_RESULT_KARDIAMOBILE_SCREEN",
                "RESULT_KARDIAMOBILE_INVERT_EKG_ACTION"
            )
        ekgKardiaReadingResultViewModel.setInverted(ekgKardiaReadingResultViewModel.isInvertFeatureOn())
        val tvInvert = findViewById<AppCompatTextView>(R.id.tv_ekg_results_invert)
        tvInvert.text = ekgKardiaReadingResultViewModel.getInvertFeatureLabel()
    }

    /**
     * The editor opens prefilled with the recording's current notes; saving writes the new text
     * into the recording and persists it through saveRecording.
     */
    private fun showAddNotesDialog() {
        AddNotesFragment.newInstance(object : AddNotesFragment.NotesListener {
            override fun onNotesAdded(notes: String) {
                AnalyticsTracker
                    .trackScreenAction(
                        "EKG_RESULT_KARDIAMOBILE_SCREEN",
                        "HISTORY_EKG_EDIT_ADD_NOTE_POP_UP_ACTION"
                    )
                if (notes != null) {
                    ekgKardiaReadingResultViewModel.getEkgRecording().notes = notes
                    ekgKardiaReadingResultViewModel.saveRecording()
                }
            }
        }, ekgKardiaReadingResultViewModel.getEkgRecording().notes, AddNotesConstant.AddNotesType.ADD_NOTES_TYPE_EKG).show(
            supportFragmentManager, ""
        )
    }

    /**
     * The strip is not redrawn here; the click handler calls refreshRhythmStrip afterwards.
     */
    private fun toggleInvert() {
        ekgKardiaReadingResultViewModel.setInvertFeatureOn(!ekgKardiaReadingResultViewModel.isInvertFeatureOn())
        updateInvertState()
    }

    /**
     * Footer items come from getScreenOptions, and this activity serves as both context and click
     * listener.
     */
    private fun setupFooter() {
        findViewById<RecyclerView>(R.id.rv_ekg_reading_result_footer).adapter =
            FooterItemAdapter(
                this,
                ekgKardiaReadingResultViewModel.getScreenOptions(),
                this
            )
    }

    /**
     * The message names the user from getUserName; the positive label goes on the right button and
     * "no" on the left.
     */
    private fun showGuestUserDialog() {
        val message = getString(R.string.ekg_recording_guest_user_confirmation, ekgKardiaReadingResultViewModel.getUserName())
        val title = getString(R.string.ekg_guest_user_kardia_dialog_label)
        val leftBtn = getString(R.string.ekg_result_guest_user_dialog_positive_label)
        showCustomDialog(
            message = message,
            title = title,
            rightButtonText = leftBtn,
            leftButtonText = getString(R.string.def_no),
            isCancellable = false,
            listener = object : CustomDialogFragment.DialogListener {
                // Confirming only records analytics and leaves the recording's owner unchanged.
                override fun onRightClick(paramString: String?) {
                    AnalyticsTracker
                        .trackScreenAction(
                            "EKG_RESULT_KARDIAMOBILE_SCREEN",
                            "RESULT_KARDIAMOBILE_CONFIRM_USER_ME_YES_ACTION"
                        )
                }

                // Declining relabels the user as guest on screen and marks the recording as a
                // guest one in the view model.
                override fun onLeftClick(paramString: String?) {
                    AnalyticsTracker
                        .trackScreenAction(
                            "EKG_RESULT_KARDIAMOBILE_SCREEN",
                            "RESULT_KARDIAMOBILE_CONFIRM_USER_ME_NO_ACTION"
                        )
                    findViewById<AppCompatTextView>(R.id.tv_username).text =
                        getString(R.string.ekg_history_guest_label)
                    ekgKardiaReadingResultViewModel.setGuestUser(true)
                }
            }
        )
    }

    /**
     * Type 100 shares the report and 103 opens notes; any other type opens the category screen for
     * that type, keyed by the recording's recordedAt time.
     */
    override fun onFooterItemClick(type: Int) {
        when (type) {
            100 -> {
                AnalyticsTracker
                    .trackScreenAction(
                        "EKG_RESULT_KARDIAMOBILE_SCREEN",
                        "EKG_SHARE_PDF_ACTION"
                    )
                shareReport(ekgKardiaReadingResultViewModel.getEkgRecording())
            }
            103 -> showAddNotesDialog()
            else -> {
                val intent = Intent(this, SymptomsAndOtherCategoryActivity::class.java).apply {
                    putExtra("EXTRA_EKG_RECORD_UNIQUE_ID", ekgKardiaReadingResultViewModel.getEkgRecording().recordedAt)
                    putExtra("EXTRA_EKG_CATEGORY_TYPE", type)
                }
                startActivityForResult(intent, 100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            // getLongExtra returns the 0L default when the extra is absent, so categories refresh
            // whenever a result Intent comes back, whatever the resultCode; a result without data
            // skips it.
            data?.getLongExtra("EXTRA_EKG_RECORDED_AT", 0L)?.let {
                ekgKardiaReadingResultViewModel.refreshCategories()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
