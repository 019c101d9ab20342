/*
 * Module-wide singleton no-argument callback whose invocation has no effect.
 */
package com.elvodor.foresight.datamanagers

internal object NoOpAction : () -> Unit {

    override fun invoke() = Unit
}
