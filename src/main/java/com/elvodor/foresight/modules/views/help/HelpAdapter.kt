/*
 * Shows help tiles in a RecyclerView, labelling each one and giving it an icon from locale-aware
 * lookups of its HelpOption, and turns a tap into analytics plus navigation. A tile's identifier
 * is a fully qualified activity class name. A tap first records an analytics action for known
 * names, then launches that class with an explicit intent carrying the tile's title. The video
 * listing also gets a video view type extra, and heart education opens a web page or, when
 * offline, a full-screen dialog. The context passed in must be a BaseActivity, because every
 * navigation branch casts it.
 */
package com.elvodor.foresight.modules.views.help

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.parsers.help.model.HelpOption
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R
import java.util.logging.Level
import java.util.logging.Logger

class HelpAdapter(
        private val activityContext: Context,
        private val helpItems: List<HelpOption>
) : RecyclerView.Adapter<HelpAdapter.HelpViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpViewHolder {
        val view = LayoutInflater.from(activityContext).inflate(R.layout.item_help, parent, false)
        return HelpViewHolder(view)
    }

    override fun onBindViewHolder(holder: HelpViewHolder, position: Int) {
        helpItems[position].let {
            holder.itemView.apply {
                //  Locale Aware String Replacement
                findViewById<AppCompatTextView>(ViewIds.tv_help_item).text = it.name.getLocalizedString()
                //  Locale Aware Replacement
                findViewById<AppCompatTextView>(ViewIds.tv_help_item).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        DrawableResolver.getDrawable(it.image.getLocalizedString()),
                        null,
                        null
                )
                // Tiles with a null identifier still get this listener, but a tap on them does
                // nothing: no analytics and no navigation.
                setOnClickListener { _ ->
                    it.identifier?.let { identifier ->

                        dispatchItemTap(identifier)

                        // Only ActivityNotFoundException is caught and logged. If the context is
                        // not a BaseActivity, the cast throws ClassCastException, which is not
                        // handled here.
                        try {
                            when (identifier) {
                                "com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity" -> {
                                    (activityContext as BaseActivity).apply {
                                        startActivity(Intent().apply {
                                            // ComponentName(context, className) takes the package
                                            // from the context, so the identifier must name an
                                            // activity declared in this app. Otherwise
                                            // startActivity throws the exception caught below.
                                            component = ComponentName(this@HelpAdapter.activityContext, identifier)
                                            putExtra("EXTRA_HELP_TOOLBAR_TITLE", it.name.getLocalizedString())
                                            putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_DEFAULT")
                                        })
                                    }
                                }
                                "com.elvodor.foresight.modules.views.help.hearteducation.HeartEducationActivity" -> {
                                    // Checked when the tile is tapped, not when it is bound, so
                                    // the branch follows the current network state.
                                    when (isNetworkAvailable(activityContext)) {
                                        true -> {
                                            openUrl((activityContext as BaseActivity), "https://www.evdabex.com/education")
                                        }
                                        false -> {
                                            ((activityContext as BaseActivity).showFullScreenDialog())
                                        }
                                    }
                                }
                                else -> {
                                    (activityContext as BaseActivity).apply {
                                        // Covers every other identifier, including FAQ, About,
                                        // Legal and Contact Us. For example, the FAQ identifier is
                                        // tracked as HELP_TAP_FAQS in dispatchItemTap and then
                                        // launched here with only the title extra.
                                        startActivity(Intent().apply {
                                            component = ComponentName(this@HelpAdapter.activityContext, identifier)
                                            putExtra("EXTRA_HELP_TOOLBAR_TITLE", it.name.getLocalizedString())
                                        })
                                    }
                                }
                            }
                        } catch (e: ActivityNotFoundException) {
                            // The logger is named after the item view's class, because this inside
                            // holder.itemView.apply refers to that view.
                            Logger.getLogger(this.javaClass.simpleName).log(Level.WARNING, "Exception: ", e)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount() = helpItems.size

    class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Maps six known identifiers to screen actions under the HELP screen. Any other identifier
     * records nothing but still navigates. It runs before navigation, so a tap is recorded even
     * when the launch then fails.
     */
    private fun dispatchItemTap(identifier: String) {
        when (identifier) {
            "com.elvodor.foresight.modules.views.help.faq.HelpFaqActivity" -> {
                AnalyticsTracker.instance.trackScreenAction(
                        "HELP",
                        "HELP_TAP_FAQS"
                )
            }
            "com.elvodor.foresight.modules.views.help.about.HelpAboutActivity" -> {
                AnalyticsTracker.instance.trackScreenAction(
                        "HELP",
                        "HELP_TAP_ABOUT"
                )
            }
            "com.elvodor.foresight.modules.views.help.terms.HelpLegalActivity" -> {
                AnalyticsTracker.instance.trackScreenAction(
                    "HELP",
                    "HELP_TAP_TERMS"
                )
            }
            "com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity" -> {
                AnalyticsTracker.instance.trackScreenAction(
                        "HELP",
                        "HELP_TAP_VIEW_VIDEOS"
                )
            }
            "com.elvodor.foresight.modules.views.help.hearteducation.HeartEducationActivity" -> {
                AnalyticsTracker.instance.trackScreenAction(
                        "HELP",
                        "HELP_TAP_HEART_EDUCATION"
                )
            }
            "com.elvodor.foresight.modules.views.help.contactus.HelpContactUsActivity" -> {
                AnalyticsTracker.instance.trackScreenAction(
                        "HELP",
                        "HELP_TAP_CONTACT_US"
                )
            }
        }
    }
}
