/*
 * Runs the telehealth device search with a view model scoped to this fragment and reports the
 * outcome to the hosting TeleHealthPairingActivity. The host's device is copied into the view
 * model each time the view is created. The observers are registered in onViewCreated before the
 * search starts, and the search is stopped when the view is destroyed.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.databinding.TelehealthPairingBinding
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R

/**
 * Searches for the telehealth device of [TeleHealthPairingActivity] and hands the result back to
 * it; the bound cancel button stops the search and closes the screen.
 */
class TeleHealthScanningFragment : BaseFragment() {

    private lateinit var viewModel: TeleHealthPairingViewModel
    /**
     * Every use needs the fragment attached to a TeleHealthPairingActivity; any other host, or
     * none, makes the cast throw.
     */
    private val pairingActivity get() = activity as TeleHealthPairingActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewModel = ViewModelProvider(this).get(TeleHealthPairingViewModel::class.java)
        viewModel.device = pairingActivity.device
        val binding = DataBindingUtil.inflate<TelehealthPairingBinding>(inflater, R.layout.fragment_telehealth_scanning, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.connectionState.observe(viewLifecycleOwner, Observer { viewModel.showPairingMessage() })
        // On completion the search views are hidden and pairing is started. connected is read
        // right after startPairing and sent to the host with a success flag of true.
        viewModel.pairingComplete.observe(viewLifecycleOwner, Observer {
            viewModel.updateVisibility(false)
            viewModel.startPairing()
            viewModel.attachLifecycle(pairingActivity)
            pairingActivity.showPairingResult(true, viewModel.connected)
        })
        // Any status value counts as a failure here: the host gets false for both flags.
        viewModel.status.observe(viewLifecycleOwner, Observer {
            viewModel.updateVisibility(false)
            pairingActivity.showPairingResult(false, false)
        })
        viewModel.view.observe(viewLifecycleOwner, Observer {
            viewModel.stopSearching()
            pairingActivity.finish()
        })
        viewModel.startSearching()
    }

    override fun onDestroyView() {
        viewModel.stopSearching()
        super.onDestroyView()
    }
}
