package com.elvodor.foresight.global.utils

object CollectionUtils {

    /** A copy to walk while the original may change. */
    fun <T> safeCopy(items: Collection<T>): List<T> = ArrayList(items)
}
