/*
 * Mutable country and region record; every field has a default, so a no-argument constructor
 * exists and states starts as an empty list.
 */
package com.elvodor.foresight.utility.parser.models

data class Country(
    var regionName: String? = null,
    var regionCode: String? = null,
    var isEnabled: Boolean = false,
    var countryName: String? = null,
    var countryCode: String? = null,
    var fullOffline: Boolean = false,
    var states: MutableList<String> = mutableListOf()
)
