/*
 * Edits one note passed in by the calling screen and hands it back as an activity result. onCreate
 * binds the layout, sets up the toolbar, reads the note value, date and position from the intent,
 * then installs the listeners. The text watcher keeps the save button enabled only while the note
 * is at most 200 characters. Save returns the trimmed text with the date, the position and the
 * echoed request code. The toolbar cancel button returns RESULT_CANCELED.
 */
package com.elvodor.foresight.view.module.history.bloodpressure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil

import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.ActivityAddNotesBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import app.analytics.AnalyticsTracker

/**
 * [AddNotesActivity] is the class for displaying the Add Notes screen.
 */

internal class AddNotesActivity : BaseActivity() {
    private lateinit var binding: ActivityAddNotesBinding

    /**
     * Stays -1 when the intent carries no date; save passes it back unchanged.
     */
    private var noteDate: Long = -1L
    private var noteValue: String = ""
    /**
     * -1 means no position was supplied, which makes save return RESULT_CANCELED instead of the
     * note.
     */
    private var notePosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_add_notes)
        binding.setActivity(this)
        setUpToolBar()
        // Runs before clickListeners, so the field is filled with the incoming note before the
        // text watcher is attached.
        getIntentData()
        clickListeners()
    }

    /**
     * This method initializes the click listeners on the module
     *
     */
    private fun clickListeners() {
        binding.btnAddNotesSave.setOnClickListener {
            AnalyticsTracker.trackEvent(
                "CUSTOM_ADD_NOTES_POP_UP",
                "CUSTOM_ALERT_CONFIRM_ACTION"
            )
            ViewUtils2.hideView(binding.btnAddNotesSave)
            saveNoteAndFinish()
        }

        binding.etNotes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // For example, 201 characters disables save and sets the disabled background,
                    // while 200 or fewer enables it.
                    if (it.length > 200) {
                        ViewUtils2.disableView(binding.btnAddNotesSave)
                        binding.btnAddNotesSave.background = h.a_2.b(
                            this@AddNotesActivity,
                            R.drawable.def_disabled_btn_bg
                        )
                    } else {
                        ViewUtils2.enableView(binding.btnAddNotesSave)
                        binding.btnAddNotesSave.background = h.a_2.b(
                            this@AddNotesActivity,
                            R.drawable.def_enabled_btn_bg
                        )
                        // Installing the 200-character length filter here caps further typing once
                        // the text is back within the limit.
                        binding.notesCounter.counterMaxLength = 200
                        binding.etNotes.filters =
                            arrayOf(InputFilter.LengthFilter(200))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Hides the cancel button and closes the screen without a result.
     */
    private fun cancelAndFinish() {
        AnalyticsTracker.trackEvent("ADD_NOTE", "CANCEL_ACTION")
        ViewUtils2.hideView(binding.toolbar.toolbarButton)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Returns the trimmed note to the caller, or cancels when the note is empty
     * or no position was passed in.
     */
    private fun saveNoteAndFinish() {
        AnalyticsTracker.trackEvent("ADD_NOTE", "SAVE_ACTION")
        // The emptiness check runs on the raw text, and trimming applies only to the returned
        // value. A position of -1 cancels even when text is present.
        if (binding.etNotes.text.toString().isNotEmpty() &&
            notePosition != -1
        ) {
            Intent().apply {
                putExtra(
                    "KEY_NOTE_VALUE",
                    binding.etNotes.text.toString().trim()
                )
                putExtra("KEY_NOTE_DATE", noteDate)
                putExtra("KEY_NOTE_POS", notePosition)
                // Echoes the caller's requestCode extra, or 1 when the launch intent has none.
                putExtra(
                    "requestCode",
                    intent.getIntExtra(
                        "requestCode",
                        1
                    )
                )
            }.also { intent ->
                setResult(Activity.RESULT_OK, intent)
            }
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * The method is used to get intent data from previous screen(i.e. 'BloodPressureHistoryFragment').
     */
    private fun getIntentData() {
        intent?.run {
            // A missing value becomes an empty string, so the length check and setText below never
            // see null.
            noteValue =
                getStringExtra("KEY_NOTE_VALUE") ?: ""
            noteDate = getLongExtra("KEY_NOTE_DATE", -1L)
            notePosition = getIntExtra("KEY_NOTE_POS", -1)
        }
        // limit no of letter user can type
        if (noteValue.length <= 200) {
            // The counter and filter are set only when the incoming note fits in 200 characters. A
            // longer note is shown in full with no filter until the text watcher installs one.
            binding.notesCounter.counterMaxLength = 200
            binding.etNotes.filters =
                arrayOf(InputFilter.LengthFilter(200))
        }
        binding.etNotes.setText(noteValue)
    }

    /**
     *  This method is used to set the toolbar.
     *
     */
    private fun setUpToolBar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, false)
        setToolbarTitleText(getString(R.string.bp_add_note_title))  // add notes
        // The toolbar button shows cancel text and routes to cancelAndFinish.
        setupToolbarButton(true, getString(R.string.def_cancel), false, false) { cancelAndFinish() }
    }

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle
}
