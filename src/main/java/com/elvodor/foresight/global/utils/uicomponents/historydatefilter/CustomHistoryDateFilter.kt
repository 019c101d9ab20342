/*
 * Inflates a horizontal date-label layout and lets callers change the label's text through
 * setDateValue.
 */
package com.elvodor.foresight.global.utils.uicomponents.historydatefilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class CustomHistoryDateFilter(
    context: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(context, attrs) {

    private var rootView: View? = null

    init {
        initView()
    }

    private fun initView() {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.layout_date_filter, this, true)
        orientation = HORIZONTAL
    }

    /**
     * A null dateValue is ignored, so the label keeps the text it had before.
     */
    fun setDateValue(dateValue: String?) {
        dateValue?.let {
            rootView?.findViewById<AppCompatTextView>(ViewIds.tv_date)?.text = it
        }
    }
}
