/*
 * Declares a single reload operation for components that can refresh their content.
 */
package com.elvodor.foresight.global.utils.uicomponents

interface Reloadable {
    fun reload()
}
