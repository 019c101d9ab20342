/*
 * Holds the profile image file name and the supported weight units.
 */
package com.elvodor.foresight.global.utils

object ProfileConstants {

    val fileName: String = "profile.jpg"

    enum class WeightUnit {
        IS_KG,
        IS_LBS,
        IS_ST;
    }

}
