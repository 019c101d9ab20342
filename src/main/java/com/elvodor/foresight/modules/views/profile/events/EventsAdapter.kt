/*
 * Shows a list of Record entries in a RecyclerView. A record whose type is the string "0" becomes
 * a date header row, and every other record becomes a swipeable event row. recordsList is fixed
 * when the adapter is built, and each bind reads the record at its position. The view model
 * supplies the time and date format flags used by both row kinds. A shared swipe item manager
 * tracks the rows' SwipeLayouts so that opening one closes the others. The notes and delete
 * actions open dialogs on the hosting BaseActivity, then report the row position and start date to
 * EventsSwipeOptionListener, which does the actual change.
 */
package com.elvodor.foresight.modules.views.profile.events

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.IconProviderBinding
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.elvodor.foresight.entities.vitals.Record
import com.elvodor.foresight.global.utils.AddNotesConstant
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.AddNotesFragment
import com.elvodor.omronconnect.R

/**
 * Adapter class for the list of event entries.
 * View type 0 is a header row, view type 1 an event entry.
 */
class EventsAdapter(
    private val context: Context,
    private val recordsList: List<Record>,
    private val eventsViewModel: EventsViewModel,
    private val eventsSwipeOptionListener: EventsSwipeOptionListener
) : RecyclerSwipeAdapter<EventsAdapter.EventsViewHolder>() {

    /**
     * swipe item manager to manage the lifecycle of SwipeLayout
     */
    private val swipeItemManager = com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this)

    /**
     * callbacks triggered on a delete/add/edit notes action
     */
    interface EventsSwipeOptionListener {
        /**
         * invoked when swipe item deleted
         */
        fun onDelete(position: Int, startDate: Long)

        /**
         * invoked when swipe item notes added/edited
         */
        fun onNotes(position: Int, startDate: Long, notes: String?)
    }

    /**
     * Header rows and event rows both count, one per record in recordsList.
     */
    override fun getItemCount(): Int {
        return recordsList.size
    }

    override fun getItemViewType(position: Int): Int {
        val record = recordsList[position]
        // Only a non-empty type equal to "0" gives a header. A null, empty or any other type, for
        // example "1", gives view type 1, an event row.
        return if (!record.type.isNullOrEmpty() && record.type == 0.toString()) {
            0
        } else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): EventsViewHolder {
        val entryView: EventsViewHolder
        // Any type other than 0 gets item_events, so this mirrors getItemViewType. Both branches
        // use the same holder class, and the holder picks its binding later.
        if (type != 0) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_events, parent, false)
            entryView = EventsViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_events_header, parent,
                false
            )
            entryView = EventsViewHolder(view)
        }
        return entryView
    }

    /**
     * Content is bound first, then swipe handling is added for non-header rows only.
     */
    override fun onBindViewHolder(holder: EventsViewHolder, position: Int) {
        holder.bind(recordsList[position])

        // This is the reverse of the test in getItemViewType. A null type is not "0", so that row
        // is treated as an event row and gets swipe handling.
        if (recordsList[position].type != 0.toString()) {
            /**
             * adds the item view to the swipe item manager
             */
            swipeItemManager.bind(holder.itemView, position)

            // Header rows never reach this lookup. An event row without this SwipeLayout just gets
            // no listener.
            val layout =
                holder.itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)
            // addSwipeListener appends, so the listener is added only on a holder's first bind.
            // Without the null check, every rebind would stack another listener on the same
            // SwipeLayout.
            if (layout != null && holder.swipeListener == null) {

                /**
                 * listens to the swipe events of the item
                 */
                val listener = object : SwipeLayout.SwipeListener {
                    // The open, update, release and close callbacks are left empty; only the start
                    // of an opening is acted on.
                    override fun onOpen(layout: SwipeLayout) {

                    }

                    override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {

                    }

                    override fun onHandRelease(layout: SwipeLayout, xVelocity: Float, yVelocity: Float) {

                    }

                    override fun onStartClose(layout: SwipeLayout) {
                    }

                    override fun onClose(layout: SwipeLayout) {
                    }

                    // Closing all other rows as soon as one starts to open keeps at most one swipe
                    // menu open in the list.
                    override fun onStartOpen(layout: SwipeLayout) {
                        /** passes the swiped layout to the swipe item manager */
                        swipeItemManager.closeAllExcept(layout)
                    }
                }
                // Keeping the listener on the holder lets the check above skip re-adding it when
                // the holder is rebound at another position.
                holder.swipeListener = listener
                layout.addSwipeListener(listener)
            }
        }
    }


    /**
     * The view holder for the entries in the list
     */
    inner class EventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * swipe listener attached once to this holder's swipe layout
         */
        var swipeListener: SwipeLayout.SwipeListener? = null

        /**
         * binds the view to current item's required data
         */
        fun bind(record: Record) {
            // The branch is chosen from the holder's adapter position, not from the record passed
            // in, so that position must point at the same record.
            if (getItemViewType(
                    adapterPosition
                ) == 0
            ) {
                /**
                 * if current position set for header, data will be bound to header
                 */
                bindHeader(record)
            } else {
                /**
                 * else data will be bound to the swipe item content
                 */
                bindEntry(record)
            }
        }

        /**
         * binds the header view with the date of the record
         */
        private fun bindHeader(record: Record) {
            val dateTextView =
                itemView.findViewById<TextView>(ViewIds.tv_events_header)

            // startDate is converted to a Long and formatted with the record's time zone and the
            // view model's format flags. The result is then split on newlines. A null startDate
            // leaves the list null.
            val formattedDateTimePair = record.startDate?.toLong()?.let {
                ForesightDateUtils.formatDateTimeWithPattern(
                    it,
                    record.timeZone,
                    eventsViewModel.is24HourFormat(),
                    eventsViewModel.isDayMonthFormat(),
                    eventsViewModel.hasHeartGuideConfigured(),
                    true
                )?.split("\n")
            }

            // Only the text before the first newline is shown. For example, a two-line formatted
            // value shows just its first line. A null list sets null text, which clears the field.
            val dateText = formattedDateTimePair?.get(0)
            dateTextView.text = dateText
        }

        /**
         * binds the content/contained views with the data
         */
        private fun bindEntry(record: Record) {
            //first add the layout to the container
            val frameLayout: FrameLayout = itemView.findViewById(ViewIds.fl_swipe)

            val inflater: LayoutInflater = LayoutInflater.from(itemView.context)
            // layout_events_swipe is inflated fresh through data binding on every bind of an entry
            // row. fl_swipe is passed only for layout parameters, since attach is false.
            val binding: IconProviderBinding =
                DataBindingUtil.inflate(
                    inflater, R.layout.layout_events_swipe,
                    itemView.findViewById(ViewIds.fl_swipe) as ViewGroup?,
                    false
                )
            // DrawableResolver is set as the binding's icon provider before the view is added to
            // the row.
            binding.setIconProvider(DrawableResolver)
            // The inflated swipe content replaces any earlier content in fl_swipe on every bind of an entry row.
            frameLayout.removeAllViews()
            // After removeAllViews the container holds only the newly inflated content, so
            // repeated binds do not pile up views.
            frameLayout.addView(binding.root)

            val eventTime: TextView = itemView.findViewById(ViewIds.tv_events_time)
            // Entry rows show only the time, formatted with the record's time zone, the 24-hour
            // flag and the HeartGuide flag. A null startDate leaves the text null.
            val splittedDateTime: String? = record.startDate?.toLong()?.let {
                ForesightDateUtils.formatTimeWithOffset(
                    it,
                    record.timeZone,
                    eventsViewModel.is24HourFormat(),
                    eventsViewModel.hasHeartGuideConfigured()
                )
            }
            eventTime.text = splittedDateTime

            val addEditText = itemView.findViewById<TextView>(ViewIds.tv_add_edit_notes)
            // The underline bit is OR-ed onto the existing paint flags, so other flags stay set,
            // and repeating this on each rebind leaves the flags unchanged.
            addEditText.setPaintFlags(
                itemView.findViewById<TextView>(ViewIds.tv_add_edit_notes).getPaintFlags()
                        or Paint.UNDERLINE_TEXT_FLAG
            )
            // The notes text is set even when it is empty; in that case the view is hidden just
            // below.
            itemView.findViewById<TextView>(ViewIds.tv_events_notes).setText(record.notes)

            // Null and empty notes both count as absent: the note view is hidden and the action
            // reads as add, with the add icon. Otherwise the note is shown and the action reads as
            // edit, with the edit icon.
            if (record.notes.isNullOrEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tv_events_notes).hideView()
                itemView.findViewById<TextView>(ViewIds.tv_add_edit_notes)
                    .setText(itemView.context.getString(R.string.add_notes_events))
                itemView.findViewById<TextView>(ViewIds.tv_add_edit_notes)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.notes_add, 0, 0, 0)
            } else {
                itemView.findViewById<TextView>(ViewIds.tv_events_notes).showView()
                itemView.findViewById<TextView>(ViewIds.tv_add_edit_notes)
                    .setText(itemView.context.getString(R.string.edit_notes_events))
                itemView.findViewById<TextView>(ViewIds.tv_add_edit_notes)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.iconbtnnotesedit, 0, 0, 0)
            }

            // setOnClickListener replaces the listener from an earlier bind, so a click always
            // uses the record last bound to this holder.
            itemView.findViewById<TextView>(ViewIds.tv_add_edit_notes)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        /**
                         * GA track for notes */
                        AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_EVENTS",
                            "PROFILE_EVENT_ADD_NOTE_ACTION"
                        )

                        // The analytics event is sent before this check, so a row without a
                        // SwipeLayout only logs the click. The position is read at click time,
                        // while startDate and notes come from the record captured at bind.
                        val layout =
                            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)
                        if (layout != null) {
                            /**
                             * showing notes dialog for current item
                             */
                            showNotesDialog(
                                getAdapterPosition(),
                                record.startDate?.toLong(),
                                record.notes,
                                layout
                            )
                        }
                    }
                })

            itemView.findViewById<RelativeLayout>(ViewIds.rl_delete_event)
                .setOnClickListener(object : View.OnClickListener {
                    // This follows the notes pattern but sends no analytics. If the row has no
                    // SwipeLayout, the click does nothing.
                    override fun onClick(v: View?) {
                        val layout =
                            itemView.findViewById<SwipeLayout>(ViewIds.sl_history_component)
                        if (layout != null) {
                            /**
                             * showing confirm delete alert for deleting current item
                             */
                            confirmDelete(
                                getAdapterPosition(),
                                record.startDate?.toLong(),
                                layout
                            )
                        }
                    }
                })
        }
    }


    /**
     * The same id is returned for every position; the swipe item manager uses it to find each
     * row's SwipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        /**
         * the resource id for swipe layout
         */
        return R.id.sl_history_component
    }

    /**
     * shows add/edit notes dialog with current items notes
     */
    private fun showNotesDialog(
        adapterPosition: Int,
        startDate: Long?,
        prevNotesValue: String?,
        layout: SwipeLayout
    ) {
        // Without a start date the notes dialog is not opened. An alert is shown instead, and
        // where is_tablet is false the activity is locked to portrait. Both branches need context
        // to be a BaseActivity, or the cast throws ClassCastException.
        if (startDate == null) {
            (context as BaseActivity).showAlertDialog(
                context.getString(R.string.def_unable_to_do_this_operation_now),
                isCancelable = true
            )
            if (!context.resources.getBoolean(R.bool.is_tablet)) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        } else {
            // A null previous note is passed as an empty string, and the events notes type is
            // passed along with it.
            val dialog = AddNotesFragment.newInstance(
                object : AddNotesFragment.NotesListener {

                    override fun onNotesAdded(newNotesValue: String) {
                        /**
                         * GA track for add/edit notes
                         */
                        AnalyticsTracker.instance.trackScreenAction(
                            "PROFILE_EVENTS",
                            "PROFILE_EVENT_ADD_NOTE_POP_UP_ACTION"
                        )
                        /**
                         * proceed with the selected item after closing the current swipe menu
                         */
                        layout.close()

                        // The swipe menu is closed first. The position and startDate are the
                        // values captured when the dialog was opened, not re-read at save time.
                        eventsSwipeOptionListener.onNotes(adapterPosition, startDate, newNotesValue)
                    }
                },
                prevNotesValue ?: "",
                AddNotesConstant.AddNotesType.ADD_NOTES_TYPE_EVENTS
            )
            dialog.show((context as BaseActivity).supportFragmentManager, "")
        }
    }

    /**
     * open confirm delete dialog for current item
     */
    private fun confirmDelete(adapterPosition: Int, startDate: Long?, layout: SwipeLayout) {
        // This is the same guard as in showNotesDialog: with no start date, only the alert and the
        // phone-only portrait lock happen.
        if (startDate == null) {
            (context as BaseActivity).showAlertDialog(
                context.getString(R.string.def_unable_to_do_this_operation_now),
                isCancelable = true
            )
            if (!context.resources.getBoolean(R.bool.is_tablet)) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        } else {

            (context as BaseActivity).showAlertDialog(
                context.getString(R.string.event_delete_confirm_message),
                negativeButtonText = context.getString(R.string.def_no),
                positiveButtonText = context.getString(R.string.def_yes),
                isCancelable = true,
                listener = object :
                    CustomDialogFragment.CustomDialogListener {
                    // On the right-hand button the deletion is reported to the listener first,
                    // then the row is closed with close(false), which skips the animation.
                    // Removing the row from the list is left to the listener.
                    override fun onRightClick(key: String?) {
                        super.onRightClick(key)
                        /**
                         * deletes the selected item and closes its swipe menu
                         */
                        eventsSwipeOptionListener.onDelete(adapterPosition, startDate)
                        layout.close(false)
                    }

                    // On the left-hand button the row closes with animation and nothing is
                    // reported to the listener.
                    override fun onLeftClick(key: String?) {

                        /**
                         * initiate item close
                         */
                        layout.close()
                    }
                })
        }
    }
}
