package com.elvodor.foresight.modules.views.profile.account

import android.view.View
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account settings, opened from its Profile option. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private lateinit var session: CloudServerSession

    @Before
    fun signIn() { session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") } }

    @After
    fun stop() { session.stop() }

    @Test
    fun deletingTheAccountRemovesItOnTheServerAndRestartsTheApp() {
        val screen = CloudServerSession.openFromProfile(AccountSettingsActivity::class.java) as AccountSettingsActivity
        screen.findViewById<View>(R.id.btn_delete_profile).performClick()
        CloudServerSession.tapDialogButton(screen, R.id.btn_right)

        val next = CloudServerSession.nextStarted()
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("IS_DELETE_ACCOUNT_FLOW", false))
        assertNull(UserProfileManager.getUserProfile())
        assertTrue(session.post("login", """{"emailAddress":"ada@example.com","password":"Correct-Horse-7"}""").contains("USER_NOT_FOUND"))
    }
}
