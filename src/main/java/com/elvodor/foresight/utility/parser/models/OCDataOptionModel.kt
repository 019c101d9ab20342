/*
 * Holds one selectable option with a title, description, group id, own id and checked flag, all
 * mutable and defaulting to empty text, zero or false.
 */
package com.elvodor.foresight.utility.parser.models

data class OCDataOptionModel(
    private var title: String = "",
    private var description: String = "",
    private var groupId: Int = 0,
    private var id:Int = 0,
    private var isChecked:Boolean = false
)
{
    fun setTitle(title: String){
        this.title = title
    }

    fun setDescription(description: String){
        this.description = description
    }

    fun setGroupId(groupId: Int){
        this.groupId = groupId
    }

    fun setId(id: Int){
        this.id = id
    }

    /**
     * Sets the selection state that isChecked() reads back; a new option starts unchecked.
     */
    fun setChecked(isChecked: Boolean){
        this.isChecked = isChecked
    }

    fun getTitle() = title
    fun getDescription() = description
    fun getGroupId() = groupId
    fun getId() = id
    fun isChecked() = isChecked

}
