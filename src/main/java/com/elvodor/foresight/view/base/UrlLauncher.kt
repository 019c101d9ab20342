/*
 * Intent initializer that passes the given URL and its type as the URL and URL_TYPE extras.
 */
package com.elvodor.foresight.view.base

import android.content.Intent

class UrlLauncher(private val url: String, private val urlType: String) : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		intent.putExtra("URL", url)
		intent.putExtra("URL_TYPE", urlType)
	}
}
