/*
 * Holds a help entry that Gson reads from the keys name, image, identifier and description; all
 * four fields are nullable and start as null.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName

data class HelpOption(
    @SerializedName("name")
    private var name: String? = null,
    @SerializedName("image")
    private var image: String? = null,
    @SerializedName("identifier")
    private var identifier: String? = null,
    @SerializedName("description")
    private var description: String? = null
) {

    /**
     * Each setter replaces one field and accepts null, so a value can be cleared as well as set.
     */
    fun setName(name: String?) {
        this.name = name
    }

    fun setImage(image: String?) {
        this.image = image
    }

    fun setIdentifier(identifier: String?) {
        this.identifier = identifier
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun getName() = name
    fun getImage() = image
    fun getIdentifier() = identifier
    fun getDescription() = description

}
