/*
 * Private top-level lambda, so it is visible only inside this file; its body does nothing.
 */
package com.elvodor.foresight.utility.extension

import android.content.Intent

private val LaunchActivityIntentConfig: Intent.() -> Unit = {}
