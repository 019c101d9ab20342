/*
 * For a logged-in user, runs a nested chain of fetches on the IO dispatcher: vitals, sleep
 * history, readings, history, then PKB settings when PremiumReportsChecker allows it. Around two
 * steps a "GET" entry is added to an AnalyticsLogger request list and removed in a later callback.
 * Result.success() does not depend on what any callback reports; only a thrown exception yields
 * failure.
 */
package com.elvodor.foresight.cloudsyncmanager.cloudsync.worker.get

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.global.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetVitalsWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params)
{
    private var workContext = context

    override suspend fun doWork(): Result
    {
        return try
        {
            coroutineScope {
                withContext(Dispatchers.IO) {
                    // A logged-out user still gets Result.success(), with nothing fetched.
                    if (UserPreferences(workContext).isLoggedIn())
                    {
                        VitalsFetcher.fetch {
                            NetworkUtils.addRequest(AnalyticsLogger.getVitalsRequests(), "GET")
                            SleepHistoryAdapter.fetch {
                                // The vitals "GET" entry added in the vitals callback is removed
                                // here, once sleep history has called back.
                                AnalyticsLogger.getVitalsRequests().remove("GET")
                                ReadingsFetcher.fetch {
                                    HistoryFetcher.fetch {
                                        // Eligibility is checked only inside the history callback,
                                        // so medication settings come last and are skipped
                                        // entirely for ineligible users.
                                        val checker = PremiumReportsChecker(ForesightApplication.appContext)
                                        if (checker.isEligible()) {
                                            NetworkUtils.addRequest(AnalyticsLogger.getMedicationRequests(), "GET")
                                            PKBSettingsManager.fetch {
                                                AnalyticsLogger.getMedicationRequests().remove("GET")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Result.success()
            }
        }
        catch (error: Throwable)
        {
            Result.failure()
        }
    }
}
