package com.elvodor.foresight.view.module.home

internal class UpdateDataMigrationProgressLambda(
    private val activity: HomeActivity,
    private val progress: Float
) {
    /**
     * Example: a progress of 0.25 reaches the view as 25.
     */
    suspend operator fun invoke() {
        // Progress arrives as a fraction and is shown as a percentage
        activity.migrationProgressView.updateProgress(activity, (progress * 100f))
    }
}
