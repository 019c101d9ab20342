package com.elvodor.foresight.modules.countrylistmanager.parser.model

/**
 * @brief : These attributes are provided for every country like region code, region name etc
 */
data class Country(
    var regionName: String? = null,
    var regionCode: String? = null,
    var isEnabled: Boolean = false,
    var countryName: String = "",
    var countryCode: String? = null
)
