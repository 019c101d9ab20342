/*
 * Shows the user's records as a list grouped by calendar date, and handles the note-edit and
 * delete actions the adapter reports through EventsSwipeOptionListener. The view model's LiveData
 * drives the screen: each emission switches between the list and the empty view and rebuilds the
 * shared `records` list, putting a header entry before each new date. Note edits and deletes go
 * through the view model, refresh the adapter and schedule a cloud sync.
 */
package com.elvodor.foresight.modules.views.profile.events

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.Record
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class EventsActivity : BaseActivity(), EventsAdapter.EventsSwipeOptionListener {

	private lateinit var viewModel: EventsViewModel
	/**
	 * The adapter keeps this same list, so the screen updates by changing it in place and then
	 * notifying the adapter. Assigning a new list would leave the adapter on the old one.
	 */
	private val records = arrayListOf<Record>()
	/**
	 * Built lazily so it is created only after viewModel is assigned. The activity is passed in
	 * two places, and it implements EventsSwipeOptionListener.
	 */
	private val eventsAdapter by lazy { EventsAdapter(this, records, viewModel, this) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_events)
		// Must run before setupEventsList, because building the lazy adapter reads the
		// lateinit viewModel.
		setupViewModel()
		setupEventsList()
		initToolbar()
	}

	override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

	private fun setupViewModel() {
		viewModel = ViewModelProvider(this)[EventsViewModel::class.java].apply {
			// Runs on every emission while the activity is started. A null list is shown the same
			// way as an empty one.
			loadRecords().observe(this@EventsActivity) { recordsList ->
				if (recordsList != null) {
					updateEmptyState(recordsList.isNotEmpty())
					groupRecordsByDate(recordsList)
				} else {
					updateEmptyState(false)
				}
			}
		}
	}

	private fun setupEventsList() {
		findViewById<RecyclerView>(ViewIds.rv_events).adapter = eventsAdapter
	}

	private fun initToolbar() {
		val toolbar: Toolbar = findViewById(ViewIds.toolbar)
		setupToolbar(toolbar, true)
		setTitleText(R.string.def_events)
		setupActionButton(false)
	}

	/**
	 * The two containers are always in opposite states: one is shown and the other hidden.
	 */
	private fun updateEmptyState(hasRecords: Boolean) {
		if (hasRecords) show(findViewById(ViewIds.ll_events_view)) else hide(findViewById(ViewIds.ll_events_view))
		if (hasRecords) hide(findViewById(ViewIds.ll_empty_view)) else show(findViewById(ViewIds.ll_empty_view))
	}

	/**
	 * The position indexes the grouped list, header entries included, so it must come from this
	 * adapter. Only the upper bound is checked.
	 */
	override fun onNotes(position: Int, recordId: Long, updatedText: String?) {
		if (position < records.size) {
			records[position].let {
				it.notes = updatedText
				// The new timestamp and the cleared sync flag mark the record for upload by the
				// sync scheduled below.
				it.updatedTimestamp = System.currentTimeMillis()
				it.isSynced = false
				viewModel.saveRecord(it)
				// Only the edited row is redrawn.
				eventsAdapter.notifyItemChanged(position)
				SyncScheduler(this).scheduleSync()
			}
		}
	}

	/**
	 * The record is deleted through the view model, then the whole list is redrawn and a sync is
	 * scheduled.
	 */
	override fun onDelete(position: Int, recordId: Long) {
		if (position < records.size) {

			records[position].let {
				viewModel.deleteRecord(it)
				eventsAdapter.notifyDataSetChanged()
				SyncScheduler(this).scheduleSync()
			}

			updateEmptyState(records.isNotEmpty())

		}
	}

	/**
	 * Dates are keyed by the "MMM dd yyyy" text, using each record's time zone and the user's
	 * day/month setting. Records without a startDate are dropped. Example: dates Mar 02, Mar 02,
	 * Mar 05 give [header, r1, r2, header, r3]. A date that comes back after a different one gets
	 * no new header, so the input should be ordered by date.
	 */
	private fun groupRecordsByDate(recordsList: List<Record>) {
		records.clear()
		// Used only as a set of date texts already seen; each key is also its own value.
		val map = HashMap<String, String>()
		recordsList.forEach { record ->
			val date = record.startDate?.let{
				ForesightDateUtils.formatDateWithOffset(
					"MMM dd yyyy",
					it.toLong(), record.timeZone,UserProfileManager.isDayMonthFormat()
				)
			}
			date?.let {
				if (map.containsKey(it)) {
					records.add(record)
				} else {
					map[it] = it
					// A header record of type "0" starts each new date
					Record().apply {
						type = 0.toString()
						// The header copies the startDate of the first record for that day.
						startDate = record.startDate
						records.add(this)
					}
					records.add(record)
				}
			}
		}
		eventsAdapter.notifyDataSetChanged()
	}

}
