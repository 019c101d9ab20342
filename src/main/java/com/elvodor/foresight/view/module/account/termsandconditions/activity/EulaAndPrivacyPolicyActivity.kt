/*
 * Shows a legal document in a web-view fragment under a toolbar with a back button, with the
 * document type taken from the launching intent. onCreate hands the intent to the view model with
 * parseIntent before asking that view model for the screen title and for the URL type passed to
 * the fragment.
 */
package com.elvodor.foresight.view.module.account.termsandconditions.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.modules.views.signup.termspolicy.EulaPrivacyWebViewFragment
import com.elvodor.omronconnect.R
import databinding.ActivityEulaAndPrivacyPolicyBinding

class EulaAndPrivacyPolicyActivity : BaseActivity() {

    private var binding: ActivityEulaAndPrivacyPolicyBinding? = null
    private val b get() = binding!!

    lateinit var eulaAndPrivacyPolicyViewModel: EulaAndPrivacyPolicyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated before setContentView, so b is valid for the rest of onCreate.
        binding = ActivityEulaAndPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(b.root)
        eulaAndPrivacyPolicyViewModel = ViewModelProvider(this)[EulaAndPrivacyPolicyViewModel::class.java]

        eulaAndPrivacyPolicyViewModel.parseIntent(intent)

        setupToolbar(b.toolbar.toolbar, showBackButton = true)
        setToolbarTitle(eulaAndPrivacyPolicyViewModel.getScreenTitle(this))
        loadPrivacyFragment()
    }

    private fun loadPrivacyFragment() {
        // The fragment receives the view model's URL type and is placed in the content_frame
        // container.
        replaceFragment(EulaPrivacyWebViewFragment.newInstance(eulaAndPrivacyPolicyViewModel.getUrlType()),
            R.id.content_frame)
    }

    override fun getToolbarTitleView(): TextView {
        return b.toolbar.tvToolbarTitle
    }
}
