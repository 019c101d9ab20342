/*
 * Shows a setup prompt whose toolbar title comes from its view model, after the navigation data
 * from the intent has been handed over. Its set-up button either starts setup in the view model
 * or, when setup cannot start, launches WeightFilterSetupActivity with filterType set to 2.
 */
package com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import databinding.ActivityWeightFilterSetupNowBinding
import model.NavigationData
import util.AppUtils
import viewmodel.WeightFilterSetupNowViewModel

class WeightFilterSetupNowActivity : BaseActivity() {

    private lateinit var binding: ActivityWeightFilterSetupNowBinding

    /**
     * Created on first access, which is initNavigationData in onCreate, so the view model holds
     * the navigation data before initToolbar reads screenTitle.
     */
    private val viewModel: WeightFilterSetupNowViewModel by lazy {
        ViewModelProvider(this)[WeightFilterSetupNowViewModel::class.java]
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWeightFilterSetupNowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initNavigationData()
        initToolbar()
    }

    private fun initNavigationData() {
        val navigationData = if (AppUtils.isTiramisuOrAbove()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        } ?: NavigationData()

        viewModel.setNavigationData(navigationData)
    }

    private fun initToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)
        // When screenTitle is null, the toolbar title is left unchanged.
        viewModel.screenTitle?.let {
            setToolbarTitleText(it)
        }
    }

    fun onSetUpButtonClicked(view: View) {
       if (viewModel.canSetUp) {
           // Disabling the button before startSetup blocks repeated taps while setup runs; nothing
           // in this class enables it again.
           binding.id.isEnabled = false
           viewModel.startSetup(this)
       } else {
            // Changes the shared navigationData before it is put in the extra, so
            // WeightFilterSetupActivity reads filterType 2 and calls setWeightFilter with true.
            viewModel.navigationData.filterType = 2
            prepareNavigation()
            val intent = Intent(this, WeightFilterSetupActivity::class.java).apply {
                putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData)
            }
            startActivity(intent, null)
        }
    }
}
