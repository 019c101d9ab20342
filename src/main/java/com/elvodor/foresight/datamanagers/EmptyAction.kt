/*
 * Singleton no-argument callback that does nothing; visible only within this file.
 */
package com.elvodor.foresight.datamanagers

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
