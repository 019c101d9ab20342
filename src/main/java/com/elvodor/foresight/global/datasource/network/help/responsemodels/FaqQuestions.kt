package com.elvodor.foresight.global.datasource.network.help.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * This is a POJO class for FAQ details
 */
data class FaqQuestions(
    @SerializedName("question")
    var question: String?,

    @SerializedName("answer")
    var answer: String?,

    var isAnswerViewOpened: Boolean = false
)
