/*
 * Private, file-scoped Intent configuration lambda whose body does nothing.
 */
package com.elvodor.foresight.utility.extension

import android.content.Intent

private val LaunchActivityWithResultIntentConfig: Intent.() -> Unit = {}
