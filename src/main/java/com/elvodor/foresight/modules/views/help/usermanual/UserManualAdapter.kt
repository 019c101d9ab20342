/*
 * Binds each UserManual to a row with the device name, plus only those links whose source field is
 * non-empty: device manual, app manual, usage instructions and cautions, and an optional
 * disclaimer looked up as a string resource. Taps are not handled here. URL links go to
 * ManualActionListener.openManual with the row's label, and the instructions link goes to
 * openInstructions. Rows are recycled, so every bind sets both the shown and hidden state and
 * replaces each click listener, and no state from a previous item's links remains.
 */
package com.elvodor.foresight.modules.views.help.usermanual

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.locale.LocaleManager
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.applyAutoSizeText
import com.elvodor.foresight.global.utils.extensions.getIdentifierFromResourceName
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.modules.regionsettingsmanager.model.UserManual
import com.elvodor.omronconnect.R
import java.util.Locale

class UserManualAdapter(
    private val activityContext: Context,
    private val userManualList: List<UserManual>,
    private val listener: ManualActionListener?
) : RecyclerView.Adapter<UserManualAdapter.UserManualViewHolder>() {

    /**
     * Implemented by the hosting screen, because the adapter never opens anything itself. A null
     * listener makes every tap do nothing.
     */
    interface ManualActionListener {
        fun openManual(url: String?, title: String?)
        fun openInstructions(instructionsName: String?)
    }

    class UserManualViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = userManualList.size

    override fun onBindViewHolder(holder: UserManualViewHolder, position: Int) {
        val userManual = userManualList[position]

        holder.itemView.apply {
            val tvDeviceName = findViewById<AppCompatTextView>(ViewIds.tv_device_name)
            tvDeviceName?.text = userManual.deviceName

            val tvDeviceManual = findViewById<AppCompatTextView>(ViewIds.tv_device_manual)
            // Each link's visibility tests the same field that its click handler later sends, so a
            // visible link always has a non-empty value behind it.
            if (userManual.deviceManual?.deviceManualURL.isNullOrEmpty()) {
                tvDeviceManual?.hide()
            } else {
                tvDeviceManual?.show()
            }

            val tvAppManual = findViewById<AppCompatTextView>(ViewIds.tv_app_manual)
            if (userManual.appManual.isNullOrEmpty()) {
                tvAppManual?.hide()
            } else {
                tvAppManual?.show()
            }

            val tvUsageInstructions = findViewById<AppCompatTextView>(ViewIds.tv_usage_instructions)
            if (userManual.usageInstructionScreen.isNullOrEmpty()) {
                tvUsageInstructions?.hide()
            } else {
                tvUsageInstructions?.show()
            }

            // Auto-sizing is applied to the cautions label on every bind, before its visibility is
            // decided.
            findViewById<AppCompatTextView>(ViewIds.tv_cautions)?.apply {
                applyAutoSizeText(this)
            }

            val tvCautions = findViewById<AppCompatTextView>(ViewIds.tv_cautions)
            if (userManual.cautions?.cautionsURL.isNullOrEmpty()) {
                tvCautions?.hide()
            } else {
                tvCautions?.show()
            }

            if (userManual.disclaimerMessage.isNullOrEmpty()) {
                val tvDeviceDescription = findViewById<AppCompatTextView>(ViewIds.tv_device_description)
                tvDeviceDescription?.hide()
            } else {
                val tvDeviceDescription = findViewById<AppCompatTextView>(ViewIds.tv_device_description)
                tvDeviceDescription?.show()

                // disclaimerMessage holds a string resource name, not display text. It is resolved
                // to an id at bind time, and the text is set only when a non-null id comes back.
                val resourceId = context?.getIdentifierFromResourceName("string", userManual.disclaimerMessage)
                resourceId?.let {
                    findViewById<AppCompatTextView>(ViewIds.tv_device_description)?.text = context?.getString(it)
                }
            }

            findViewById<AppCompatTextView>(ViewIds.tv_cautions)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The current language code is used only when supportedLocales contains it.
                    // Otherwise, and also when that list is null, fallbackLocale is used.
                    val locale = if (userManual.supportedLocales?.contains(LocaleManager.getCurrentLanguageCode()) == true) {
                        LocaleManager.getCurrentLanguageCode()
                    } else {
                        userManual.fallbackLocale
                    }
                    // Fill the locale placeholder of the cautions URL
                    var url = userManual.cautions?.cautionsURL?.replace("APP_LOCALE", locale.toString().lowercase(Locale.getDefault()))
                    // For example, a supported current code "DE" replaces APP_LOCALE in the
                    // cautions URL with "de". The cautions title is sent upper-cased, while the
                    // other links send their label unchanged.
                    listener?.openManual(url, findViewById<AppCompatTextView>(ViewIds.tv_cautions)?.text.toString().uppercase(Locale.getDefault()))
                }

            })

            findViewById<AppCompatTextView>(ViewIds.tv_app_manual)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // appManual is itself the URL, with no locale placeholder filled in.
                    listener?.openManual(userManual.appManual, findViewById<AppCompatTextView>(ViewIds.tv_app_manual)?.text.toString())
                }
            })

            findViewById<AppCompatTextView>(ViewIds.tv_device_manual)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.openManual(userManual.deviceManual?.deviceManualURL, findViewById<AppCompatTextView>(ViewIds.tv_device_manual)?.text.toString())
                }

            })

            findViewById<AppCompatTextView>(ViewIds.tv_usage_instructions)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the screen name unchanged, and the listener turns it into an activity
                    // class.
                    listener?.openInstructions(userManual.usageInstructionScreen)
                }
            })

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserManualViewHolder {
        // Inflating against parent with attachToRoot false gives the row its RecyclerView layout
        // params without attaching it, since the RecyclerView adds it itself.
        val view = LayoutInflater.from(activityContext).inflate(R.layout.item_user_manual, parent, false)
        return UserManualViewHolder(view)
    }

}
