/*
 * Shows the last screen of the weight-filtering setup: it reads a NavigationData extra into the
 * view model, then fills the toolbar, the filter-info texts and a scale with the minus/plus range,
 * and hands the Next tap to the view model. onCreate sets the order: the view model is created
 * first because every later step reads it. The settings-flow flag decides whether Back works and
 * whether Next is shown. On the range labels the number parts are scaled by 1.6F, with one path
 * for the "st" unit and one for all other units.
 */
package com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.elvodor.omronconnect.R

import ag.WeightFilteringFinishSetupViewModel

import jd.AppUtils

import nb.ActivityWeightFilteringFinishSetupBinding

import od.ResourceStrings
import com.elvodor.foresight.global.utils.extensions.ViewUtils

import pb.NavigationData

import xf.WeightFilteringBaseActivity

class WeightFilteringFinishSetupActivity : WeightFilteringBaseActivity() {

    /**
     * Both lateinit fields are assigned at the start of onCreate; reading either one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityWeightFilteringFinishSetupBinding
    private lateinit var viewModel: WeightFilteringFinishSetupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightFilteringFinishSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run first, since every call below reads viewModel.
        initViewModel()
        readNavigationData()
        initToolbar()
        bindFilterInfoText()
        setupNextClickListener()
    }

    override fun onBackPressed() {
        // Outside the settings flow, Back is ignored and the activity stays open.
        if (viewModel.isSettingsFlow) super.onBackPressed()
    }

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[WeightFilteringFinishSetupViewModel::class.java]
    }

    private fun readNavigationData() {
        // On Tiramisu and higher the typed getParcelableExtra overload is used; older releases use
        // the untyped call with a safe cast.
        val navigationDataFromExtras = if (AppUtils.isTiramisuOrHigher()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            intent.getParcelableExtra<NavigationData>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }

        // A missing extra falls back to a default NavigationData, so the view model always
        // receives one.
        viewModel.setNavigationData(navigationDataFromExtras ?: NavigationData())
        // Only a step value of 2 sets step two and only 5 sets step five; any other value passes
        // false to both.
        viewModel.setStepTwo(viewModel.setupStep.getValue() == 2)
        viewModel.setStepFive(viewModel.setupStep.getValue() == 5)
        viewModel.setUnit(viewModel.setupStep.unit)
        viewModel.setEnabled(viewModel.setupStep.enabled)
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, viewModel.isSettingsFlow)
        configureToolbar(false)
        setToolbarButtonEnabled(false)
        setToolbarTitle(R.string.def_weight_filtering)
    }

    private fun bindFilterInfoText() {
        val filterInfo = String.format(
            getString(R.string.weight_filtering_filter_info),
                viewModel.formatWeight(viewModel.getCurrentWeight().toFloat()),
                viewModel.getUnitLabel()
        )
        binding.tvFilterInfo.text = filterInfo

        val rangeDescription = String.format(
            getString(R.string.weight_filtering_weight_range_description),
                viewModel.formatWeight(viewModel.getCurrentWeight().toFloat())
        )
        binding.tvWeightRangeDescription.text = rangeDescription

        // Next is hidden in the settings flow, so there the screen is left by Back.
        binding.btnNext.visibility =
            if (viewModel.isSettingsFlow) View.GONE else View.VISIBLE

        updateWeightScale()
    }

    private fun updateWeightScale() {
        // The range is shown as a signed pair built from the same rangeValue, for example "-2" and
        // "+2".
        val minWeight = "-${viewModel.rangeValue}"
        val maxWeight = "+${viewModel.rangeValue}"

        // The "st" code takes the stone-and-pounds layout; every other code is handled as one
        // number followed by an optional unit suffix.
        if (viewModel.getUnitCode() == "st") {
            setWeightRangeText(minWeight, maxWeight)
        } else {
            setPlainWeightRangeText(minWeight, maxWeight)
        }
    }

    private fun setPlainWeightRangeText(min: String, max: String) {
        // An unknown unit code gives an empty label, so the span below covers the whole text.
        val unitLabel = ResourceStrings.getUnitText(viewModel.getUnitCode()) ?: ""
        binding.clScaleView.tvMinWeightFilter.text = min
        ViewUtils.setRelativeTextSize(
            binding.clScaleView.tvMinWeightFilter,
            0,
            numberPartEnd(min, unitLabel),
            1.6F
        )
        binding.clScaleView.tvMaxWeightFilter.text = max
        ViewUtils.setRelativeTextSize(
            binding.clScaleView.tvMaxWeightFilter,
            0,
            numberPartEnd(max, unitLabel),
            1.6F
        )
    }

    /**
     * Gives the length of the text without a trailing unit label and the spaces before it. For "-2
     * kg" with label "kg": 5 - 2 = 3, and "-2 " trimmed gives 2. If the text does not end with the
     * label, only trailing spaces are removed.
     */
    private fun numberPartEnd(text: String, unitLabel: String): Int {
        val end = if (unitLabel.isNotEmpty() && text.endsWith(unitLabel)) text.length - unitLabel.length else text.length
        return text.substring(0, end).trimEnd().length
    }

    private fun setWeightRangeText(min: String, max: String) {
        binding.clScaleView.tvMinWeightFilter.text = min
        val stone = getString(R.string.def_stone)
        val lb = getString(R.string.def_lb)
        // The pounds span starts just after the stone label: for "-1 st 3 lb" with labels "st" and
        // "lb" this is 3 + 2 - 1 = 4, and the +2 below moves it to 6.
        var unitStartPosition = min.indexOf(stone, startIndex = 0, ignoreCase = true) + stone.length - 1
        if (min.contains(stone)) {
            // Scales the part before the stone label: for "-1 st 3 lb" the bounds are 0 and 3 - 1
            // = 2, which covers "-1".
            ViewUtils.setRelativeTextSize(
                binding.clScaleView.tvMinWeightFilter,
                0,
                min.indexOf(stone, startIndex = 0, ignoreCase = true) - 1,
                1.6F
            )
            unitStartPosition += 2
        }
        if (min.contains(lb)) {
            // For "-1 st 3 lb" the bounds are 6 and 8 - 1 = 7, which covers the "3". This assumes
            // one space on each side of the number.
            ViewUtils.setRelativeTextSize(
                binding.clScaleView.tvMinWeightFilter,
                unitStartPosition,
                min.indexOf(lb, startIndex = 0, ignoreCase = true) - 1,
                1.6F
            )
        }
        binding.clScaleView.tvMaxWeightFilter.text = max
        // The same steps run again for the maximum text, with the position worked out from max.
        unitStartPosition = max.indexOf(stone, startIndex = 0, ignoreCase = true) + stone.length - 1
        if (max.contains(stone)) {
            ViewUtils.setRelativeTextSize(
                binding.clScaleView.tvMaxWeightFilter,
                0,
                max.indexOf(stone, startIndex = 0, ignoreCase = true) - 1,
                1.6F
            )
            unitStartPosition += 2
        }
        if (max.contains(lb)) {
            ViewUtils.setRelativeTextSize(
                binding.clScaleView.tvMaxWeightFilter,
                unitStartPosition,
                max.indexOf(lb, startIndex = 0, ignoreCase = true) - 1,
                1.6F
            )
        }
    }

    private fun setupNextClickListener() {
        binding.btnNext.setOnClickListener { onNextClicked() }
    }

    private fun onNextClicked() {
        // The lambda either ends the flow or opens the next step for the current setupStep.
        viewModel.confirmAndRun {
            if (viewModel.isDirectFinish) finishWeightFiltering()
            else openNextStep(viewModel.setupStep)
        }
    }
}
