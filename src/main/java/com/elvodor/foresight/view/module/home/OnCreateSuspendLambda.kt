/*
 * Runs the startup task from a coroutine when invoked.
 */
package com.elvodor.foresight.view.module.home

import startup.StartupTask

internal class OnCreateSuspendLambda {

    suspend operator fun invoke() {
        StartupTask.run()
    }
}
