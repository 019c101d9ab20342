package com.elvodor.foresight.global.utils

object ResourceUtils {

    fun currencySymbol(currencyCode: String): String = getCurrencySymbol(currencyCode)
}

/** The number with grouping commas, e.g. 48,000. */
fun formatNumber(value: Int): String = UnitConverter.formatWithCommas(value)
