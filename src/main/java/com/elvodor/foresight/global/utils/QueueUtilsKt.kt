package com.elvodor.foresight.global.utils

/**
 * A list used as a queue of steps (tutorial overlays): push and pushAll add at the end, pop takes
 * the first entry off, or gives null when none is left. The lists are handed around as List but
 * are array lists underneath, which these change in place.
 */
fun <T> List<T>.push(item: T) {
    (this as MutableList<T>).add(item)
}

fun <T> List<T>.pushAll(items: Collection<T>) {
    (this as MutableList<T>).addAll(items)
}

@JvmName("pushAllInto")
fun <T> pushAll(list: List<T>, items: Collection<T>) = list.pushAll(items)

fun <T> List<T>.pop(): T? = if (isEmpty()) null else (this as MutableList<T>).removeAt(0)

/** The string resource named by this key, or the text itself when it names none. */
fun String?.getLocalizedString(): String = getLocalizedString(this) ?: this ?: ""
