package com.elvodor.foresight.modules.views.weightfiltering

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.applyRelativeSize
import com.elvodor.foresight.global.utils.extensions.unitSuffixFor
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.RangeSaveViewModel
import com.elvodor.omronconnect.R

class WeightFilteringFinishSetupActivity : WeightFilteringBaseActivity() {

    private lateinit var weightFilterFinishSetupViewModel: RangeSaveViewModel

    /**
     * Creates the view model, reads the intent extras into it, sets up the toolbar and texts,
     * and wires the finish button to save and navigate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weight_filtering_finish_setup)

        // Must run before loadIntentExtras, because reading the lateinit view model earlier
        // throws.
        setupViewModel()

        // Runs before the toolbar and texts, which read isWeightSaved, unitOverride and
        // rangeValue.
        loadIntentExtras()

        setupToolbarSection()

        setupTexts()

        setupFinishButton()
    }

    /**
     * Read the extras from intent and store within the viewmodel
     */
    private fun loadIntentExtras() {
        // A missing extra, or one of another type, falls back through as? to false. unitOverride
        // stays null.
        weightFilterFinishSetupViewModel.discardedOnly = intent.extras?.get("is_from_connected_device")  as? Boolean ?:false
        weightFilterFinishSetupViewModel.weightSaved = intent.extras?.get("is_from_edit_filter") as? Boolean?:false
        weightFilterFinishSetupViewModel.unitOverride = intent.extras?.get("users_current_weight_with_unit") as? String
        // The range defaults to 5 when the extra is absent or is not an Int, for example when it
        // is stored as a Long.
        weightFilterFinishSetupViewModel.rangeValue = intent.extras?.get("users_current_weight_range") as? Int?:5
    }

    private fun setupViewModel() {
        weightFilterFinishSetupViewModel = ViewModelProvider(this).get(RangeSaveViewModel::class.java)
    }

    /**
     * Fills the filter info and discard instruction texts, hides the finish button
     * when isWeightSaved is set, and formats the min/max weight labels.
     */
    private fun setupTexts() {
        findViewById<androidx.appcompat.widget.AppCompatTextView>(
            ViewIds.tv_filtering_info
        ).text = String.format(
            getString(R.string.weight_filtering_filter_info),
            weightFilterFinishSetupViewModel.rangeLabel,
            weightFilterFinishSetupViewModel.unitOverride
        )

        findViewById<androidx.appcompat.widget.AppCompatTextView>(
            ViewIds.tv_filtering_discard_instruction
        ).text = String.format(
            getString(R.string.weight_filtering_weight_range_description),
            weightFilterFinishSetupViewModel.rangeLabel
        )

        // When isWeightSaved is set, the finish button is hidden and back is the way out.
        // Otherwise only this button leaves the screen.
        findViewById<androidx.appcompat.widget.AppCompatTextView>(
            ViewIds.btn_finish_set_up_filtering
        ).visibility = if (weightFilterFinishSetupViewModel.weightSaved) android.view.View.GONE else android.view.View.VISIBLE

        applyWeightFormat()
    }

    private fun setupFinishButton() {
        findViewById<androidx.appcompat.widget.AppCompatTextView>(
            ViewIds.btn_finish_set_up_filtering
        ).setOnClickListener {
            // Saves first, since both navigation paths finish this screen.
            weightFilterFinishSetupViewModel.saveAndExit()
            if(weightFilterFinishSetupViewModel.discardedOnly)
            {
                navigateToConnectedDevices()
            } else
            {
                navigateToHome()
            }
        }
    }

    private fun setupToolbarSection() {

        // The back arrow shows only when isWeightSaved is set, matching onBackPressed.
        setupToolbar(
            toolbar = findViewById(ViewIds.toolbar),
            showBackButton = weightFilterFinishSetupViewModel.weightSaved
        )

        setupActionButton(false)

        lockOrientation(false)

        setTitleText(resTextId = R.string.def_weight_filtering)
    }

