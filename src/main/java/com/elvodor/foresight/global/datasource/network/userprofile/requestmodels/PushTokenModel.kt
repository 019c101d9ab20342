/*
 * Holds a token and a device string, both nullable and null by default.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.requestmodels

data class PushTokenModel(
var token: String? = null,
var device: String? = null
)
