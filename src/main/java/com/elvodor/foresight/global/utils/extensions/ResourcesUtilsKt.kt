package com.elvodor.foresight.global.utils.extensions

import android.content.res.Resources
import androidx.annotation.StringRes

/**
 * The text of a string resource in the resources' own configuration (locale).
 */
fun Resources.resolveString(@StringRes id: Int): String = getString(id)
