/*
 * Shows a dialog that cannot be cancelled, with one note section for a blood pressure reading and
 * one for an EKG recording, each marked (yes) or (no) for whether notes exist. Tapping a section
 * opens an AddNotesFragment prefilled with that record's notes and dismisses this dialog. The
 * AddNotesCallback built for the editor keeps a reference to this fragment, writes the edited text
 * into the matching record and calls onNoteUpdateListener. The records and the listener must come
 * through newInstance before the dialog is shown.
 */
package com.elvodor.foresight.view.module.history.ekg.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import binding.FragmentNoteDialogBinding
import com.elvodor.foresight.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.utility.constants.AddNotesConstant
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment.AddNotesFragment
import com.elvodor.omronconnect.R

class NoteDialogFragment : DialogFragment() {

    /**
     * Holds a value only from onCreateView until onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: FragmentNoteDialogBinding? = null

    /**
     * Set in onAttach; the cast throws ClassCastException when the host is not a BaseActivity. It
     * supplies the colours and the fragment manager that shows the editor.
     */
    private lateinit var parentActivity: BaseActivity

    /**
     * These three are assigned only in newInstance; creating the fragment any other way leaves
     * them uninitialized, so the first read throws.
     */
    lateinit var ekgRecording: EKGRecording
    lateinit var associatedBPValue: BloodPressure
    lateinit var onNoteUpdateListener: OnNoteUpdateListener

    companion object {
        fun newInstance(ekgRecording: EKGRecording, associatedBPValue: BloodPressure, onNoteUpdateListener: OnNoteUpdateListener): NoteDialogFragment {
            return NoteDialogFragment().apply {
                // Retaining the instance keeps these fields across configuration changes, since
                // they are not stored in an arguments bundle.
                retainInstance = true
                this.ekgRecording = ekgRecording
                this.associatedBPValue = associatedBPValue
                this.onNoteUpdateListener = onNoteUpdateListener
            }
        }
    }

    /**
     * AddNotesCallback calls these after it has already set the note on the record it passes in.
     */
    interface OnNoteUpdateListener {
        fun onEkgRecordingUpdated(ekgRecording: EKGRecording)
        fun onBloodPressureUpdated(bloodPressure: BloodPressure)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNoteDialogBinding.inflate(inflater, container, false)
        // Back presses and outside touches do not close the dialog; only the cancel and close
        // buttons or opening a note editor dismiss it.
        isCancelable = false
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindNoteSections()
        setupClickListeners()
    }
    private fun bindNoteSections() {
        requireBinding().bpNoteSection.let { section ->
            section.titleText.text = getString(R.string.def_blood_pressure)
            section.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bp_medium, 0, 0)

            // Recolours the layout's current background drawable in place; throws if that
            // background is not a GradientDrawable.
            val bgDrawable = section.noteLayout.background.current as GradientDrawable
            bgDrawable.setColor(ContextCompat.getColor(parentActivity, R.color.accent_blood_pressure))

            section.placeholderText.text = formatPlaceholder(associatedBPValue.getNotes())
        }

        requireBinding().ekgNoteSection.let { section ->
            section.titleText.text = getString(R.string.def_ekg)
            section.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_ekg_medium, 0, 0)

            val bgDrawable = section.noteLayout.background.current as GradientDrawable
            bgDrawable.setColor(ContextCompat.getColor(parentActivity, R.color.accent_ekg))

            section.placeholderText.text = formatPlaceholder(ekgRecording.getNotes())
        }
    }

    private fun setupClickListeners() {
        // The clicked view's id becomes the position that AddNotesCallback compares with
        // R.id.layout_bp to choose the record.
        requireBinding().bpNoteSection.noteLayout.setOnClickListener(this::onBpNoteClick)
        requireBinding().ekgNoteSection.noteLayout.setOnClickListener(this::onEkgNoteClick)
        requireBinding().cancelButton.setOnClickListener(this::onCancelClick)
        requireBinding().closeButton.setOnClickListener(this::onCloseClick)
    }


    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onBpNoteClick(view: View) {
        openAddNotesDialog(view.id, associatedBPValue.getNotes(), AddNotesConstant.AddNotesType.ADD_NOTES_TYPE_BP)
    }

    private fun onEkgNoteClick(view: View) {
        openAddNotesDialog(view.id, ekgRecording.getNotes(), AddNotesConstant.AddNotesType.ADD_NOTES_TYPE_EKG)
    }

    private fun openAddNotesDialog(position: Int, notes: String?, type: AddNotesConstant.AddNotesType) {
        // Null notes are passed on as an empty string, and the editor is shown before this dialog
        // dismisses itself.
        AddNotesFragment.newInstance(createAddNotesCallback(position), notes ?: "", type)
            .show(parentActivity.supportFragmentManager, "")
        dismiss()
    }

    private fun createAddNotesCallback(position: Int): AddNotesFragment.OnAddNotesListener {
        return AddNotesCallback(position, this)
    }

    private fun requireBinding(): FragmentNoteDialogBinding {
        return binding!!
    }

    // Shows "(yes)" when notes exist, "(no)" otherwise
    private fun formatPlaceholder(text: String?): String {
        // For example, null and "" both give the no placeholder in parentheses, while any
        // non-empty text, even " ", gives the yes placeholder.
        return "(${getString(if (!text.isNullOrEmpty()) R.string.def_yes_placeholder else R.string.def_no_placeholder)})"
    }
}
