/*
 * Open base type carrying an analysis name, empty by default.
 */
package com.elvodor.foresight.global.datasource.network.ekg.responsemodels

open class EKGTokenizedAnalysis (
    var analysisName:String = ""
)
