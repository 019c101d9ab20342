package com.elvodor.foresight.global.utils

/**
 * A list used as a queue of steps (tutorial overlays): push and pushAll add at the end, pop takes
 * the first entry off, or gives null when none is left.
 */
fun <T> MutableList<T>.push(item: T) {
    add(item)
}

fun <T> MutableList<T>.pushAll(items: Collection<T>) {
    addAll(items)
}

@JvmName("pushAllInto")
fun <T> pushAll(list: MutableList<T>, items: Collection<T>) = list.pushAll(items)

fun <T> MutableList<T>.pop(): T? = if (isEmpty()) null else removeAt(0)

/** The string resource named by this key, or the text itself when it names none. */
fun String?.getLocalizedString(): String = getLocalizedString(this) ?: this ?: ""
