/*
 * Shows pairing help: a top message with inline icons and a list of help images. Both are chosen
 * by the IS_LEGACY boolean extra. onCreate sets the layout before initToolbar and setupHelpContent
 * because both methods look up views in that layout. setupHelpContent collects image resource
 * names and hands them to setupImageList, which shows them through NeedHelpImageAdapter with a
 * divider between items.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.need_help

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.applyIconSpan
import com.elvodor.foresight.global.utils.extensions.buildIconSpan
import com.elvodor.foresight.global.utils.extensions.setDivider
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

class LegacyOtherNeedHelpActivity : BaseActivity(){
    override fun getToolbarTitleView(): TextView? = findViewById(R.id.tv_toolbar_title)

    companion object {


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legacy_other_need_help)
        initToolbar()
        setupHelpContent()

    }

    private fun initToolbar() {
        setupToolbar(
            findViewById(R.id.toolbar),
            true
        )
        setTitleText(R.string.legacy_how_to_pair_device)
    }

    private fun setupHelpContent() {
        val imageSourceName = ArrayList<String>()
        // If the extra is missing, the value defaults to false and the non-legacy content is
        // shown.
        val isLegacyDevice = intent.getBooleanExtra("IS_LEGACY", false)

        if (isLegacyDevice) {
            val topMessage = getString(R.string.need_help_top_message_legacy_device)
            with(findViewById<TextView>(R.id.tv_need_help_top_message)) {
                // The legacy message is built with buildIconSpan from the clock drawable and the
                // clock placeholder label.
                text = topMessage.buildIconSpan(
                    R.drawable.ic_clock_round,
                    R.string.placeholder_clock_label
                )
            }
            // These entries are resource names, not ids. NeedHelpImageAdapter resolves each one to
            // an image when binding.
            imageSourceName.add("help_button_3")
        } else {
            val topMessage = getString(R.string.need_help_top_message_other_devices)
            with(findViewById<TextView>(R.id.tv_need_help_top_message)) {
                // The non-legacy message gets the transfer icon first. A second icon for the
                // Bluetooth placeholder is applied only when buildIconSpan returns a non-null
                // result.
                text = topMessage.buildIconSpan(
                    R.drawable.ic_transfer_icon_white,
                    R.string.placeholder_transfer_label
                )?.apply {
                    // raw drawable resource id
                    applyIconSpan(
                        2131231283,
                        R.string.placeholder_bluetooth_label
                    )
                }
            }
            // The non-legacy branch shows two images in this order, while the legacy branch shows
            // one.
            imageSourceName.add("help_button_1")
            imageSourceName.add("help_button_2")
        }
        setupImageList(imageSourceName)
    }

    private fun setupImageList(imageSourceName: ArrayList<String>) {
        val recyclerViewDeviceImages =
            findViewById<RecyclerView>(R.id.rv_device_imges_need_help)

        val imageListAdapter = NeedHelpImageAdapter(imageSourceName)
        recyclerViewDeviceImages.adapter = imageListAdapter
        // This looks up the same RecyclerView a second time to add the divider drawable between
        // image items.
        findViewById<RecyclerView>(R.id.rv_device_imges_need_help)
            .setDivider(R.drawable.divider_device_image_rv)
    }
}
