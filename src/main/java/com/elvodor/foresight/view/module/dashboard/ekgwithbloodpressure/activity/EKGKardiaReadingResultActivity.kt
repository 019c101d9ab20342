/*
 * Shows one EKG recording result. It reads the recording from the launching intent, hands it to
 * the view model, and then binds the strip, title, date, background color and inverted state from
 * view-model getters. The view model holds the shared state, namely the recording, the inverted
 * flag and the guest status, and the click handlers read and change that state through it. Buttons
 * and option-list clicks log analytics events, then open the info screen, the notes dialog, PDF
 * sharing, or a category screen whose result reloads the recording. Done returns to the home
 * screen, broadcasts a dashboard refresh, notifies the Bluetooth sync manager and finishes.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import adapter.EKGReadingResultAdapter
import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.method.ScrollingMovementMethod
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.EKGResultBaseActivity
import bluetooth.BluetoothSyncManager
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.ekg.EKGRecording
import com.elvodor.foresight.utility.constants.AddNotesConstant.AddNotesType
import com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment.AddNotesFragment
import com.elvodor.foresight.view.module.history.ekg.symptomsandothercategory.SymptomsAndOtherCategoryActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import databinding.ActivityEkgkardiaReadingResultBinding
import utils.isTiramisuOrAbove
import com.elvodor.foresight.global.utils.openUrl
import viewmodel.EKGKardiaReadingResultViewModel
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

class EKGKardiaReadingResultActivity : EKGResultBaseActivity(), EKGReadingResultAdapter.OnOptionClickListener {

    /**
     * Assigned first in onCreate, before any other method touches it. The recording and the
     * inverted flag are read back from here rather than kept in the activity.
     */
    private lateinit var ekgKardiaReadingResultViewModel: EKGKardiaReadingResultViewModel
    private lateinit var binding: ActivityEkgkardiaReadingResultBinding

    /**
     * Order matters here. The recording must be set on the view model before bindRecording and
     * setupRecyclerView read it back, and the layout must be inflated before any binding field is
     * used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ekgKardiaReadingResultViewModel = ViewModelProvider(this)[EKGKardiaReadingResultViewModel::class.java]

        // The typed getParcelableExtra overload exists only from API 33 on
        val recording = (if (isTiramisuOrAbove()) {
            intent.getParcelableExtra("EKG_RECORDING_RESULT", EKGRecording::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EKG_RECORDING_RESULT") as? EKGRecording
        }) as EKGRecording

        ekgKardiaReadingResultViewModel.setRecording(recording)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ekgkardia_reading_result)
        binding.viewModel = ekgKardiaReadingResultViewModel
        ekgKardiaReadingResultViewModel.loadRecording(recording)
        // Lets the content text scroll inside its own bounds instead of growing.
        binding.contentText.movementMethod = ScrollingMovementMethod()
        setupListeners()
        bindRecording()
        setupRecyclerView()
        // Runs on every onCreate with no savedInstanceState check, so a recreated activity shows
        // the guest question again.
        showGuestUserDialog()
    }

    private fun bindRecording() {
        val recording = ekgKardiaReadingResultViewModel.getRecording()
        binding.ekgStrip.setEcgRecord(ekgKardiaReadingResultViewModel.getEcgRecord(recording))
        val context = ForesightApplication.getAppContext()
        binding.stripContainer.setBackgroundColor(
            ContextCompat.getColor(context, ekgKardiaReadingResultViewModel.getBackgroundColor(recording))
        )
        // The view model's flag is replaced only when the evaluation result carries a value.
        // Otherwise it keeps its current value, and the next line pushes it to the strip either
        // way.
        recording.evaluationResult?.isInverted?.let { ekgKardiaReadingResultViewModel.setInverted(it) }
        applyInvertedToStrip()

        binding.titleText.text = ekgKardiaReadingResultViewModel.getResultTitle(recording)
        binding.dateText.text = ekgKardiaReadingResultViewModel.getResultDate(recording)
        // Also logs the invert analytics event, because updateInvertedLabel always logs, even on
        // first display.
        updateInvertedLabel()
    }

    private fun setupListeners() {
        binding.actvLearnMore.text =
            "${getString(R.string.vital_sight_learn_more)} >"
        binding.doneButton.contentDescription =
            "${getString(R.string.def_done)}${getString(R.string.def_button)}"
        binding.doneButton.setOnClickListener {
            AnalyticsTracker.logEvent(
                "EKG_RESULT_KARDIAMOBILE_SCREEN",
                "RESULT_EKG_DONE_ACTION"
            )
            ekgKardiaReadingResultViewModel.onDoneClicked()
            getActivityResultLauncher()
            val startActivityIntent = Intent(this, HomeActivity::class.java)
            // With CLEAR_TOP, if a HomeActivity is already in the task, the activities above it
            // are removed and it comes forward instead of a second copy being stacked.
            startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(startActivityIntent)

            // Only receivers registered with LocalBroadcastManager in this process get this
            // refresh.
            val intent = Intent("DASHBOARD_TILE_REFRESH_RECEIVER")
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                intent
                    .putExtra("EXTRA_IS_EKG_RESULT_SCREEN", true)
                    .putExtra("EXTRA_DASHBOARD_TILE", 103)
            )

            BluetoothSyncManager.onResultScreenClosed()
            finish()
        }

        // When the view model returns no link, the label is hidden and never gets a click
        // listener.
        ekgKardiaReadingResultViewModel.getLearnMoreLink()?.let { url ->
            binding.actvLearnMore.setOnClickListener {
                AnalyticsTracker.logEvent(
                    "EKG_RESULT_KARDIAMOBILE_SCREEN",
                    "RESULT_KARDIAMOBILE_LEARN_MORE_ACTION"
                )
                openUrl(this, url)
            }
        } ?: ViewUtils2.hide(binding.actvLearnMore)

        binding.infoButton.contentDescription = getString(R.string.information_title)
        binding.infoButton.setOnClickListener {
            AnalyticsTracker.logEvent(
                "EKG_RESULT_KARDIAMOBILE_SCREEN",
                "RESULT_KARDIAMOBILE_ALGORITHM_INFO_ACTION"
            )
            getActivityResultLauncher()
            val startActivityIntent =
                Intent(this, EKGReadingDetailsInfoActivity::class.java)
            startActivity(startActivityIntent)
        }

        binding.invertButton.setOnClickListener {
            // Flips the flag and refreshes the label first, so the strip below is redrawn from the
            // new value.
            toggleInverted()
            applyInvertedToStrip()
        }
    }

    private fun setupRecyclerView() {
        val items = ekgKardiaReadingResultViewModel.getOptionItems()
        binding.optionsList.adapter =
            EKGReadingResultAdapter(this, items, this)
    }

    /**
     * Logs first, then asks the view model to apply the current flag, and sets the label text in
     * the callback it runs.
     */
    private fun updateInvertedLabel() {
        AnalyticsTracker.logEvent(
            "EKG_RESULT_KARDIAMOBILE_SCREEN",
            "RESULT_KARDIAMOBILE_INVERT_EKG_ACTION"
        )
        ekgKardiaReadingResultViewModel.applyInverted(ekgKardiaReadingResultViewModel.isInverted()) {
            binding.invertedLabel.text = ekgKardiaReadingResultViewModel.getInvertedLabel()
        }
    }

    private fun showAddNotesDialog() {
        // Taken from the recording object so the dialog opens with any existing notes.
        val notes = ekgKardiaReadingResultViewModel.getRecording().notes
        AddNotesFragment.newInstance(
            object : AddNotesFragment.OnAddNotesListener {
                override fun onAddNotes(notes: String?) {
                    showLoadingIndicator()
                    AnalyticsTracker.logEvent(
                        "EKG_RESULT_KARDIAMOBILE_SCREEN",
                        "HISTORY_EKG_EDIT_ADD_NOTE_POP_UP_ACTION"
                    )
                    // A null result only clears the loading indicator. Any non-null text, even an
                    // empty one, replaces the notes on the recording and is saved, and the
                    // indicator is hidden by the save callback.
                    if (notes != null) {
                        ekgKardiaReadingResultViewModel.getRecording().notes = notes
                        ekgKardiaReadingResultViewModel.saveNotes(this@EKGKardiaReadingResultActivity::hideLoadingIndicator)
                    } else {
                        hideLoadingIndicator()
                    }
                }

            },
            notes,
            AddNotesType.ADD_NOTES_TYPE_EKG
        ).show(supportFragmentManager, "")
    }

    private fun showGuestUserDialog() {
        // The confirmation text is formatted with the view model's user name.
        val dialogMessage = getString(
            R.string.ekg_recording_guest_user_confirmation,
            ekgKardiaReadingResultViewModel.getUserName()
        )
        val buttonRight = getString(R.string.ekg_guest_user_kardia_dialog_label)
        val buttonLeft = getString(R.string.ekg_result_guest_user_dialog_positive_label)
        showAlertDialog(
            dialogMessage = dialogMessage,
            oneButtonText = buttonRight,
            cancelableTouchOutside = false,
            rightButtonText = getString(R.string.def_no),
            leftButtonText = buttonLeft,
            onDialogButtonClick = object :
                CustomDialogFragment.ActionListener {
                // Marks the recording as a guest's and shows the guest label; only this callback
                // changes the guest flag.
                override fun onSecondaryClick(tag: String?) {
                    AnalyticsTracker.logEvent(
                        "EKG_RESULT_KARDIAMOBILE_SCREEN",
                        "RESULT_KARDIAMOBILE_CONFIRM_USER_ME_NO_ACTION"
                    )
                    binding.guestLabel.text =
                        getString(R.string.ekg_history_guest_label)
                    ekgKardiaReadingResultViewModel.setGuestUser(true)
                }

                // Only logs, leaving the guest flag as it was.
                override fun onBottomClicked(tag: String?) {
                    AnalyticsTracker.logEvent(
                        "EKG_RESULT_KARDIAMOBILE_SCREEN",
                        "RESULT_KARDIAMOBILE_CONFIRM_USER_ME_YES_ACTION"
                    )
                }
            }
        )
    }

    private fun toggleInverted() {
        ekgKardiaReadingResultViewModel.setInverted(!ekgKardiaReadingResultViewModel.isInverted())
        updateInvertedLabel()
    }

    private fun applyInvertedToStrip() {
        binding.ekgStrip.setInverted(ekgKardiaReadingResultViewModel.isInverted())
    }

    companion object {
        /**
         * The same value is sent as the "requestCode" extra in onOptionClick and matched in
         * onActivityResultReceived.
         */
        private const val KARDIA_CATEGORY_REQUEST_CODE = 100
    }

    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            KARDIA_CATEGORY_REQUEST_CODE -> {
                // getLongExtra returns a non-null value (0 by default), so the reload runs
                // whenever data is non-null, whatever the result code, and the extra's value
                // itself is not used.
                data?.getLongExtra("EXTRA_EKG_RECORDED_AT", 0L)
                    ?.let {
                        ekgKardiaReadingResultViewModel.reloadRecording()
                    }
            }
        }
    }

    /**
     * For example, id 103 opens the notes dialog, id 100 shares the PDF, and any other id, say 5,
     * is forwarded unchanged as EXTRA_EKG_CATEGORY_TYPE.
     */
    override fun onOptionClick(id: Int) {
        when (id) {
            103 -> showAddNotesDialog()
            100 -> {
                AnalyticsTracker.logEvent(
                    "EKG_RESULT_KARDIAMOBILE_SCREEN",
                    "EKG_SHARE_PDF_ACTION"
                )
                shareEkgPdf(ekgKardiaReadingResultViewModel.getRecording())
            }

            else -> {
                val launcher = getActivityResultLauncher()
                val intent =
                    Intent(
                        this,
                        SymptomsAndOtherCategoryActivity::class.java
                    )
                intent.putExtra("requestCode", KARDIA_CATEGORY_REQUEST_CODE)
                // The recording's recordedAt value is what the category screen receives as the
                // record's unique id.
                intent.putExtra("EXTRA_EKG_RECORD_UNIQUE_ID", ekgKardiaReadingResultViewModel.getRecording().recordedAt)
                intent.putExtra("EXTRA_EKG_CATEGORY_TYPE", id)
                launcher.launch(intent)
            }
        }
    }
}
