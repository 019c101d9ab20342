/*
 * String identifiers naming specific phone models and makers, kept as compile-time constants.
 */
package com.elvodor.foresight.global.datasource.network

object ApiPhoneModelConstants {
    const val API_SAMSUNG_S_7 = "SAMSUNG_S_7"
    const val API_SAMSUNG_S_10 = "SAMSUNG_S_10"
    const val API_PIXEL_3 = "PIXEL_3"
    const val API_PIXEL_5 = "PIXEL_5"
    const val API_HTC_PHONE = "HTC"
    const val API_LG_PHONE = "LG"
}
