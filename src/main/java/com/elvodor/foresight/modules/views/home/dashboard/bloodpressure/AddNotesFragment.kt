/*
 * Shows a dialog that cannot be cancelled, where the user writes or edits a note, then hands the
 * trimmed text to a NotesListener. onCreateView sizes the window by orientation and inflates the
 * layout. It then calls applyArguments, which caps the length by note type and pre-fills any saved
 * text, and setupClickListeners, which wires the add, close and cancel buttons. Every helper reads
 * views through fragmentView, so none may run before inflation. Each button press logs an
 * analytics action before dismissing.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elvodor.foresight.global.utils.AddNotesConstant.AddNotesType
import com.elvodor.foresight.global.utils.extensions.setClickGuard
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

/**
 * The listener arrives through the constructor, so create instances with newInstance, which also
 * packs the notes text and type into the arguments. Recreated by the system (e.g. after process
 * death), it is built without a listener, and add then only closes it.
 */
class AddNotesFragment(private val listener: NotesListener? = null) : DialogFragment() {

   private lateinit var fragmentView: View

   companion object Factory {
      fun newInstance(onAddClickListener: NotesListener, notes: String, notesType: AddNotesType): AddNotesFragment {
         val fragment = AddNotesFragment(onAddClickListener)
         // The type is stored by its enum name so applyArguments can rebuild it with valueOf.
         fragment.arguments = bundleOf("ADD_NOTES" to notes, "ADD_NOTES_TYPE" to notesType.name)
         return fragment
      }
   }

   private fun applyArguments() {
      arguments?.let { bundle ->
         //Set Type For Notes Limit
         if (bundle.containsKey("ADD_NOTES_TYPE")) {
            // A name not in AddNotesType makes valueOf throw IllegalArgumentException. A missing
            // string, or a type not listed, falls to the else branch and gets 300.
            when (bundle.getString("ADD_NOTES_TYPE")?.let { notesType -> AddNotesType.valueOf(notesType) }) {
               AddNotesType.ADD_NOTES_TYPE_BP -> setWordLimit(225000)
               AddNotesType.ADD_NOTES_TYPE_EKG -> setWordLimit(10000)
               AddNotesType.ADD_NOTES_TYPE_EVENTS -> setWordLimit(100)
               else -> setWordLimit(300)
            }
         }


         if (bundle.containsKey("ADD_NOTES")) {
            fragmentView.findViewById<TextInputEditText>(ViewIds.ti_edt_add_notes).setText(bundle.getString("ADD_NOTES"))
            // Moves the cursor to the end of the pre-filled text, e.g. "abc" puts it at 3.
            fragmentView.findViewById<TextInputEditText>(ViewIds.ti_edt_add_notes).setSelection(fragmentView.findViewById<TextInputEditText>(
                    ViewIds.ti_edt_add_notes).text.toString().length)
            // A note of only spaces counts as new, so the header and button keep their add texts;
            // otherwise they switch to the edit and save wording.
            if (fragmentView.findViewById<TextInputEditText>(ViewIds.ti_edt_add_notes).text.toString().trim().isNotEmpty()) {
               fragmentView.findViewById<AppCompatTextView>(ViewIds.tv_add_notes_header).setText(R.string.def_edit_note)
               fragmentView.findViewById<AppCompatButton>(ViewIds.btn_add_notes_add).setText(R.string.def_save)
            }
         }
      }
      // Runs whether or not arguments exist.
      fragmentView.findViewById<TextInputEditText>(ViewIds.ti_edt_add_notes).clearFocus()
   }

   private fun setupClickListeners() {
      fragmentView.findViewById<AppCompatButton>(ViewIds.btn_add_notes_add).setOnClickListener {
         AnalyticsTracker.trackScreenAction("CUSTOM_ADD_NOTES_POP_UP", "CUSTOM_ALERT_CONFIRM_ACTION")
         fragmentView.findViewById<AppCompatButton>(ViewIds.btn_add_notes_add).setClickGuard()
         // The text is trimmed before it is sent, and an empty note is sent as well.
         notifyListener(fragmentView.findViewById<TextInputEditText>(ViewIds.ti_edt_add_notes).text.toString().trim())
         dismiss()
      }
      fragmentView.findViewById<AppCompatImageButton>(ViewIds.iv_btn_close).setOnClickListener {
         AnalyticsTracker.trackScreenAction("CUSTOM_ADD_NOTES_POP_UP", "CUSTOM_ALERT_CLOSE_ACTION")
         fragmentView.findViewById<AppCompatButton>(ViewIds.btn_add_notes_cancel).setClickGuard()
         dismiss()
      }
      fragmentView.findViewById<AppCompatButton>(ViewIds.btn_add_notes_cancel).setOnClickListener {
         AnalyticsTracker.trackScreenAction("CUSTOM_ADD_NOTES_POP_UP", "CUSTOM_ALERT_CANCEL_ACTION")
         fragmentView.findViewById<AppCompatButton>(ViewIds.btn_add_notes_cancel).setClickGuard()
         dismiss()
      }
   }

   /**
    * Yields null when the fragment has no listener, so nothing is delivered.
    */
   private fun notifyListener(notes: String) = listener?.onNotesAdded(notes)

   /**
    * Despite the name, the limit counts characters. LengthFilter drops input past limit chars, and
    * the counter shows the count against the same number, e.g. 100 for events.
    */
   private fun setWordLimit(limit: Int) {
      fragmentView.findViewById<TextInputLayout>(ViewIds.til_words_count).counterMaxLength = limit
      fragmentView.findViewById<TextInputEditText>(ViewIds.ti_edt_add_notes).filters = arrayOf(InputFilter.LengthFilter(limit))
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // Called in onCreate because the style must be set before the dialog is built.
      setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

      (activity as BaseActivity).apply {
         // The host must be a BaseActivity, or this cast throws ClassCastException. Landscape
         // wraps the width, portrait spans the full width, and height always wraps.
         if (isLandscape()) dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
         else dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
      }

      // Keeps this instance across configuration changes, so the listener passed to the
      // constructor survives a rotation.
      retainInstance = true
      fragmentView = inflater.inflate(R.layout.fragment_dialog_add_notes, container, false)

      // Back presses and outside taps do not dismiss it; only the buttons do.
      isCancelable = false
      // Must follow the inflate above, since both helpers read fragmentView.
      applyArguments()
      setupClickListeners()
      AnalyticsTracker.trackScreen("CUSTOM_ADD_NOTES_POP_UP")
      return fragmentView
   }

   override fun onDestroyView() {
      super.onDestroyView()
   }
   interface NotesListener {
      fun onNotesAdded(notes: String)
   }
}