    /**
     * Builds the min/max labels ("-" and "+" followed by the range label)
     * and formats them for stone or for any other unit.
     */
    private fun applyWeightFormat() {
        val minus = "-${weightFilterFinishSetupViewModel.rangeLabel}"
        val plus = "+${weightFilterFinishSetupViewModel.rangeLabel}"

        // Stone labels are scaled by the positions of their units, and other units by suffix
        // length.
        if (weightFilterFinishSetupViewModel.weightUnit == "st")
        {
            applyStoneWeightFormat(minus, plus)
        } else {
            applyDefaultWeightFormat(minus, plus)
        }
    }

    /**
     * Sets tv_min_weight_filter and tv_max_weight_filter and scales the part of
     * each label before the unit suffix to 1.6×.
     */
    private fun applyDefaultWeightFormat(minus: String, plus: String) {
        // A null suffix becomes empty, so the whole label is scaled.
        val unitSuffix = unitSuffixFor(weightFilterFinishSetupViewModel.weightUnit) ?: ""
        findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.tv_min_weight_filter).text = minus
        findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.tv_min_weight_filter).applyRelativeSize(
            0, minus.length - unitSuffix.length, 1.6f
        )
        findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.tv_max_weight_filter).text = plus
        findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.tv_max_weight_filter).applyRelativeSize(
            0, plus.length - unitSuffix.length, 1.6f
        )
    }

    /**
     * For stone (labels may hold both a stone and a pound part), scales the number
     * before the stone unit and the number before the pound unit to 1.6×.
     */
    private fun applyStoneWeightFormat(minus: String, plus: String) {
        findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.tv_min_weight_filter).text =
            minus

        val stone = getString(R.string.def_stone)
        val lb = getString(R.string.def_lb)

        // This is the start of the pound number: it skips the stone unit and the character after
        // it. For a unit of length 2 at index 2, this gives 3, and 5 after the += 2. If the unit
        // is absent, indexOf gives -1 and no increment happens, leaving stone.length - 2.
        var minLbStart = minus.indexOf(stone, 0, true) + stone.length - 1
        // Scale the number before the stone unit
        if (minus.contains(stone)) {
            findViewById<androidx.appcompat.widget.AppCompatTextView>(
                ViewIds.tv_min_weight_filter
            ).applyRelativeSize(0, minus.indexOf(stone, 0, true) - 1, 1.6f)
            minLbStart += 2
        }
        // Scale the number between the stone and pound units
        if (minus.contains(lb)) {
            findViewById<androidx.appcompat.widget.AppCompatTextView>(
                ViewIds.tv_min_weight_filter
            ).applyRelativeSize(minLbStart, minus.indexOf(lb, 0, true) - 1, 1.6f)
        }

        findViewById<androidx.appcompat.widget.AppCompatTextView>(ViewIds.tv_max_weight_filter).text =
            plus

        // Same offsets as for the minus label.
        var maxLbStart = plus.indexOf(stone, 0, true) + stone.length - 1
        // Scale the number before the stone unit
        if (plus.contains(stone)) {
            findViewById<androidx.appcompat.widget.AppCompatTextView>(
                ViewIds.tv_max_weight_filter
            ).applyRelativeSize(0, plus.indexOf(stone, 0, true) - 1, 1.6f)
            maxLbStart += 2
        }
        // Scale the number between the stone and pound units
        if (plus.contains(lb)) {
            findViewById<androidx.appcompat.widget.AppCompatTextView>(
                ViewIds.tv_max_weight_filter
            ).applyRelativeSize(maxLbStart, plus.indexOf(lb, 0, true) - 1, 1.6f)
        }
    }

    /**
     * Back is ignored while isWeightSaved is false, so the saving finish button is the only exit.
     */
    override fun onBackPressed() {
        if (weightFilterFinishSetupViewModel.weightSaved)
            super.onBackPressed()
    }

    override fun getActionButton(): AppCompatButton
        = findViewById(ViewIds.toolbar_button)

    override fun getTitleView(): TextView
        = findViewById(ViewIds.tv_toolbar_title)
}
