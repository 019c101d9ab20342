package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository

/**
 * The paired devices as the older screens ask about them; ConnectedDeviceRepository holds them.
 */
object ConnectedDeviceManager {

    /** A HeartGuide sets the time display itself (the zone is then taken as set manually). */
    fun getTimeDisplaySetting(): Boolean = ConnectedDeviceRepository.hasHeartGuideConfigured()
}
