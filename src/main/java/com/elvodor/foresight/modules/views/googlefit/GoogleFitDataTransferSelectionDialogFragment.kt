/*
 * Dialog that lists apps as checkable rows and hands the identifiers of the ticked apps to a
 * callback. The list comes from GoogleFitAppParser; the entry with no identifier is given this
 * app's id, and entries are then dropped according to two GoogleFitPrefs flags. The adapter
 * reports checkbox clicks through onCheckBoxClicked, which enables Proceed only while at least one
 * app is selected. Proceed dismisses the dialog and then calls the callback with the selection, if
 * a callback was set.
 */
package com.elvodor.foresight.modules.views.googlefit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import googlefit.GoogleFitPrefs
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.googlefit.GoogleFitAppParser
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.fragment_dialog_google_fit_sync_apps.*

class GoogleFitDataTransferSelectionDialogFragment : DialogFragment(),
    GoogleFitAdapter.AppCheckBoxClickListener {

    companion object {
        fun newInstance(onProceedClickListener: OnProceedClickListener): GoogleFitDataTransferSelectionDialogFragment {
            val fragment = GoogleFitDataTransferSelectionDialogFragment()
            // Retaining the instance keeps the callback, which lives only in a field and not in
            // arguments, across configuration changes.
            fragment.retainInstance = true
            // The callback is set only here, so a fragment created any other way leaves it
            // uninitialized, which the Proceed handler checks for.
            fragment.onProceedClickListener = onProceedClickListener
            return fragment
        }
    }

    interface OnProceedClickListener {
        fun onProceed(selectedApps: ArrayList<String>)
    }

    private lateinit var parentActivity: BaseActivity
    private lateinit var googleFitAppDialogAdapter: GoogleFitAdapter
    private lateinit var onProceedClickListener: OnProceedClickListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        parentActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(
                R.layout.fragment_dialog_google_fit_sync_apps,
                null
            )
        // Back presses and outside touches no longer close the dialog; only the three buttons
        // dismiss it.
        isCancelable = false
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.CustomDialog
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupButtons()
        // Must follow setupRecyclerView, because it reads the adapter's selection, which starts
        // the Proceed button in the right state.
        updateProceedButton()
    }

    private fun setupButtons() {
        iv_btn_close.run {
            setOnClickListener {
                dismiss()
            }
        }

        btn_sync_apps_proceed.run {
            setOnClickListener {
                // The dialog closes before the callback runs, so the host can lock its UI and
                // enqueue work with the dialog already gone.
                dismiss()
                if (::onProceedClickListener.isInitialized)
                    onProceedClickListener.onProceed(googleFitAppDialogAdapter.selectedIdentifiers)
            }
        }

        btn_sync_apps_cancel.run {
            setOnClickListener {
                dismiss()
            }
        }
    }

    private fun setupRecyclerView() {

        val parsedApps =
            GoogleFitAppParser.parse(ForesightApplication.getInstance())

        // The entry without an identifier stands for this app
        parsedApps.find { it.identifier == null }?.let {
            it.identifier = "com.elvodor.omronconnect"
        }

        // Drop this app's entry when its data is not available
        if (!GoogleFitPrefs(ForesightApplication.getInstance()).let { it.isOcBpDataAvailable })
            parsedApps.removeAll { it.identifier == "com.elvodor.omronconnect" }

        // Drop the ECG app's entry when its data is not available
        if (!GoogleFitPrefs(ForesightApplication.getInstance()).let { it.isKardiaBpDataAvailable })
            parsedApps.removeAll { it.identifier == "com.evdabex.aliveecg" }

        // The adapter gets the list after both filters, so removed apps never appear as rows.
        googleFitAppDialogAdapter = GoogleFitAdapter(
            context = parentActivity,
            appList = parsedApps,
            appCheckBoxClickListener = this
        )

        rv_apps.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                this@GoogleFitDataTransferSelectionDialogFragment.context, LinearLayoutManager.VERTICAL, false
            )
            itemAnimator = DefaultItemAnimator()
            adapter = googleFitAppDialogAdapter
        }
    }

    private fun updateProceedButton() {
        // isNullOrEmpty also treats a null selection as empty, which keeps Proceed disabled.
        if (googleFitAppDialogAdapter.selectedIdentifiers.isNullOrEmpty()) {
            btn_sync_apps_proceed.run {
                // The dimmed alpha is only the visual cue; disableView is what stops the button
                // from taking input.
                alpha = 0.5f
                disableView(this)
            }
        } else {
            btn_sync_apps_proceed.run {
                alpha = 1.0f
                enableView(this)
            }
        }
    }

    override fun onCheckBoxClicked() {
        updateProceedButton()
    }
}
