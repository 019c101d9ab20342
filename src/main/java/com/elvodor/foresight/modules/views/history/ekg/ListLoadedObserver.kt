package com.elvodor.foresight.modules.views.history.ekg

import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds

/**
 * The loaded flag is not used. Each change refreshes the recordings, then waits for the list's
 * next pre-draw before starting the tutorial chain, which is observed once per view.
 */
internal class ListLoadedObserver(internal val fragment: EKGHistoryFragment) : Observer<Boolean> {
    private var tutorialOwner: LifecycleOwner? = null
    override fun onChanged(loaded: Boolean?) {
        fragment.updateRecordingsOf()
        fragment.view?.findViewById<RecyclerView>(ViewIds.rv_history_component)?.doOnPreDraw {
            // Observing with viewLifecycleOwner removes this observer when the fragment's view is
            // destroyed.
            val owner = fragment.viewLifecycleOwner
            if (tutorialOwner !== owner) {
                tutorialOwner = owner
                fragment.getListViewModel().emptyStateEvent.observe(owner, Observer {
                    fragment.getListViewModel().loadTutorials(it)
                    fragment.getListViewModel().showNextTutorial()
                })
            }
        }
    }
}
