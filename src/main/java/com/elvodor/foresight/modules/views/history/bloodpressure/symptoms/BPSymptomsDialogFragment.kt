/*
 * Shows the symptoms of one blood pressure reading as a grid in a dialog that only the close
 * button can dismiss. newInstance stores the Symptoms on a retained instance. onViewCreated then
 * gets the view model, subscribes to its list, wires the close button, builds the RecyclerView and
 * finally asks the view model to load the stored symptoms. The posted list reaches the adapter
 * through the observer, and the grid's span lookup reads the view model's selectedCount. LiveData
 * only delivers once the view is started, so the adapter made in setupRecyclerView exists before
 * the observer first runs.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure.symptoms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.global.utils.uicomponents.SpacingItemDecoration
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.symptomsandothercategories.adapter.SymptomAndOtherCategoriesAdapter
import com.elvodor.omronconnect.R

/**
 * Dialog showing the symptoms of a blood pressure reading.
 */
class BPSymptomsDialogFragment : DialogFragment() {

    /** Currently parent activity instance. **/
    private lateinit var parentActivity: BaseActivity

    /** View model of this dialog. **/
    private lateinit var bpSymptomsDialogViewModel: BPSymptomsDialogViewModel

    /** Symptoms to show. */
    private var selectedSymptoms: Symptoms? = null

    /** Currently instantiated symptom adapter. **/
    private lateinit var symptomsAdapter: SymptomAndOtherCategoriesAdapter

    /**
     * Start observing required [LiveData]
     * received from [BPSymptomsDialogViewModel]
     */
    private fun observeViewModel() {
        // The observer is bound to the view lifecycle, so it is dropped when the dialog view is
        // destroyed. Each posted list replaces the adapter's items.
        bpSymptomsDialogViewModel.symptomsLiveData.observe(viewLifecycleOwner) {
            symptomsAdapter.setItems(it)
        }
    }

    /**
     * Initialize close button from the view.
     */
    private fun setupCloseButton() {
        // This button is the only way to close the dialog, because onCreateView turns off
        // cancelling.
        this.requireView().findViewById<AppCompatImageButton>(ViewIds.ibtn_cross).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Initialize recycler view from the view.
     */
    private fun setupRecyclerView() {
        this.requireView().findViewById<RecyclerView>(ViewIds.rv_symptoms).setHasFixedSize(true)

        // The lookup asks for a size at layout time, so it uses the selectedCount that
        // loadSymptoms set, not the value at setup time.
        val spanCount = resources.getInteger(R.integer.symptom_list_item_span_count)
        val gridLayoutManager = GridLayoutManager(parentActivity, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                SymptomAndOtherCategoriesAdapter.computeSpanSize(bpSymptomsDialogViewModel.selectedCount, position)
        }
        this.requireView().findViewById<RecyclerView>(ViewIds.rv_symptoms).layoutManager = gridLayoutManager
        this.requireView().findViewById<RecyclerView>(ViewIds.rv_symptoms)
            .addItemDecoration(SpacingItemDecoration(3))
        symptomsAdapter = SymptomAndOtherCategoriesAdapter(parentActivity, 1, null)
        this.requireView().findViewById<RecyclerView>(ViewIds.rv_symptoms).adapter = symptomsAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BaseActivity.
        parentActivity = context as BaseActivity

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bp_symptoms_dialog, null)
        // Back press and outside touches no longer dismiss the dialog.
        isCancelable = false
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bpSymptomsDialogViewModel = ViewModelProvider(this).get(BPSymptomsDialogViewModel::class.java)
        observeViewModel()
        setupCloseButton()
        setupRecyclerView()
        // If the fragment was built without newInstance, selectedSymptoms is null and an empty
        // list is posted.
        bpSymptomsDialogViewModel.loadSymptoms(selectedSymptoms)
    }

    /**
     * Creates a new retained fragment showing the given symptoms.
     */
    companion object Factory {
        fun newInstance(symptoms: Symptoms) : BPSymptomsDialogFragment {
            return BPSymptomsDialogFragment().apply {
                // selectedSymptoms is a plain field, not an argument, so keeping the instance
                // across configuration changes is what preserves it on rotation.
                retainInstance = true
                this.selectedSymptoms = symptoms
            }
        }
    }
}
