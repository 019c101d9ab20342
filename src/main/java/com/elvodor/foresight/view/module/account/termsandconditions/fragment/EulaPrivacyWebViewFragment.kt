/*
 * Web-view fragment that reads a URL type from its arguments and passes it to the base class's
 * loadWebPage, marked as a legal document. It gives the base class its layout's web view through
 * createWebView. newInstance builds it with that argument set, and a missing argument leaves the
 * URL type null. The binding exists only between onCreateView and onDestroyView.
 */
package com.elvodor.foresight.view.module.account.termsandconditions.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.b0_2
import com.elvodor.foresight.view.base.BaseWebViewFragment
import com.elvodor.foresight.view.utilities.CustomWebView
import databinding.FragmentEulaPrivacyWebViewBinding

class EulaPrivacyWebViewFragment : BaseWebViewFragment() {
    private var binding: FragmentEulaPrivacyWebViewBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView.
     */
    private val b get() = binding!!

    private var urlType: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentEulaPrivacyWebViewBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here rather than in onCreate, so the arguments must already be set when the
        // fragment is added, as newInstance does.
        urlType = arguments?.getString(KEY_URL_TYPE)
        loadWebPage(urlType, isLegalDocument = true)

        setupWebView()
        b0_2.r0(b.webView, true)

    }

    override fun createWebView(): CustomWebView {
        // Returns the bound layout's web view, so it is only valid while the binding is set.
        return b.webView
    }

    companion object {
        /**
         * The same key is written by newInstance and read in onViewCreated.
         */
        private const val KEY_URL_TYPE = "URL_TYPE"
        fun newInstance(urlType: String?) = EulaPrivacyWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL_TYPE, urlType)
            }
        }
    }
}
