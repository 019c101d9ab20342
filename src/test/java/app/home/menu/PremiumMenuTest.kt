package app.home.menu

import com.elvodor.foresight.modules.views.careteam.CareTeamFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.medication.MedicationBaseFragment
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.foresight.modules.views.profile.ProfileFragment
import com.elvodor.omronconnect.CloudServerSession
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home menu of a signed-in user without a subscription. */
@RunWith(RobolectricTestRunner::class)
class PremiumMenuTest : CloudServerSession.SignedIn() {
    @Test
    fun aFreeUserSeesNoPremiumMenuItems() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val shown = (home.getMenuItems() + HomeMenuProvider.hiddenItems).map { it.rootViewController }

        assertTrue(shown.contains(ProfileFragment::class.java.name))
        assertFalse(shown.contains(PremiumReportsFragment::class.java.name))
        assertFalse(shown.contains(CareTeamFragment::class.java.name))
        assertFalse(shown.contains(MedicationBaseFragment::class.java.name))
    }
}
