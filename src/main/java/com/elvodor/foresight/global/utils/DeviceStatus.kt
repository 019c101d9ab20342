package com.elvodor.foresight.global.utils

/**
 * Whether a device configuration is shown by its display name rather than its plain name: only a
 * primary device of a known category is.
 */
fun isValidStatus(category: Int?, isPrimary: Boolean?): Boolean = category != null && isPrimary == true

@JvmName("isValidCategoryStatus")
fun Int?.isValidStatus(isPrimary: Boolean?): Boolean = isValidStatus(this, isPrimary)
