/*
 * Signs the user out on any broadcast it receives, using the application singleton rather than the
 * receiver's context; the intent's contents are not examined.
 */
package com.elvodor.foresight.modules.views.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.modules.views.signin.SignInHelper

class SignOutReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val application = ForesightApplication.getInstance()
        SignInHelper(application).signOut()
    }

}
