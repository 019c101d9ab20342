/*
 * Hosts a CustomWebView that loads the page selected by urlType and reports whether the user may
 * agree. It reports either to an optional callback or, when there is none, to a
 * TermAndPolicyActivity host. newInstance stores urlType and userRegion in the arguments, and
 * onViewCreated reads them back before loadWebView. The callback is held only as a field, not in
 * the arguments. Scroll-to-bottom events count only once isPageFinished is true. Page-load events
 * enable agreement when the page loaded or when userRegion is set.
 */
package com.elvodor.foresight.modules.views.signup.termspolicy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.uicomponents.CustomWebView
import com.elvodor.foresight.global.view.base.BaseWebViewFragment
import com.elvodor.omronconnect.R

class EulaPrivacyWebViewFragment : BaseWebViewFragment(),
    CustomWebView.OnBottomReachedListener,
    BaseWebViewFragment.OnPageLoadedListener {
    private var callback: ((Boolean)-> Unit) ? = null
    var urlType: String? = null
    private var userRegion: Boolean = false

    companion object {
        fun newInstance(urlType: String?, userRegion: Boolean = false, callback: ((Boolean)-> Unit) ? = null): EulaPrivacyWebViewFragment {
            return EulaPrivacyWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("URL_TYPE", urlType)
                    putBoolean("USER_REGION", userRegion)
                }
                this.callback = callback
            }
        }
    }

    override fun createWebView(): CustomWebView? {
        return view?.findViewById<CustomWebView>(ViewIds.wv_common)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_eula_privacy_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPageLoadedListener(this)
        // Get URL type and region flag from arguments
        urlType = arguments?.getString("URL_TYPE")
        userRegion = arguments?.getBoolean("USER_REGION") ?: false
        loadWebView(urlType)
        setupWebView()
        // The bottom listener is attached after setupWebView, on the same wv_common view that
        // createWebView returns.
        requireView().findViewById<CustomWebView>(ViewIds.wv_common)
            .setOnBottomReachedListener(this)
    }

    override fun onBottomReached(isBottom: Boolean) {
        // Without a callback the hosting activity is updated directly
        if(callback?.invoke(isBottom && isPageFinished) == null) {
            // An activity that is already closing is left alone.
            if (requireActivity().isFinishing) {
                return
            }
            if (requireActivity() is TermAndPolicyActivity)
                ((requireActivity() as TermAndPolicyActivity).setAgreeButtonEnabled(isBottom && isPageFinished))
        }
    }

    override fun onPageLoaded(isLoaded: Boolean) {
        if(callback?.invoke(isLoaded) == null) {
            if (requireActivity().isFinishing) {
                return
            }
            // userRegion overrides the load result. For example, isLoaded false with userRegion
            // true still enables the agree button.
            if (requireActivity() is TermAndPolicyActivity)
                ((requireActivity() as TermAndPolicyActivity).setAgreeButtonEnabled(userRegion || isLoaded))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
