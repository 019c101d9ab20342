/*
 * Shows an editable diary-notes field for one vital type, backed by a view model shared at
 * activity scope. onCreateView inflates and binds the layout, then bindViewModel seeds the notes
 * from the blood pressure or weight record, fills the field and attaches a watcher. The watcher
 * copies the text into the view model's notes while it is 200 characters or fewer, and uses
 * saveEnabled to turn saving on or off as the text crosses that limit.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.notes

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import nb.FragmentMyDiaryNotesBinding
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiarySymptomsViewModel

class MyDiaryNotesFragment(private val vitalType: String) : BaseFragment() {
    companion object {
        fun newInstance(vitalType: String) : MyDiaryNotesFragment {
            return MyDiaryNotesFragment(vitalType)
        }
    }

    private lateinit var binding: FragmentMyDiaryNotesBinding
    private lateinit var viewModel: MyDiarySymptomsViewModel
    val cachedViews: MutableMap<Int, View> = LinkedHashMap()

    private fun bindViewModel() {
        // Scoped to the activity, so other screens of the same activity get the same instance and
        // share its notes and save state.
        viewModel = ViewModelProvider(requireActivity()).get(MyDiarySymptomsViewModel::class.java)
        binding.viewModel = viewModel
        viewModel.setVitalType(vitalType)


        // Only "Blood Pressure" and "Weight" seed the notes; any other value leaves notes
        // unchanged. A missing record or missing notes sets notes to null.
        when(vitalType) {
            "Blood Pressure" -> {
                viewModel.notes().set(viewModel.bloodPressure().value?.notes)
            }
            "Weight" -> {
                viewModel.notes().set(viewModel.weight().value?.notes)
            }
        }

        binding.notesEditText.clearFocus()

        setupNotesWatcher()
    }

    /**
     * Sets the 200 counter and input cap only when the current text fits; longer text keeps
     * whatever filters the field already had.
     */
    private fun applyNoteLengthLimit(s: String) {
        if (s.length <= 200) {
            binding.notesInputLayout.setCounterMaxLength(200)
            binding.notesEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        }
    }

    private fun setupNotesWatcher() {
        // The field is filled before the watcher is attached, so this initial text does not run
        // afterTextChanged.
        binding.notesEditText.setText(viewModel.notes().get())
        applyNoteLengthLimit(binding.notesEditText.text.toString())
        binding.notesEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // With 201 characters, notes keeps the last text that was 200 or fewer.
                    // postValue delivers the save state later on the main thread rather than at
                    // once.
                    if (editable.length > 200) {
                        // Over the limit: disable saving unless a warning is already handled
                        if(!viewModel.hasShownLimitWarning() && !viewModel.isWarningVisible())
                            viewModel.saveEnabled().postValue(false)
                    } else {
                        viewModel.saveEnabled().postValue(true)
                        viewModel.notes().set(editable.toString())
                        binding.notesInputLayout.setCounterMaxLength(200)
                        binding.notesEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.bind(
            inflater.inflate(
                R.layout.fragment_my_diary_notes,
                container,
                false
            )
        )!!

        // binding must be assigned first because bindViewModel reads it.
        bindViewModel()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The shown code only empties cachedViews here and never adds to it.
        clearViewCache()
    }

    fun clearViewCache() {
        cachedViews.clear()
    }
}
