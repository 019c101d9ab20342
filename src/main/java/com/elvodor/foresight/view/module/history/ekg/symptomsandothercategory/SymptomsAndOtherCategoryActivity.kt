/*
 * Shows one category of an EKG record for editing. onCreate reads the record id and category type
 * from the intent, then inflates the layout and titles the toolbar after the category. It then
 * hosts a SymptomsAndOtherCategoryFragment in content_frame. The toolbar Save button hands the
 * work to that fragment's finishWithResult. The binding is set in onCreate and cleared in
 * onDestroy, so mBinding only works between those two calls.
 */
package com.elvodor.foresight.view.module.history.ekg.symptomsandothercategory

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.SymptomsAndOtherCategoryBinding

open class SymptomsAndOtherCategoryActivity : BaseActivity() {

    private lateinit var symptomsAndOtherCategoryFragment: SymptomsAndOtherCategoryFragment
    private var recordUniqueId = 0L
    private var categoryType = 0

    private var binding: SymptomsAndOtherCategoryBinding? = null

    /**
     * Throws if read before onCreate inflates the layout or after onDestroy clears it.
     */
    private val mBinding: SymptomsAndOtherCategoryBinding
        get() = binding!!

    override fun getToolbarButton(): AppCompatButton {
        return mBinding.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return mBinding.toolbar.toolbarTitle
    }

    private fun readIntentExtras() {
        // With no extras, both fields keep 0, so the title falls to the "others" string.
        val extras = intent.extras ?: return

        recordUniqueId = extras.getLong("EXTRA_EKG_RECORD_UNIQUE_ID")
        categoryType = extras.getInt("EXTRA_EKG_CATEGORY_TYPE")
    }

    private fun getCategoryTitle(): String {
        // Values 101, 102 and 105 pick their own titles; any other value, including the default 0
        // from a missing extra, gets def_others.
        return when (categoryType) {
            101 -> getString(R.string.symptoms_title)
            102 -> getString(R.string.def_activities)
            105 -> getString(R.string.def_diets)
            else -> getString(R.string.def_others)
        }
    }

    private fun showCategoryFragment() {
        // The lateinit field is assigned here, so saveSymptoms must not run before
        // showCategoryFragment.
        symptomsAndOtherCategoryFragment =
            SymptomsAndOtherCategoryFragment.newInstance(true, recordUniqueId, categoryType, getCategoryTitle())
        startFragment(symptomsAndOtherCategoryFragment, R.id.content_frame)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before the base onCreate runs, so categoryType and recordUniqueId are
        // already set for every later step here.
        readIntentExtras()
        super.onCreate(savedInstanceState)

        binding = SymptomsAndOtherCategoryBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        val toolbar = mBinding.toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarButtonEnabled(false)
        setupToolbarButton(true, getString(R.string.def_save), listener = {
            saveSymptoms()
        })
        setToolbarTitleText(getCategoryTitle())

        showCategoryFragment()
    }

    private fun saveSymptoms() {
        // Saving is delegated entirely to the fragment, which decides the result to return.
        symptomsAndOtherCategoryFragment.finishWithResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
