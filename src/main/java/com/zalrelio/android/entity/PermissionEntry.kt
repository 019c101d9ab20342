package com.zalrelio.android.entity

/**
 * A permission a device service needs, and whether it is granted
 */
data class PermissionEntry(
    val permission: String,
    val isGranted: Boolean
)
