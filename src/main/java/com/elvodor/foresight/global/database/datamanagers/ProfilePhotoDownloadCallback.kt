/*
 * Acts as an async job listener that saves a downloaded profile photo and then records where it is
 * stored. When the job starts, the response body (if any) is written under the fixed profile file
 * name. When it finishes, that name is looked up in the app's files directory. If the file exists,
 * its absolute path is stored on the saved user profile (when there is one) and in user
 * preferences; if not, nothing is updated.
 */
package com.elvodor.foresight.global.database.datamanagers

import android.content.Context
import app.async.AsyncJobListener
import com.elvodor.foresight.global.datasource.network.accountsettings.responsebody.DownloadFileResponse
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.saveResponseBody
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import java.io.File

class ProfilePhotoDownloadCallback(
	private val response: DownloadFileResponse,
	private val context: Context
) : AsyncJobListener {

	override fun onJobStarted() {
		//save Response body to file
		val responseBody = response.responseBody
		if(responseBody != null) {
			saveResponseBody(responseBody, ProfileConstants.fileName)
		}
	}

	override fun onJobFinished() {
		//update profile pic location in database
		val fileLocation = File(context.filesDir, ProfileConstants.fileName)
		if(fileLocation.exists()){
			UserProfileManager.getUserProfile()?.let {
				it.profilePhoto = fileLocation.absolutePath
				UserProfileManager.saveProfile(it)
			}
			UserPreferences(context).setProfilePic(fileLocation.absolutePath)
		}
	}
}
