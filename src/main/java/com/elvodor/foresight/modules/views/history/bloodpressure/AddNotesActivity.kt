/*
 * Shows one editable note and hands it back to the caller as an activity result. The note text, a
 * timestamp and a position arrive as intent extras and are kept in fields. Save writes the same
 * three extras back with RESULT_OK, and cancel returns RESULT_CANCELED with no data. The timestamp
 * and position are returned unchanged, so the caller can match the result to the note it sent.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_add_notes.*

class AddNotesActivity : BaseActivity() {

    // -1 stays here when the caller sends no position extra, and -1 is then returned as is.
    private var notePosition: Int = -1
    private var noteText: String = ""
    private var noteTime: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_add_notes).apply {
            lifecycleOwner = this@AddNotesActivity
        }
        initToolbar()
        // This must run after the layout is set, because it also fills the input view.
        loadNoteFromIntent()
        setupSaveButton()
    }

    private fun loadNoteFromIntent() {
        intent?.let {
            noteText = it.getStringExtra("KEY_NOTE_VALUE") ?: ""
            noteTime = it.getLongExtra("KEY_NOTE_DATE", -1L)
            notePosition = it.getIntExtra("KEY_NOTE_POS", -1)
        }
        setupNoteInput()
    }

    private fun initToolbar() {
        setupToolbar(toolbar, false)
        setToolbarTitle(getString(R.string.bp_add_note_title))
        setupActionButton(true, getString(R.string.def_cancel), false, false) { handleCancel() }
    }

    private fun handleCancel() {
        AnalyticsTracker.trackScreenAction("ADD_NOTE", "CANCEL_ACTION")
        toolbar_button.disable()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun handleSave() {
        AnalyticsTracker.trackScreenAction("ADD_NOTE", "SAVE_ACTION")

        val notes = Intent().apply {
            // Surrounding whitespace is trimmed, so a blank entry comes back as an empty string.
            putExtra("KEY_NOTE_VALUE", ti_edt_add_notes.text.toString().trim())
            putExtra("KEY_NOTE_DATE", noteTime)
            putExtra("KEY_NOTE_POS", notePosition)
        }
        setResult(Activity.RESULT_OK, notes)
        finish()
    }

    private fun setupSaveButton() = btn_add_notes_save.setOnClickListener {
        AnalyticsTracker.trackScreenAction("CUSTOM_ADD_NOTES_POP_UP", "CUSTOM_ALERT_CONFIRM_ACTION")
        btn_add_notes_save.disable()
        handleSave()
    }

    private fun setupNoteInput() {
        // The counter maximum and the length filter share the 225000 limit, so change both
        // together.
        til_words_count.counterMaxLength = 225000
        ti_edt_add_notes.apply {
            filters = arrayOf(InputFilter.LengthFilter(225000))
            // The text is set after the filter, so an incoming note longer than 225000 characters
            // is cut to that length.
            setText(noteText)
        }
    }

    override fun getActionButton(): AppCompatButton = toolbar_button
    override fun getTitleView(): TextView = tv_toolbar_title
}
