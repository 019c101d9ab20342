package com.elvodor.omronconnect

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import android.app.Activity
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.recyclerview.widget.RecyclerView
import app.home.menu.HomeMenuProvider
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.profile.ProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The cloud server stand-in (in-process) with one registered, verified user whose sign-in is
 * stored the way the app stores it after signing in: tokens and e-mail in UserPreferences, the
 * profile and default app settings in the database.
 */
class SignedInSession(val email: String = "ada@example.com", private val password: String = "Correct-Horse-7") {
    private val server = CloudServerSession()

    init {
        server.post("signup", """{"name":"Ada","emailAddress":"$email","password":"$password","country":"US","cloudOpt":1}""")
        server.open(server.linkInLastMail(email))
        val tokens = JsonParser.parseString(login()).asJsonObject
        val context = ForesightApplication.appContext
        UserPreferences(context).apply {
            setEmail(this@SignedInSession.email)
            setAccessToken(tokens["accessToken"].asString)
            setRefreshToken(tokens["refreshToken"].asString)
            setLoggedIn(true)
        }
        UserProfileManager.saveProfile(UserProfile().apply {
            email = this@SignedInSession.email
            name = "Ada"
            country = "US"
            isCloudUser = true
            isSynced = true
            accessToken = tokens["accessToken"].asString
        })
        UserProfileManager.saveDefaultAppSettings()
        // The app's manifest starts WorkManager through androidx.startup, which Robolectric does not run.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /** The server's answer to a password sign-in of this user. */
    fun login(): String = server.post("login", """{"emailAddress":"$email","password":"$password"}""")

    fun requested(endpoint: String): Boolean = server.requested(endpoint)

    /** Stops the server and forgets the sign-in, so that tests after this one start signed out. */
    fun stop() {
        server.stop()
        UserPreferences(ForesightApplication.appContext).clearUserSession()
    }

    companion object {
        /** Starts the home screen and opens the menu screen [screen] the way the user does. */
        @JvmStatic
        fun openMenuScreen(screen: String): HomeActivity {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val item = HomeMenuProvider.loadMenuItems().first { it.rootViewController == screen }
            val bar = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            if (bar.menu.findItem(item.id) != null) bar.selectedItemId = item.id else home.onOverflowItemClick(item, false)
            idle()
            return home
        }

        /** Opens Profile from the home menu, taps the option named for [screen] and starts what the tap asks for. */
        @JvmStatic
        fun openFromProfile(screen: Class<out Activity>): Activity {
            val home = openMenuScreen(ProfileFragment::class.java.name)
            val profile = home.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.name) as ProfileFragment
            return openRow<Activity>(home, R.id.rv_profile, profile.profileItems.indexOfFirst { it.identifier == screen.name })
        }

        /** Taps row [position] of the list [listId] on the screen and starts the activity the tap asks for. */
        @JvmStatic
        fun <T : Activity> openRow(screen: Activity, listId: Int, position: Int): T {
            val row = screen.findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)
                ?: throw AssertionError("no row $position")
            while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) { }
            row.itemView.performClick()
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<T>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            idle()
            return activity
        }

        @JvmStatic
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Taps the button [id] of the dialog the screen shows. */
        @JvmStatic
        fun tapDialogButton(screen: FragmentActivity, id: Int) {
            idle()
            val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
            dialog.requireView().findViewById<android.view.View>(id).performClick()
            idle()
        }

        /** Runs the main looper until [condition] holds (the app answers server calls on it). */
        @JvmStatic
        fun await(condition: () -> Boolean) = CloudServerSession.awaitMain({ condition() }, 20_000)

        /** The next activity the app starts, waiting for it. */
        @JvmStatic
        fun nextStarted(): android.content.Intent {
            var next: android.content.Intent? = null
            await { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
            return next!!
        }
    }
}
