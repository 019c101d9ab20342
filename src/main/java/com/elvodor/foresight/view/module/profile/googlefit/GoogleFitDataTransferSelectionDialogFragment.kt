/*
 * Non-cancellable dialog listing apps whose data can be shared through Google Fit, letting the
 * user pick some and proceed. onAttach keeps the host activity and takes a proceed listener from
 * the parent fragment first, then from the activity. onViewCreated builds the app list from
 * GoogleFitAppParser, fills in the main app's identifier, drops apps that are not installed and
 * gives the list to the adapter. The adapter reports selection changes through onSelectionChanged,
 * which dims or enables the proceed button. Proceed dismisses and, when a listener was found,
 * passes on the adapter's selected app strings.
 */
package com.elvodor.foresight.view.module.profile.googlefit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.FragmentGoogleFitDataTransferSelectionBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import parser.GoogleFitAppParser
import apps.AppInstallChecker
import googlefit.GoogleFitAppDialogAdapter

class GoogleFitDataTransferSelectionDialogFragment : DialogFragment(),
    GoogleFitAppDialogAdapter.SelectionListener {

    /* View binding */
    private  var binding: FragmentGoogleFitDataTransferSelectionBinding? = null

    private val getBinding get() = checkNotNull(binding)

    private lateinit var googleFitAppDialogAdapter: GoogleFitAppDialogAdapter

    private lateinit var parentActivity: BaseActivity

    private lateinit var onProceedClickListener: OnProceedClickListener

    companion object {
        /**
         * Compared against parsed app identifiers to decide which entries to remove when the
         * matching app is not installed.
         */
        private const val MAIN_APP_ID = "com.elvodor.omronconnect"
        private const val ALIVE_ECG_CONNECT = "com.evdabex.aliveecg"
    }

    interface OnProceedClickListener {
        fun onProceed(selectedApps: ArrayList<String>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity; the listener stays
        // unassigned when neither parent fragment nor activity implements it.
        parentActivity = context as BaseActivity
        (parentFragment as? OnProceedClickListener ?: context as? OnProceedClickListener)
            ?.let { onProceedClickListener = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding =
            FragmentGoogleFitDataTransferSelectionBinding.inflate(inflater, container, false)

        //Set custom style
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)

        //Set dialog not cancellable
        isCancelable = false

        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, getBinding throws until the view is created again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before updateProceedButton, which reads the lateinit adapter created here.
        setupAppList()

        setupClickListeners()

        updateProceedButton()
    }

    /**
     * Configure onClick listeners for buttons
     */
    private fun setupClickListeners() {
        getBinding.btnCancel.setOnClickListener { dismiss() }

        getBinding.btnSyncAppsProceed.setOnClickListener {
            dismiss()
            // Guards the case where no listener was found in onAttach; then proceed only
            // dismisses.
            if (::onProceedClickListener.isInitialized) {
                onProceedClickListener.onProceed(googleFitAppDialogAdapter.getSelectedApps())
            }
        }

        getBinding.btnSkip.setOnClickListener { dismiss() }
    }

    /**
     * Read apps data and connect them to the adapter
     */
    private fun setupAppList() {
        val list =
            GoogleFitAppParser.loadApps(ForesightApplication.appContext())
        //Updating empty identifier with the main app's identifier
        val mainApp = list.firstOrNull { it.identifier == null }
        // The first entry without an identifier is taken to be the main app; if there is none,
        // nothing changes.
        mainApp?.identifier = MAIN_APP_ID
        // Remove apps which are not installed on the user's phone
        if (!AppInstallChecker(ForesightApplication.appContext()).isMainAppInstalled()
        ) {
            // Runs after the identifier is filled in, so the main-app entry is the one dropped
            // when that app is missing.
            list.removeAll { app -> app.identifier == MAIN_APP_ID }
        }

        if (!AppInstallChecker(ForesightApplication.appContext()).isAliveEcgInstalled()
        ) {
            list.removeAll { app -> app.identifier == ALIVE_ECG_CONNECT }
        }
        // The adapter gets this fragment as its selection listener, which is how
        // onSelectionChanged gets called.
        googleFitAppDialogAdapter = GoogleFitAppDialogAdapter(parentActivity, list, this)
        getBinding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        getBinding.recyclerView.layoutManager = layoutManager
        getBinding.recyclerView.itemAnimator = DefaultItemAnimator()
        getBinding.recyclerView.adapter = googleFitAppDialogAdapter
    }


    /**
     * Keeps the proceed button's state in step with every selection change.
     */
    override fun onSelectionChanged() {
        updateProceedButton()
    }

    /**
     * Update the proceed button for app sync selection
     */
    private fun updateProceedButton() {
        val selectedApps = googleFitAppDialogAdapter.getSelectedApps()

        // A null selection is treated like an empty one.
        if (selectedApps.isNullOrEmpty()) {
            // With nothing selected the button is dimmed to half opacity and disabled; any
            // selection restores full opacity and enables it.
            getBinding.btnSyncAppsProceed.alpha = 0.5f
            ViewUtils.disable(getBinding.btnSyncAppsProceed)
        } else {
            getBinding.btnSyncAppsProceed.alpha = 1f
            ViewUtils.enable(getBinding.btnSyncAppsProceed)
        }
    }

}
