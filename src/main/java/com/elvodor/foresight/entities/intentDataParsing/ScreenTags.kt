package com.elvodor.foresight.entities.intentDataParsing

/**
 * The screen a flow was entered from; screens carry it in [NavigationData.screenTag] and decide
 * where the flow returns to (PROFILE: connected devices, else home).
 */
enum class ScreenTags {
    DASHBOARD,
    PROFILE,
    OXYGEN_TILE,
    TEMPERATURE_TILE,
    THERMOMETER_REGISTRATION
}
