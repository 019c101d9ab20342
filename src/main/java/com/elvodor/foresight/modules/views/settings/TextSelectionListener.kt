package com.elvodor.foresight.modules.views.settings

import android.widget.TextView

/**
 * interface for registering the days text select
 */
interface TextSelectionListener {
    /**
     * Receives the selected TextView itself, so the caller can read or restyle it.
     */
    fun onTextSelected(textView: TextView)
}
