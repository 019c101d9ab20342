/*
 * Holds one transfer option's title, description, group, id and checked state, filled in by
 * OCDataOptionsParser.
 */
package com.elvodor.foresight.global.parsers.futurehistorytransfer.model

data class OCDataOptionModel(
        var title: String = "",
        var description: String = "",
        var groupId: Int = 0,
        var id: Int = 0,
        var isChecked: Boolean = false
)
