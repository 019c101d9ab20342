/*
 * Shows today's medication doses and lets the user change each dose's status. The fragment's view
 * model loads the day's entries, and its observer pushes each list into the adapter. A row's
 * button comes back through onStatusClicked, which shows the loading overlay and asks the
 * adherence repository to store the status. When the repository reports its result, the overlay is
 * hidden and the list reloaded; a local broadcast, resuming and becoming visible reload it as
 * well.
 */
package com.elvodor.foresight.modules.views.medication.medicationtoday

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.MedicationTodayBinding
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.medication.medicationadherence.MedicationAdherenceRepository
import com.elvodor.foresight.modules.views.medication.medicationtoday.adapter.MedicationTodayAdapter
import com.elvodor.omronconnect.R

/**
 * The "today" tab of the medication screen: today's doses, each of which can be marked consumed,
 * skipped or not consumed.
 */
class MedicationTodayFragment : BaseFragment(), MedicationTodayAdapter.OnItemActionListener {

    private lateinit var viewModel: MedicationTodayViewModel
    private lateinit var adapter: MedicationTodayAdapter
    private lateinit var adherenceRepository: MedicationAdherenceRepository

    // Reloads the doses when a smart cap's dose has been stored
    private val trackingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            viewModel.loadTodayMedications()
        }
    }

    companion object {
        fun newInstance(): MedicationTodayFragment = MedicationTodayFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(MedicationTodayViewModel::class.java)
        // A new repository is made for each view, so each view's observer watches its own
        // readingResult.
        adherenceRepository = MedicationAdherenceRepository(requireContext())
        val binding = DataBindingUtil.inflate<MedicationTodayBinding>(inflater, R.layout.fragment_medication_today, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        adapter = MedicationTodayAdapter(requireContext(), ArrayList(), this)
        binding.setItem(adapter)
        viewModel.todayMedications.observe(viewLifecycleOwner) { adapter.setListItems(it) }
        adherenceRepository.readingResult.observe(viewLifecycleOwner) {
            requireBaseActivity().hideLoadingIndicator()
            viewModel.loadTodayMedications()
        }
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(trackingReceiver, IntentFilter("SMART_CAP_TRACKING_RECEIVER"))
        return binding.root
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(trackingReceiver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadTodayMedications()
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        viewModel.loadTodayMedications()
    }

    override fun onStatusClicked(position: Int, status: String) {
        // The position comes from the tapped row. A list not yet loaded, or a position beyond its
        // end, returns here before the overlay is shown.
        val day = viewModel.todayMedications.value?.getOrNull(position) ?: return
        // The overlay is hidden only by the readingResult observer in onCreateView.
        requireBaseActivity().showLoadingIndicator()
        adherenceRepository.updateDayStatus(day, status)
    }
}
