package com.elvodor.foresight.global.utils

/**
 * The e-mail address pattern that the sign-up and care-team forms spell out.
 */
const val EMAIL_REGEX = "[A-Z0-9a-z._%+-]+@(?!.*?\\.\\.)[A-Za-z0-9.-]+\\.[A-Za-z]{2,200}"

/**
 * Whether the whole text matches [regex], an e-mail address unless another pattern is given.
 */
fun String.matchesRegex(regex: String = EMAIL_REGEX): Boolean = Regex(regex).matches(this)

fun matchesRegex(text: String?): Boolean = text?.matchesRegex() ?: false
