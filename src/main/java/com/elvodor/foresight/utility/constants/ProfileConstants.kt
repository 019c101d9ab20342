/*
 * Holds the profile image file name and three weight unit choices.
 */
package com.elvodor.foresight.utility.constants

object ProfileConstants {

    val profileImageName = "profile.jpg"

    enum class WeightUnit {
        IS_KG, IS_LBS, IS_ST
    }
}
