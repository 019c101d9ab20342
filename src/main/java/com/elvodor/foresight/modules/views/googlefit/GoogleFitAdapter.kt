/*
 * Lists apps in a RecyclerView, one row per GoogleFitApp with its name, an optional icon and a
 * checkbox, and records which apps the user selects. Each bind reads a row's checked state from
 * the app's selected flag. The checkbox click listener writes that flag back, updates
 * selectedIdentifiers, notifies the owner through AppCheckBoxClickListener and then rebinds every
 * row. Tapping the name goes through the same checkbox listener.
 */
package com.elvodor.foresight.modules.views.googlefit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.googlefit.model.GoogleFitApp
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.omronconnect.R

class GoogleFitAdapter(
        private val context: Context,
        private val appList: List<GoogleFitApp>,
        val appCheckBoxClickListener: AppCheckBoxClickListener
) : RecyclerView.Adapter<GoogleFitAdapter.GoogleFitAppViewHolder>() {

    /**
     * Identifiers of apps checked through this adapter, in click order. Apps with a null
     * identifier change their flag but never enter this list, and apps already selected when the
     * list arrives are added only after they are checked again. Example: checking app "a" gives
     * ["a"], and unchecking it leaves the list empty again.
     */
    val selectedIdentifiers = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoogleFitAppViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_google_fit_sync_app, parent, false)
        return GoogleFitAppViewHolder(view)
    }

    override fun onBindViewHolder(holder: GoogleFitAppViewHolder, position: Int) {
        holder.bind(appList[position])
    }

    override fun getItemCount() = appList.size

    inner class GoogleFitAppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(appData: GoogleFitApp) {
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_app_name).text = appData.name
            // Set before the click listener is attached. Setting isChecked does not fire an
            // OnClickListener, so restoring a recycled row's state runs no selection logic.
            itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_app).isChecked = appData.selected
            appData.image?.let {
                itemView.findViewById<AppCompatImageView>(ViewIds.iv_app_icon).setImageDrawable(DrawableResolver.getDrawable(it))
            }
            bindCheckBoxListener(appData)
            // Tapping the app name toggles its checkbox
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_app_name).setOnClickListener {
                // performClick toggles the checkbox and then runs the listener set in
                // bindCheckBoxListener, so both taps share one code path.
                itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_app).performClick()
            }
        }

        private fun bindCheckBoxListener(appData: GoogleFitApp) {
            itemView.findViewById<AppCompatCheckBox>(ViewIds.cb_app).setOnClickListener { v ->
                (v as CheckBox).let {
                    if (it.isChecked) {
                        appData.selected = true
                        appData.identifier?.let { identifier -> selectedIdentifiers.add(identifier) }
                    } else {
                        appData.selected = false
                        appData.identifier?.let { identifier -> selectedIdentifiers.remove(identifier) }
                    }
                    appCheckBoxClickListener.onCheckBoxClicked()
                    // Rebinds all rows so that each checkbox matches the selected flag written
                    // just above.
                    notifyDataSetChanged()
                }
            }
        }
    }

    interface AppCheckBoxClickListener {
        fun onCheckBoxClicked()
    }
}
