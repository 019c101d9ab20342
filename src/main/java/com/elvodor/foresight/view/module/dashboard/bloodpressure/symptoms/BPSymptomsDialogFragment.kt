/*
 * Shows a non-cancelable, untitled dialog with a grid of symptom categories. newInstance stores
 * either a Symptoms object, or a blood pressure reading and a diary option, in plain fields that
 * retainInstance keeps across configuration changes. onViewCreated gets the view model, subscribes
 * the adapter to its symptomCategories LiveData, wires the close button and builds the grid. It
 * then passes the view model either the symptoms directly or the reading and option. The title
 * depends only on whether the option is SYMPTOMS.
 */
package com.elvodor.foresight.view.module.dashboard.bloodpressure.symptoms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.elvodor.foresight.entities.user.Symptoms
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiaryOptions
import com.elvodor.omronconnect.R
import nb.DialogBpSymptomsBinding
import pg.BpSymptomsDialogViewModel
import ug.SymptomCategoryAdapter
import zk.SpacingItemDecoration

class BPSymptomsDialogFragment : DialogFragment() {
    private lateinit var symptomsAdapter: SymptomCategoryAdapter

    private lateinit var bpSymptomsDialogViewModel: BpSymptomsDialogViewModel
    private lateinit var binding: DialogBpSymptomsBinding
    private lateinit var parentActivity: BaseActivity

    /**
     * These three fields are set only by newInstance and never from an arguments Bundle, so they
     * are null on any other construction path.
     */
    private var diaryOptions : MyDiaryOptions? = null
    private var symptoms: Symptoms? = null
    private var bloodPressure : BloodPressure? = null


    private fun setupRecyclerView() {
        binding.rvSymptoms.setHasFixedSize(true)
        // The column count comes from a resource, so it can differ per screen configuration.
        val layoutManager = GridLayoutManager(parentActivity, resources.getInteger(R.integer.symptom_list_item_span_count))
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Each span width is left to the adapter and based on the view model's category count,
            // so the view model must already be assigned; onViewCreated does this before calling
            // setupRecyclerView.
            override fun getSpanSize(position: Int): Int = SymptomCategoryAdapter.getSpanSize(bpSymptomsDialogViewModel.categoryCount, position)
        }
        binding.rvSymptoms.layoutManager = layoutManager
        binding.rvSymptoms.addItemDecoration(SpacingItemDecoration(3))
        symptomsAdapter = SymptomCategoryAdapter(parentActivity, 1, null)
        binding.rvSymptoms.adapter = symptomsAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity.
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

        binding = DialogBpSymptomsBinding.inflate(LayoutInflater.from(context))

        // Back presses and outside touches do not dismiss the dialog, which leaves the close
        // button as the only way out.
        isCancelable = false

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bpSymptomsDialogViewModel = ViewModelProvider(this).get(BpSymptomsDialogViewModel::class.java)
        // The observer reads symptomsAdapter, which is created later in setupRecyclerView. This
        // works because LiveData delivers values only once the view lifecycle is started, which
        // happens after onViewCreated returns.
        observeViewModel()
        setupListeners()
        setupRecyclerView()

        // Symptoms take precedence: when present, the reading and option are not sent to the view
        // model, although the option still picks the title.
        if(symptoms != null) {
            bpSymptomsDialogViewModel.setSymptoms(symptoms)
        }
        else {
            bpSymptomsDialogViewModel.initialize(bloodPressure, diaryOptions)
        }

        // Any option other than SYMPTOMS, null included, gives the medication label.
        binding.tvTitle.text = if(diaryOptions == MyDiaryOptions.SYMPTOMS) getString(R.string.bp_history_recorded_symptoms) else getString(R.string.medication_consumed_label)
    }

    private fun observeViewModel() {
        bpSymptomsDialogViewModel.symptomCategories.observe(viewLifecycleOwner, Observer { symptomsAdapter.submitList(it) })
    }

    private fun setupListeners() {
        binding.btnClose.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(v: View) {
       dismiss()
    }

    companion object {
        /**
         * Because symptoms defaults to null, callers can pass only the reading and option by name.
         */
        fun newInstance(symptoms : Symptoms? = null, bloodPressure: BloodPressure?,
                        diaryOptions: MyDiaryOptions) =
                BPSymptomsDialogFragment().apply {
                    retainInstance = true
                    this.symptoms = symptoms
                    this.bloodPressure = bloodPressure
                    this.diaryOptions = diaryOptions
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
