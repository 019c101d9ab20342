/*
 * Shows heart-education web content inside HomeActivity, using a URL from HeartEducationViewModel
 * that the base web-view fragment loads into the web view from the binding. Each time the fragment
 * is visible it sets up the host's shared toolbar. When loading finishes, onContentLoaded
 * reapplies the toolbar with the flag telling whether the content came from a remote URL.
 */
package com.elvodor.foresight.view.module.hearteducation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import androidx.appcompat.widget.Toolbar
import com.elvodor.foresight.global.utils.uicomponents.CustomWebView
import com.elvodor.foresight.global.view.base.BaseWebViewFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.omronconnect.R
import databinding.HeartEducationBinding
import hearteducation.HeartEducationViewModel

class HeartEducationFragment : BaseWebViewFragment(),
    BaseWebViewFragment.ContentLoadedListener {

    companion object

    private var homeActivity: HomeActivity? = null


    private var binding: HeartEducationBinding? = null

    private lateinit var viewModel: HeartEducationViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast means this fragment can only be attached to a HomeActivity; any other host
        // throws ClassCastException here.
        homeActivity = context as HomeActivity
    }

    /**
     * The flag defaults to false; only onContentLoaded passes the real value.
     */
    fun setupToolbar(isFromRemote: Boolean = false) {
        homeActivity?.let { activity ->
            activity.setBackButtonVisible(false)
            val title = getString(R.string.help_options_heart_education_description)
            activity.setTitleText(title)
            activity.setRemoteContentLoaded(isFromRemote)
            activity.setToolbarMenuVisible(false)


            // The navigation icon steps back through the web view's history; when there is none, a
            // tap does nothing.
            activity.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(HeartEducationViewModel::class.java)
        binding = HeartEducationBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding() throws, so createWebView may only run while the view exists.
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The toolbar belongs to the host activity, so it is reapplied each time this fragment is
        // shown again.
        if (!hidden) {
            setupToolbar()
            (requireActivity() as HomeActivity).updateBottomNavigation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A hidden fragment skips the toolbar setup so it does not overwrite the toolbar of the
        // visible one.
        if (!isHidden) {
            setupToolbar()
            (requireActivity() as HomeActivity).updateBottomNavigation()
        }
        // The listener is set before loading starts so the load-finished callback reaches
        // onContentLoaded.
        setContentLoadedListener(this)
        AnalyticsTracker.trackScreen(
            "HEART_EDUCATION_SCREEN"
        )
        loadWebView(viewModel.getContentUrl(), true)
        setupWebView()
    }

    override fun createWebView(): CustomWebView {
        return getBinding().webview
    }

    private fun getBinding() = binding!!

    override fun onContentLoaded(isFromRemoteUrl: Boolean) {
        setupToolbar(isFromRemoteUrl)
    }

    /**
     * Reaching the bottom of the page triggers no action on this screen.
     */
    override fun onBottomReached(isFromRemoteUrl: Boolean) {
    }

}
