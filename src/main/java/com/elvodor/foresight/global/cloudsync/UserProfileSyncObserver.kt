/*
 * Observes the result of a profile save and marks the local profile synced on success; one shared
 * instance, created through the private constructor, serves every save call.
 */
package com.elvodor.foresight.global.cloudsync

import androidx.lifecycle.Observer
import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

internal class UserProfileSyncObserver private constructor() : Observer<ApiResult<BaseResponseBody>> {

    override fun onChanged(result: ApiResult<BaseResponseBody>) {
        if (result.isSuccess) {
            UserProfileManager.markSynced()
        }
    }

    companion object {

        val instance = UserProfileSyncObserver()
    }
}
