/*
 * Shows the user's event records as a list grouped under per-day header rows, switching between
 * the list and an empty placeholder. onCreate inflates the binding, then creates the view model
 * and subscribes to its records, then attaches the adapter and sets up the toolbar. The adapter is
 * built lazily from the view model, so initViewModel must run before anything touches it. Each
 * records emission rebuilds recordsList in place. Note edits and deletions come back from the
 * adapter through the listener callbacks, which go through the view model and then refresh the
 * adapter.
 */
package com.elvodor.foresight.view.module.profile.events

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.vitals.Record
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import analytics.AnalyticsLogger
import datetime.DateUtils
import databinding.ActivityEventsBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import events.EventsAdapter
import events.EventsViewModel

/**
 * Activity file for Events screen. Holds records for events
 */
class EventsActivity : BaseActivity(), EventsAdapter.ItemListener {

    /* View binding */
    private var binding: ActivityEventsBinding? = null

    private lateinit var eventsViewModel: EventsViewModel

    /**
     * Throws IllegalStateException if used before onCreate inflates the binding or after onDestroy
     * clears it.
     */
    private val getBinding get() = checkNotNull(binding)

    /**
     * The same list instance is handed to the adapter and is only mutated, never reassigned.
     */
    private val recordsList: ArrayList<Record> = ArrayList()

    private val eventsAdapter: EventsAdapter by lazy {
        // Being lazy, construction waits until first use; touching it before initViewModel assigns
        // eventsViewModel would throw UninitializedPropertyAccessException.
        EventsAdapter(this@EventsActivity, recordsList,eventsViewModel, this@EventsActivity)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getting binding layout of event
        binding = ActivityEventsBinding.inflate(layoutInflater)

        setContentView(getBinding.root)

        initViewModel()

        setupRecyclerView()

        setupToolbar()
    }
    /**
     * Initializing viewModel and observing the records data
     */
    private fun initViewModel() {
        eventsViewModel = ViewModelProvider(this)[EventsViewModel::class.java]
        // A null emission only shows the empty view and leaves recordsList as it was.
        eventsViewModel.getRecords().observe(this) { records ->
            if (records != null) {
                // An empty non-null list shows the placeholder but still goes through
                // populateRecords, which clears the old rows.
                setEmptyView(records.isNotEmpty())
                populateRecords(records)
            } else {
                setEmptyView(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        binding = null
    }

    /**
     * Setup toolbar and loading visibility
     */
    private fun setupToolbar() {
        // setup toolbar
        val toolbar = getBinding.toolbar.toolbar
        setupToolbar(toolbar, true)

        setToolbarTitle(R.string.def_events)

        // hide the loading indicator
        setLoading(false)
    }

    /**
     * Set visibility of list or empty view based on the data
     */
    private fun setEmptyView(list: Boolean) {
        if (list) {
            ViewUtils.show(getBinding.llEventsView)
            ViewUtils.hide(getBinding.llEmptyView)
        } else {
            ViewUtils.hide(getBinding.llEventsView)
            ViewUtils.show(getBinding.llEmptyView)
        }
    }
    /**
     * Callback for the data changes from the view model
     */
    private fun populateRecords(records: List<Record>) {
        recordsList.clear()
        val dateHash = HashMap<String, String>()
        for (r in records) {
            // A null startDate gives a null date, and such records are left out of the list
            // entirely.
            val date: String? = r.startDate?.toLong()?.let {
                DateUtils.formatDate(
                    "MMM dd yyyy",
                    it,
                    r.timeZone,
                    UserDataManager.currentLocale()
                )
            }
            if (date != null) {
                // Only the first record seen for a formatted day gets a header, so for days Mar
                // 01, Mar 01, Mar 02 in that order the list becomes header, r1, r2, header, r3; a
                // later record from an already-seen day is appended under whatever header came
                // last.
                if (dateHash.containsKey(date)) {
                    recordsList.add(r)
                } else {
                    // The map works only as a set of day strings already given a header.
                    dateHash[date] = date
                    // Adding a date header record before the first record of this date
                    val recordDate = Record()
                    // Type "0" marks the synthetic header row, which carries the start and created
                    // dates of the first record of that day.
                    recordDate.type = "0"
                    recordDate.startDate = r.startDate
                    recordDate.createdDate = r.createdDate

                    recordsList.add(recordDate)
                    recordsList.add(r)
                }
            }
        }
        // call for notify data adapter
        eventsAdapter.notifyDataSetChanged()
    }

    override fun onNotesEdited(pos: Int, id: Long, editedRecordData: String) {
        // Skips positions past the end of the list.
        if (pos < recordsList.size) {
            // The record is changed in place before the update call, and it is marked unsynced
            // with the current time as its update timestamp.
            val record = recordsList[pos]
            record.notes = editedRecordData
            record.updatedTimestamp = System.currentTimeMillis()
            record.synced = false

            // When the view model reports completion, the loading indicator is hidden and only
            // this row is redrawn.
            eventsViewModel.updateRecord(record) {
                hideLoadingIndicator()
                eventsAdapter.notifyItemChanged(pos)
                AnalyticsLogger.logEvent("POST", arrayListOf("Events"))
            }
        }
    }

    override fun onItemDelete(position: Int, id: Long) {
        if (position < recordsList.size) {
            val record = recordsList[position]
            // The callback redraws the whole list and re-checks the empty view against
            // recordsList's current contents.
            eventsViewModel.deleteRecord(record) {
                eventsAdapter.notifyDataSetChanged()
                AnalyticsLogger.logEvent("POST", arrayListOf("Events"))
                setEmptyView(recordsList.isNotEmpty())
            }
        }
    }

    private fun setupRecyclerView() {
        getBinding.recyclerView.adapter = eventsAdapter

    }

    override fun getToolbarTitleView(): TextView {
        return getBinding.toolbar.tvToolbarTitle
    }
}
