/*
 * Binds each UserMedication to a list row showing its name, dosage, frequency, reminder times,
 * weekday labels and a smart-cap status block. The smart-cap block takes one of four layouts,
 * chosen from the flags and connection status that MedicationDataManager reports. Taps on the
 * row's action views are passed to the optional MedicationItemListener, tagged with the position
 * captured at bind time. In the disconnected layout the icon pulses endlessly by chaining two
 * animations through their listeners, and every other layout stops that pulse. setMedications
 * swaps the whole backing list and redraws every row.
 */
package com.elvodor.foresight.modules.views.medication.medicationlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalrelio.android.entity.CapConnectionState
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.medication.MedicationReminderDay
import com.elvodor.foresight.entities.medication.MedicationReminderTime
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.list_item_medication_list.view.*

class MedicationListAdapter(
    private val context: Context,
    private var medications: List<UserMedication>,
    private val listener: MedicationItemListener?
) : RecyclerView.Adapter<MedicationListAdapter.MedicationViewHolder>() {

    // Holds only the inflated row; onBindViewHolder reaches its child views through the synthetic
    // properties on itemView.
    class MedicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Every callback receives the adapter position that was current when the row was bound; when
    // the adapter is built with a null listener, taps do nothing.
    interface MedicationItemListener {
        fun onEditClick(position: Int)
        fun onDeleteClick(position: Int)
        fun onPairClick(position: Int)
        fun onSyncClick(position: Int)
    }

    // Inflates with attachToRoot false because RecyclerView attaches the row itself, while the
    // parent still supplies the layout params.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicationViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_medication_list, parent, false)
        return MedicationViewHolder(view)
    }

    // Rows are recycled, so every bind sets the cap block, dosage and reminder line explicitly in
    // both branches; otherwise a reused row could keep views left visible or hidden by a different
    // medication.
    override fun onBindViewHolder(holder: MedicationViewHolder, position: Int) {
        val medication = medications[position]
        val itemView = holder.itemView

        // Runs first so that any pulse left on a recycled row is stopped or restarted before the
        // texts are filled in.
        updateSmartCapState(itemView, medication)

        // Name
        itemView.tv_medication_name.text = medication.medicineName

        // Dosage
        if (medication.dosage.isEmpty()) {
            // An empty dosage hides the view entirely instead of leaving a blank line in the row.
            itemView.tv_dosage.hide()
        } else {
            itemView.tv_dosage.show()
            itemView.tv_dosage.text = medication.dosage
        }

        // Frequency
        itemView.tv_frequency.text = StringBuilder(
            itemView.context.getString(
                R.string.add_medication_frequency_label
            ) + ": "
        )
            .append(medication.frequencyDay)

        // Reminder Time
        setReminderTimes(itemView.tv_reminder, medication.reminderTime)

        // Reminder Day
        setReminderDays(itemView, medication.reminderDays)

        // Actions
        itemView.iv_edit.setOnClickListener(EditClickListener(medication, this, holder, position))
        // A new listener object is made on each bind, so the position it carries always matches
        // this bind.
        itemView.iv_delete.setOnClickListener(DeleteClickListener(medication, this, holder, position))
        itemView.tv_pair.setOnClickListener(PairClickListener(medication, this, holder, position))
        itemView.tv_tap_to_sync.setOnClickListener(SyncClickListener(medication, this, holder, position))
        itemView.iv_smart_cap_disconnected.setOnClickListener(CapDisconnectedClickListener(medication, this, holder, position))
    }



    // Each of these listener classes forwards one tap to the matching MedicationItemListener
    // callback and does nothing else.
    private class EditClickListener(medication: UserMedication, private val adapter: MedicationListAdapter, holder: MedicationViewHolder, private val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.listener?.onEditClick(position)
        }
    }

    private class DeleteClickListener(medication: UserMedication, private val adapter: MedicationListAdapter, holder: MedicationViewHolder, private val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.listener?.onDeleteClick(position)
        }
    }
    private class PairClickListener(medication: UserMedication, private val adapter: MedicationListAdapter, holder: MedicationViewHolder, private val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.listener?.onPairClick(position)
        }
    }

    private class SyncClickListener(medication: UserMedication, private val adapter: MedicationListAdapter, holder: MedicationViewHolder, private val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.listener?.onSyncClick(position)
        }
    }

    // Sends the tap to onSyncClick, the same callback as tv_tap_to_sync, so both controls in the
    // disconnected layout start a sync.
    private class CapDisconnectedClickListener(medication: UserMedication, private val adapter: MedicationListAdapter, holder: MedicationViewHolder, private val position: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            adapter.listener?.onSyncClick(position)
        }
    }

    override fun getItemCount(): Int = medications.size

    // Chooses one of four layouts: the smart-cap feature is off → hideCapViews; the medication has
    // no smartCapId, or no status is known for it → not paired; the status equals the CONNECTED
    // name → connected; any other status → disconnected. For example, a status of "connected"
    // shows the connected layout, and "DISCONNECTED" shows the pulsing icon.
    private fun updateSmartCapState(itemView: View, medication: UserMedication) {
        if (MedicationDataManager.instance.isSmartCapActive()) {
            if (medication.smartCapId.isNotEmpty()) {
                val isOnline =
                    MedicationDataManager.instance.getSmartCapConnectionStatus(medication.smartCapId)
                // A null status means the manager has nothing recorded for this cap id, which is
                // shown the same way as an unpaired cap.
                if (isOnline != null) {
                    // Compares the status string against the enum constant's name while ignoring
                    // case, so both "CONNECTED" and "Connected" match.
                    if (isOnline.equals(CapConnectionState.CONNECTED.name, ignoreCase = true)) {
                        showCapConnected(itemView)
                    } else {
                        showCapDisconnected(itemView)
                    }
                } else showCapNotPaired(itemView)
            } else showCapNotPaired(itemView)
        } else hideCapViews(itemView)
    }

    // Uses the static icon with the connected drawable, and stops any pulse left on the
    // disconnected icon by an earlier bind of this recycled row.
    private fun showCapConnected(itemView: View) {
        itemView.iv_smart_cap.setImageResource(R.drawable.cap_connected_new)
        itemView.iv_smart_cap.show()
        itemView.iv_smart_cap_disconnected.hide()
        itemView.tv_tap_to_sync.hide()
        stopBlinkAnimation(itemView.iv_smart_cap_disconnected)
        itemView.tv_cap_status.show()
        itemView.tv_cap_status.setText(R.string.my_medication_cap_paired_label)
        itemView.tv_cap_status.setTextColor(ContextCompat.getColor(itemView.context, R.color.def_primary))
        itemView.tv_cap_status.setBackgroundResource(R.drawable.shape_rect_blue_stroke)
        itemView.tv_pair.hide()
    }

    // Swaps the static icon for the pulsing disconnected icon and shows tap-to-sync, while the
    // status label keeps the same blue "paired" style as the connected layout.
    private fun showCapDisconnected(itemView: View) {
        itemView.iv_smart_cap.hide()
        itemView.iv_smart_cap_disconnected.show()
        itemView.tv_tap_to_sync.show()
        // Each call loads two new Animation objects, so rebinding a row that is already
        // disconnected replaces its running loop instead of adding a second one.
        startBlinkAnimation(itemView.iv_smart_cap_disconnected)
        itemView.tv_cap_status.show()
        itemView.tv_cap_status.setText(R.string.my_medication_cap_paired_label)
        itemView.tv_cap_status.setTextColor(ContextCompat.getColor(itemView.context, R.color.def_primary))
        itemView.tv_cap_status.setBackgroundResource(R.drawable.shape_rect_blue_stroke)
        itemView.tv_pair.hide()
    }

    // Shows the static icon with the disconnected drawable and the grey "not paired" label; it is
    // the only layout that shows tv_pair.
    private fun showCapNotPaired(itemView: View) {
        itemView.iv_smart_cap.setImageResource(R.drawable.cap_disconnected_new)
        itemView.iv_smart_cap.show()
        itemView.iv_smart_cap_disconnected.hide()
        itemView.tv_tap_to_sync.hide()
        stopBlinkAnimation(itemView.iv_smart_cap_disconnected)
        itemView.tv_cap_status.show()
        itemView.tv_cap_status.setText(R.string.my_medication_cap_not_paired_label)
        itemView.tv_cap_status.setTextColor(ContextCompat.getColor(itemView.context, R.color.def_hint_color))
        itemView.tv_cap_status.setBackgroundResource(R.drawable.shape_rect_grey_stroke)
        itemView.tv_pair.show()
    }

    // The feature is off, so the whole block is hidden, including the status label, and any
    // running pulse is stopped.
    private fun hideCapViews(itemView: View) {
        itemView.iv_smart_cap.hide()
        itemView.iv_smart_cap_disconnected.hide()
        stopBlinkAnimation(itemView.iv_smart_cap_disconnected)
        itemView.tv_tap_to_sync.hide()
        itemView.tv_cap_status.hide()
        itemView.tv_pair.hide()
    }

    // Builds the label, ": ", and then each formatted time joined by ", ", so two reminders give
    // the label, the first time, a comma and the second time. A null entry passes a null hour and
    // minute to formatTime.
    private fun setReminderTimes(textView: TextView, reminderTimes: List<MedicationReminderTime?>?) {

        // The label comes from the adapter's context, while the day labels read their text from
        // the row view's context.
        val times = StringBuilder(context.getString(R.string.def_reminders_label) + ": ")

        if (!reminderTimes.isNullOrEmpty()) {
            for (index in reminderTimes.indices) {

                val reminderTime = reminderTimes[index]

                val hour = reminderTime?.hour
                val minute = reminderTime?.minute

                // The time format depends on the user's 24-hour setting and on whether a
                // HeartGuide device is configured; both are read again for each entry.
                times.append(
                    ForesightDateUtils.formatTime(
                        hour,
                        minute,
                        UserProfileManager.instance.is24HourFormat(),
                        ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
                    )
                )

                // Adds a separator after every entry except the last, so there is no trailing
                // comma.
                if (index != reminderTimes.size - 1) {
                    times.append(", ")
                }
            }
            textView.show()
            textView.text = times
        } else {
            // A null or empty list hides the whole reminder line.
            textView.hide()
        }
    }

    // Matches only the exact lowercase English day names; any other value is skipped. Days that
    // are missing from the list are left as they were last set on this row.
    private fun setReminderDays(view: View, reminderDays: List<MedicationReminderDay>?) {

        reminderDays?.forEach { reminderDay ->
            when (reminderDay.day) {

                "monday" ->
                    setDayLabel(
                        view.tv_monday,
                        view.context.getString(R.string.def_mo_label),
                        reminderDay.isEnable
                    )

                "tuesday" ->
                    setDayLabel(
                        view.tv_tuesday,
                        view.context.getString(R.string.def_tu_label),
                        reminderDay.isEnable
                    )

                "wednesday" ->
                    setDayLabel(
                        view.tv_wednesday,
                        view.context.getString(R.string.def_we_label),
                        reminderDay.isEnable
                    )

                "thursday" ->
                    setDayLabel(
                        view.tv_thursday,
                        view.context.getString(R.string.def_th_label),
                        reminderDay.isEnable
                    )

                "friday" ->
                    setDayLabel(
                        view.tv_friday,
                        view.context.getString(R.string.def_fr_label),
                        reminderDay.isEnable
                    )

                "saturday" ->
                    setDayLabel(
                        view.tv_saturday,
                        view.context.getString(R.string.def_sa_label),
                        reminderDay.isEnable
                    )

                "sunday" ->
                    setDayLabel(
                        view.tv_sunday,
                        view.context.getString(R.string.def_su_label),
                        reminderDay.isEnable
                    )
            }
        }
    }


    // Always writes the short label; the colour marks the day as enabled (primary) or disabled
    // (hint).
    private fun setDayLabel(
        textView: TextView,
        text: String,
        isEnable: Boolean
    ) {

        // Always set label
        textView.text = text

        // Change color if enabled
        textView.setTextColor(
            if (isEnable)
                ContextCompat.getColor(context, R.color.def_primary)
            else
                ContextCompat.getColor(context, R.color.def_hint_color)
        )
    }

    // Alternates zoom-out and zoom-in animations endlessly on the view
    private fun startBlinkAnimation(textView: ImageView) {
        // Both animations are loaded, and each listener starts the other, before the first one
        // runs, so the end of the first zoomOut is caught and the zoomOut → zoomIn → zoomOut loop
        // begins.
        val zoomIn: Animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
        val zoomOut: Animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out)
        zoomIn.setAnimationListener(ZoomInListener(textView, zoomOut))
        zoomOut.setAnimationListener(ZoomOutListener(textView, zoomIn))
        textView.startAnimation(zoomOut)
    }

    // Detaches the listener first so clearing does not start the next animation in the loop.
    private fun stopBlinkAnimation(view: View) {
        // view.animation is the animation currently running; removing its listener breaks the
        // chain, because clearAnimation ends that animation and the listener would otherwise start
        // the next one.
        view.animation?.setAnimationListener(null)
        view.clearAnimation()
    }

    // Starts the paired animation when this one ends; ZoomOutListener does the same, and the two
    // are set as each other's next step.
    private class ZoomInListener(private val view: ImageView, private val nextAnimation: Animation) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(nextAnimation)
        }
        override fun onAnimationRepeat(animation: Animation) {}
    }

    private class ZoomOutListener(private val view: ImageView, private val nextAnimation: Animation) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(nextAnimation)
        }
        override fun onAnimationRepeat(animation: Animation) {}
    }

    // Replaces the list reference and calls notifyDataSetChanged, so every row is rebound without
    // per-item change animations; it must run on the main thread.
    fun setMedications(medicationList: List<UserMedication>) {
        medications = medicationList
        notifyDataSetChanged()
    }
}
