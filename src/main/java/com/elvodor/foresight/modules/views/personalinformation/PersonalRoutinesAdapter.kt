/*
 * Shows a list of personal routine questions, each with a picture, a localized title and yes/no
 * buttons, and keeps `selectedRoutines` in step with the answers. `onBindViewHolder` hands each
 * model to the holder's `bind`, which styles the buttons from the stored `selectedIndex` and sets
 * click listeners. A tap restyles the row, writes the answer back onto the model, upserts a `Tag`
 * into `selectedRoutines`, fires `onSelectionChanged` and logs an analytics action. Rows that
 * already hold an answer are saved again when bound, so the list fills as answered rows are bound
 * as well as when they are tapped.
 */
package com.elvodor.foresight.modules.views.personalinformation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.global.parsers.personalroutines.model.PersonalRoutines
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import settings.model.Tag

/**
 * Models are shared by reference, so an answer written in a click handler stays on the item and is
 * used again whenever that position is rebound.
 */
class PersonalRoutinesAdapter(val context: Context, private var list: ArrayList<PersonalRoutines>) : RecyclerView.Adapter<PersonalRoutinesAdapter.PersonalRoutinesViewHolder>() {

    /**
     * Called after each yes or no tap, once `selectedRoutines` has been updated, so the listener
     * reads the new answer.
     */
    var onSelectionChanged: (() -> Unit)? = null

    private val inflater = LayoutInflater.from(context)

    /**
     * Holds at most one `Tag` per routine key, whose `selectedId` is updated in place; entries
     * come only from `saveRoutine`, so routines never bound with an answer and never tapped are
     * absent.
     */
    val selectedRoutines = ArrayList<Tag>()

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalRoutinesViewHolder {
        val view = inflater.inflate(R.layout.layout_personal_routines, parent, false)
        return PersonalRoutinesViewHolder(view)
    }

    override fun onBindViewHolder(holder: PersonalRoutinesViewHolder, position: Int) {
        // Holders are recycled, so `bind` resets every view and listener each time instead of
        // relying on earlier state.
        holder.bind(list[position])
    }

    inner class PersonalRoutinesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(personalRoutines: PersonalRoutines) {

            val title = itemView.findViewById<AppCompatTextView>(ViewIds.tv_routine_title)
            title.text = personalRoutines.title.getLocalizedString()

            itemView.findViewById<AppCompatImageView>(ViewIds.img_routine).setImageDrawable(
                DrawableResolver.getDrawable(personalRoutines.image))

            // 1 means yes and 2 means no; any other value, such as 0, shows both buttons
            // unselected.
            when (personalRoutines.selectedIndex) {
                1 -> styleYesSelected(itemView)
                2 -> styleNoSelected(itemView)
                else -> // if user has not selected YES or NO option
                    styleNeutral(itemView)
            }

            // Setting the listener on every bind replaces the one left by a previous item, so a
            // recycled holder acts on the model it currently shows.
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_yes).setOnClickListener {

                styleYesSelected(itemView)
                // Stored on the model so that scrolling away and back restores the same style
                // through the `when` above.
                personalRoutines.selectedIndex = 1
                saveRoutine(personalRoutines)
                onSelectionChanged?.invoke()
                recordAnswer(personalRoutines, true)

            }

            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_no).setOnClickListener {

                styleNoSelected(itemView)
                personalRoutines.selectedIndex = 2
                saveRoutine(personalRoutines)
                onSelectionChanged?.invoke()
                recordAnswer(personalRoutines, false)
            }

            // Because `saveRoutine` updates an existing key instead of adding, binding the same
            // row many times still leaves a single entry.
            if (personalRoutines.selectedIndex > 0) {
                saveRoutine(personalRoutines)
            }
        }

        /**
         * Both buttons get the outlined background with accent text, the state for an unanswered
         * question.
         */
        private fun styleNeutral(itemView: View) {
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_yes).setBackgroundResource(R.drawable.shape_round_rectangle_personal_prefs)
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_yes).setTextColor(ContextCompat.getColor(context, R.color.def_accent))

            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_no).setTextColor(ContextCompat.getColor(context, R.color.def_accent))
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_no).setBackgroundResource(R.drawable.shape_round_rectangle_personal_prefs)
        }

        /**
         * Mirror of `styleYesSelected`: the no button gets the filled blue background with white
         * text and yes goes back to outlined.
         */
        private fun styleNoSelected(itemView: View) {
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_yes).setBackgroundResource(R.drawable.shape_round_rectangle_personal_prefs)
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_yes).setTextColor(ContextCompat.getColor(context, R.color.def_accent))

            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_no).setTextColor(ContextCompat.getColor(context, R.color.def_white))
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_no).setBackgroundResource(R.drawable.shape_round_rectangle_blue_bg)
        }

        private fun styleYesSelected(itemView: View) {
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_yes).setBackgroundResource(R.drawable.shape_round_rectangle_blue_bg)
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_yes).setTextColor(ContextCompat.getColor(context, R.color.def_white))

            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_no).setTextColor(ContextCompat.getColor(context, R.color.def_accent))
            itemView.findViewById<AppCompatButton>(ViewIds.imgbtn_no).setBackgroundResource(R.drawable.shape_round_rectangle_personal_prefs)
        }

        /**
         * Builds a `Tag` from the key, localized title and current `selectedIndex`, then updates
         * or adds it; with a null key nothing is stored. For example, answering yes then no on key
         * "x" first adds a Tag with selectedId 1, then finds it and sets 2, so the list size stays
         * 1.
         */
        private fun saveRoutine(personalRoutines: PersonalRoutines) {
            var routine: Tag? = null
            if (null != personalRoutines.key) {
                routine = Tag(
                    personalRoutines.key as String, personalRoutines.title.getLocalizedString(),
                    personalRoutines.selectedIndex)
            }

            routine?.let {
                // On an empty list the loop would have nothing to check, so both branches end by
                // adding the new routine.
                if (selectedRoutines.size > 0) {
                    selectedRoutines.forEach {
                        if (it.key == routine.key) {
                            it.selectedId = routine.selectedId
                            // `forEach` is inline, so this `return` leaves `saveRoutine` itself
                            // and skips the add below.
                            return
                        }
                    }
                    // this code block will execute only if routine was different from previous in selectedRoutine list
                    selectedRoutines.add(routine)
                } else {
                    selectedRoutines.add(routine)
                }
            }
        }
    }

    /**
     * Maps a routine id plus the yes/no answer to one of eight analytics action names on the
     * personal details screen; ids other than 100, 101, 102 and 107 record nothing.
     */
    private fun recordAnswer(personalRoutines: PersonalRoutines, isYes: Boolean) {
        when (personalRoutines.id) {
            100 ->
                if (isYes) AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_DRINK_ALCOHOL_YES"
                ) else AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_DRINK_ALCOHOL_NO"
                )
            101 ->
                if (isYes) AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_SMOKE_YES"
                )
                else AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_SMOKE_NO"
                )
            102 ->
                if (isYes) AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_CONSUME_CAFFEINE_YES"
                ) else AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_CONSUME_CAFFEINE_NO"
                )
            107 ->
                if (isYes) AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_TAKE_MEDICATION_YES"
                ) else AnalyticsTracker.trackScreenAction(
                    "PERSONAL_DETAILS_SCREEN",
                    "PERSONAL_DETAILS_DO_YOU_TAKE_MEDICATION_NO"
                )
        }
    }
}
