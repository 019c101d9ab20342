/*
 * Lambda type with an Intent receiver, used to configure an intent.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent

typealias LaunchActivityResultCallback = Intent.() -> Unit
