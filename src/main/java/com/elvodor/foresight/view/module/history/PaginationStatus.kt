package com.elvodor.foresight.view.module.history

/**
 * Two constants marking pagination as either completed or not yet completed.
 */
enum class PaginationStatus {
    COMPLETED, NOT_COMPLETED
}
