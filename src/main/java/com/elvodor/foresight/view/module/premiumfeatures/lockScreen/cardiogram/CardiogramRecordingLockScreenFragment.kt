/*
 * Shows a static lock screen for cardiogram recording by inflating one fixed layout, with no data
 * binding or listeners. Instances come from the companion factory, and the view cache is emptied
 * each time the view is destroyed.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.cardiogram

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R

class CardiogramRecordingLockScreenFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_cardiogram_recording_lock_screen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun newInstance() = CardiogramRecordingLockScreenFragment()
    }

    /**
     * Cleared in onDestroyView so cached views do not outlive their hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }
}
