package com.elvodor.foresight.global.database.datamanagers

import android.content.Context
import com.elvodor.foresight.global.datasource.network.accountsettings.responsebody.DownloadFileResponse
import com.elvodor.foresight.global.utils.ProfileConstants
import com.elvodor.foresight.global.utils.saveResponseBody
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import java.io.File

class ProfilePhotoDownloadCallback(
	private val response: DownloadFileResponse,
	private val context: Context
) : j.f.b.g.c.a_2 {

	override fun a() {
		//save Response body to file
		val responseBody = response.responseBody
		// A null body writes nothing, so any earlier file stays in place.
		if(responseBody != null) {
			responseBody.saveResponseBody(ProfileConstants.fileName)
		}
	}

	override fun b() {
		//update profile pic location in database
		val fileLocation = File(context.filesDir, ProfileConstants.fileName)
		// Without the file, both the profile and the preferences keep their old path; when it
		// exists, both get the same absolute path.
		if(fileLocation.exists()){
			UserProfileManager.getUserProfile()?.let {
				it.profilePhoto = fileLocation.absolutePath
				UserProfileManager.saveProfile(it)
			}
			UserPreferences(context).profilePic = fileLocation.absolutePath
		}
	}
}
