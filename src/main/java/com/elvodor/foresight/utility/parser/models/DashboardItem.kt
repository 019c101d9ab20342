/*
 * Gson-mapped dashboard entry; SerializedName is imported under the alias c_2, and each annotation
 * repeats the property name as its JSON key.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * isSelected has no annotation, so Gson uses its property name as the key; its false default
 * matches the JVM default if Gson skips the constructor.
 */
data class DashboardItem(
    @c_2("id")
    var id: Int,
    @c_2("key")
    var key: String,
    @c_2("name")
    var name: String,
    @c_2("description")
    var description: String,
    @c_2("selectedImage")
    var selectedImage: String,
    @c_2("deselectedImage")
    var deselectedImage: String,
    @c_2("selectedColor")
    var selectedColor: String,
    @c_2("deselectedColor")
    var deselectedColor: String,
    @c_2("isEnabled")
    var isEnabled: Boolean,
    var isSelected: Boolean = false
)
