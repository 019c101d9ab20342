/*
 * Presents a choice between adding a note to a blood pressure reading or to an EKG recording.
 * create stores both records and a callback directly in fields of a retained instance; once the
 * view exists, each option shows its label, icon, accent color and a yes/no note marker. Choosing
 * an option opens AddNotesFragment with the current note and dismisses this dialog. When a note is
 * saved, the record is updated in place and handed back through OnNoteUpdateListener. View lookups
 * go through a per-view cache that is cleared in onDestroyView.
 */
package com.elvodor.foresight.modules.views.notes

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.utils.AddNotesConstant
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.AddNotesFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.AddNotesFragment.NotesListener
import com.elvodor.omronconnect.R

class NoteDialogFragment : DialogFragment() {
    
    private lateinit var parentActivity: BaseActivity
    private lateinit var ekgRecording: EKGRecording
    private lateinit var associatedBPValue: BloodPressure
    private lateinit var onNoteUpdateListener: OnNoteUpdateListener
    private var viewCache: HashMap<Int, View?>? = null

    companion object {

        fun create(ekgRecording:EKGRecording, associatedBPValue:BloodPressure, onNoteUpdateListener:OnNoteUpdateListener): NoteDialogFragment {
            val dialog = NoteDialogFragment()
            // The records and the listener live only in fields, not in arguments, so the instance
            // is retained to keep them across configuration changes.
            dialog.setRetainInstance(true)
            dialog.ekgRecording = ekgRecording
            dialog.associatedBPValue = associatedBPValue
            dialog.onNoteUpdateListener = onNoteUpdateListener
            return dialog
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(inflate: LayoutInflater, container:ViewGroup?, savedInstanceState: Bundle?):View {
        val dialogView:View = inflate.inflate(R.layout.fragment_ekg_bp_note_selection_dialog, null)
        // Back presses and outside touches don't close the dialog; only the close and cancel
        // controls or picking an option do.
        setCancelable(false)
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding waits for onViewCreated because findCachedView reads getView(), which is null
        // until onCreateView has returned.
        bindOptionViews()
        bindClickListeners()
    }

    //region Binding methods

    private fun bindOptionViews() {
        //Blood pressure option
        val layout_bp = findCachedView(ViewIds.layout_bp)!!
        // Both options include the same row layout, so tv_option and tv_note_count are looked up
        // inside each container rather than from the root.
        layout_bp.findViewById<AppCompatTextView>(ViewIds.tv_option).text = getString(R.string.def_blood_pressure)
        layout_bp.findViewById<AppCompatTextView>(ViewIds.tv_option).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bp_medium, 0, 0)

        // The container background's current drawable is recolored, tinting the blood pressure
        // option with its accent color.
        var drawable:GradientDrawable = layout_bp.background.current as GradientDrawable
        drawable.setColor(ContextCompat.getColor(parentActivity, R.color.accent_blood_pressure))

        val bp_notes:String? = associatedBPValue.notes
        layout_bp.findViewById<AppCompatTextView>(ViewIds.tv_note_count).text = formatNotesCount(bp_notes)

        //EKG option
        val layout_ekg = findCachedView(ViewIds.layout_ekg)!!
        layout_ekg.findViewById<AppCompatTextView>(ViewIds.tv_option).text = getString(R.string.def_ekg)
        layout_ekg.findViewById<AppCompatTextView>(ViewIds.tv_option).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_ekg_medium, 0, 0)

        drawable = layout_ekg.background.current as GradientDrawable
        drawable.setColor(ContextCompat.getColor(parentActivity, R.color.accent_ekg))

        val ekg_notes:String? = ekgRecording.notes
        layout_ekg.findViewById<AppCompatTextView>(ViewIds.tv_note_count).text = formatNotesCount(ekg_notes)
    }

    private fun bindClickListeners() {
        findCachedView(ViewIds.layout_bp)!!.setOnClickListener {
            showAddNotes(it.id,associatedBPValue.notes,AddNotesConstant.AddNotesType.ADD_NOTES_TYPE_BP)
        }

        findCachedView(ViewIds.layout_ekg)!!.setOnClickListener {
            showAddNotes(it.id,ekgRecording.notes,AddNotesConstant.AddNotesType.ADD_NOTES_TYPE_EKG)
        }

        (findCachedView(ViewIds.ibtn_close) as AppCompatImageButton).setOnClickListener {
            dismiss()
        }

        (findCachedView(ViewIds.btn_add_notes_cancel) as AppCompatTextView).setOnClickListener{
            dismiss()
        }
    }

    //endregion

    private fun formatNotesCount(arg:String?):String {
        // Shows only whether notes exist, not how many: null or empty notes give the no
        // placeholder in parentheses, and any other text gives the yes placeholder.
        return ("("+getString(if(arg.isNullOrEmpty()) R.string.def_no_placeholder else R.string.def_yes_placeholder)+")")
    }

    private fun createNoteSelectionListener(_id:Int):NotesListener{
        return object : NotesListener {
            override fun onNotesAdded(notes: String) {
                // Only R.id.layout_bp selects the blood pressure path; every other id is treated
                // as the EKG option.
                if(_id == R.id.layout_bp) {
                    AnalyticsTracker.trackScreenAction("HISTORY_BP+EKG_SCREEN", "HISTORY_BP_EDIT_ADD_NOTE_POP_UP_ACTION")
                    associatedBPValue.notes = notes
                    onNoteUpdateListener.onBloodPressureNotesUpdated(associatedBPValue)
                }else{
                    AnalyticsTracker.trackScreenAction("HISTORY_BP+EKG_SCREEN", "HISTORY_EKG_EDIT_ADD_NOTE_POP_UP_ACTION")
                    if (notes != null) {
                        ekgRecording.notes = notes!!
                        onNoteUpdateListener.onEkgRecordingNotesUpdated(ekgRecording)
                    }
                }
            }
        }
    }

    private fun showAddNotes(viewId:Int, value:String?, _type:AddNotesConstant.AddNotesType) {
        // Null notes are passed as an empty string. The editor is shown on the activity's fragment
        // manager so that it stays up while this dialog is dismissed right after.
        AddNotesFragment.newInstance(createNoteSelectionListener(viewId), value.orEmpty(), _type).show(parentActivity.supportFragmentManager, "")
        dismiss()
    }

    // Looks up views of the current view hierarchy once and keeps them until the view is destroyed
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry, whether absent or left by an earlier failed lookup, triggers a fresh
        // findViewById; before the view exists the method returns null without caching anything.
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Implemented by the caller of create; each method receives the same object given to create,
     * with its notes already replaced.
     */
    interface OnNoteUpdateListener {
        fun onEkgRecordingNotesUpdated(ekgRecording: EKGRecording)
        fun onBloodPressureNotesUpdated(bloodPressure: BloodPressure)
    }
}
