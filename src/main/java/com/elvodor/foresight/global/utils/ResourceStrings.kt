package com.elvodor.foresight.global.utils

import android.content.res.Resources

/** Resource look-ups that the older screens make through the resources they are given. */
object ResourceStrings {

    @JvmStatic
    fun getString(resources: Resources, id: Int): String = resources.getString(id)
}
