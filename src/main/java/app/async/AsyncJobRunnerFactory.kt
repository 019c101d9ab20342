/*
 * Builds an AsyncJobRunner and launches its job at once, with or without a delay, then returns the
 * runner so callers can cancel it.
 */
package app.async

object AsyncJobRunnerFactory {

    fun createJob(asyncJob: AsyncJobListener?): AsyncJobRunner {
        val runner = AsyncJobRunner(asyncJob)
        runner.launchJob()
        return runner
    }

    fun createDelayedJob(asyncJob: AsyncJobListener, delayMs: Long): AsyncJobRunner {
        val runner = AsyncJobRunner(asyncJob)
        runner.launchJob(delayMs)
        return runner
    }
}
