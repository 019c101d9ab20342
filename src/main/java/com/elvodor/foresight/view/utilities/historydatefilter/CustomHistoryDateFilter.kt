/*
 * A horizontal layout that inflates its binding into itself at construction and shows a date
 * string in the binding's dateText field.
 */
package com.elvodor.foresight.view.utilities.historydatefilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import nb.RedemptionMergeBinding

class CustomHistoryDateFilter @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : LinearLayoutCompat(context, attributeSet) {

    lateinit var binding: RedemptionMergeBinding

    init {
        initView()
    }

    private fun initView() {

        val inflater = LayoutInflater.from(context)
        binding = RedemptionMergeBinding.inflate(inflater, this)


        orientation = HORIZONTAL
    }
    
    /**
     * A null value leaves the current text as it is.
     */
    fun setDateValue(value: String?){
       value?.let {
           binding.dateText.setText(value)
       }
    }
}
