/*
 * Intent initializer that sets mode 1 and the given device on the navigation data, then passes it
 * as EXTRA_NAVIGATION_DATA.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import pb.NavigationData
import s9.DeviceInfo

class NavigationDataLauncher(private val navigationData: NavigationData?, private val device: DeviceInfo?) :
	(Intent) -> Unit {
	override fun invoke(intent: Intent) {
		navigationData?.setMode(1)
		navigationData?.setDevice(device)
		intent.putExtra("EXTRA_NAVIGATION_DATA", navigationData)
	}
}
