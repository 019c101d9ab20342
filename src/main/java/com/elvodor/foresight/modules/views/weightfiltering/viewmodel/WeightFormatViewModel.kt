package com.elvodor.foresight.modules.views.weightfiltering.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.omronconnect.R
import java.text.DecimalFormat

internal open class WeightFormatViewModel : AndroidViewModel {

    constructor(application: Application) : super(application)

    /**
     * Returns "" for a null weight, given in kg. "st" splits the value with stToPounds; "lbs" is
     * converted and rounded to a tenth; any other unit keeps up to two decimals, e.g. 70.256 in kg
     * gives "70.26 kg".
     */
    internal fun formatWeight(context: Context, weightUnit: String, weight: Float?): String {
       return weight?.run {
           when (weightUnit) {
               "st" -> {
                   val stone = context.getString(R.string.def_stone)
                   val pound = context.getString(R.string.def_lb)
                   val stonePounds = UnitConverter.stToPounds(this)

                   // With a zero first part, only the def_lb part is shown, e.g. "9 lb" instead of
                   // "0 ... 9 lb".
                   val stoneStr = if (stonePounds[0] > 0) {
                       DecimalFormat("#.##").format(stonePounds[0].toDouble()) + " " + stone + " "
                   } else ""

                   val poundStr = DecimalFormat("#.#").format(stonePounds[1].toDouble()) + " " +
                           pound

                   stoneStr + poundStr
               }
               "lbs" -> {
                   val roundTo = UnitConverter.roundTenth(UnitConverter.kgToLbs(this))
                   val sdf = DecimalFormat("#.#")
                   sdf.format(roundTo.toFloat()) + " " + weightUnit
               }
               else -> {
                   val sdf = DecimalFormat("#.##")
                   sdf.format(this.toDouble()) + " " + weightUnit
               }
           }
       } ?: ""
    }
}
