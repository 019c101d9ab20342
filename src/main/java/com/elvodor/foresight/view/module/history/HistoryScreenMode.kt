package com.elvodor.foresight.view.module.history

/**
 * Declares two constants, CHART and LIST, naming how a history screen displays.
 */
enum class HistoryScreenMode { CHART, LIST }
