/*
 * Both tests open MedicalConditionsActivity from the Profile option on a signed-in base, type a
 * condition and add it. The first saves and checks the stored profile. The second finds the new
 * row and checks its layout. It swipes the row open to reach Delete, confirms, saves, and checks
 * the condition is gone. Each save goes through the toolbar button followed by idle, so the
 * profile is read only after saving has run.
 */
package com.elvodor.foresight.modules.views.profile.medicalcondition

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.omronconnect.R
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Medical conditions, opened from their Profile option. */
@RunWith(RobolectricTestRunner::class)
class MedicalConditionsTest : CloudServerSession.SignedIn() {
    @Test
    fun anAddedConditionIsSavedToTheProfile() {
        val screen = CloudServerSession.openFromProfile(MedicalConditionsActivity::class.java)
        screen.findViewById<EditText>(R.id.edt_others_condition).setText("Sleep apnea")
        screen.findViewById<View>(R.id.btn_add_medical_condition).performClick()
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()

        // The screen closes itself once the save completes.
        assertTrue(screen.isFinishing)
        val conditions = UserProfileManager.getUserProfile()!!.userMedicalConditions!!.conditions!!
        // The typed "Sleep apnea" is stored under the key Sleep-apnea, with a hyphen for the
        // space, and its value is true.
        assertTrue(conditions.any { it.key == "Sleep-apnea" && it.value == true })
    }

    /** An added condition's row reads its name before its Yes/No; its Delete shows only once the row is swiped. */
    @Test
    fun anAddedConditionIsDeletedFromItsSwipedRow() {
        val screen = CloudServerSession.openFromProfile(MedicalConditionsActivity::class.java) as FragmentActivity
        screen.findViewById<EditText>(R.id.edt_others_condition).setText("Sleep apnea")
        screen.findViewById<View>(R.id.btn_add_medical_condition).performClick()
        CloudServerSession.idle()
        val list = screen.findViewById<RecyclerView>(R.id.rv_medical_conditions)
        // The added condition is the last row; scrolling to it makes sure its view holder is bound
        // before it is looked up.
        val last = list.adapter!!.itemCount - 1
        list.scrollToPosition(last)
        CloudServerSession.idle()
        val row = list.findViewHolderForAdapterPosition(last)!!.itemView
        val name = row.findViewById<View>(R.id.tv_medical_condition)
        val delete = row.findViewById<View>(R.id.rl_delete)

        // The name must start further left than the Yes/No toggle.
        assertTrue(name.left < row.findViewById<View>(R.id.tb_medical_condition).left)
        // getGlobalVisibleRect returns false when no part of the view is visible, so Delete is
        // hidden before the swipe.
        assertFalse(delete.getGlobalVisibleRect(Rect()))
        // Opening the SwipeLayout directly stands in for the swipe gesture.
        row.findViewById<SwipeLayout>(R.id.swipe_item_medical).open()
        assertTrue(delete.getGlobalVisibleRect(Rect()))
        delete.performClick()
        // The right dialog button confirms the deletion.
        CloudServerSession.tapDialogButton(screen, ViewIds.btn_right)
        screen.findViewById<View>(R.id.toolbar_button).performClick()
        CloudServerSession.idle()

        val conditions = UserProfileManager.getUserProfile()!!.userMedicalConditions!!.conditions!!
        // No key named Sleep-apnea may remain after saving.
        assertFalse(conditions.any { it.key == "Sleep-apnea" })
    }
}
