/*
 * Two-valued status for graph scrolling: REQUIRED or NOT_REQUIRED.
 */
package com.elvodor.foresight.view.module.history

enum class GraphScrollStatus {
    REQUIRED,
    NOT_REQUIRED
}
