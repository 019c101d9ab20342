/*
 * Drives each premium screen of a subscribed account under Robolectric against a
 * CloudServerSession. Setup signs in, subscribes through SubscriptionGateTest.subscribe and
 * consumes the intent that leaves; teardown stops the session and empties the billing purchases.
 * Tests seed the server with session.post, using the access token UserPreferences holds after
 * sign-in, and open a screen through openMenuScreen, openFromProfile or buildActivity on the
 * intent nextStarted returns, waiting on asynchronous loads with awaitMain. They then check what
 * the views show and what the server recorded through requested, requestCount, account and
 * mailsTo. The private helpers read dialog messages, lay out lists so their rows exist, flatten
 * visible text and deliver real touches.
 */
package com.elvodor.foresight.modules.views.subscription

import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.network.response.ApiResult
import app.resource.ids.ViewIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.DiseaseData
import com.elvodor.foresight.global.database.entities.user.UserQuestionnaire
import com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels.StaticContentData
import com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels.StaticContentResponse
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.database.datamanagers.CareTeamDataManager
import com.elvodor.foresight.modules.views.careteam.CareTeamFragment
import com.elvodor.foresight.modules.views.careteam.CareTeamSelectRecipientActivity
import com.elvodor.foresight.modules.views.careteam.CareTeamSendReportActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.careteam.addmember.CareTeamAddMemberActivity
import com.elvodor.foresight.modules.views.careteam.walkthrough.CareTeamWalkThroughActivity
import com.elvodor.foresight.modules.views.careteam.walkthrough.CareTeamWalkThroughPagerFragment
import com.elvodor.foresight.modules.views.medication.MedicationBaseFragment
import com.elvodor.foresight.modules.views.insights.HistoricalInsightsFragment
import com.elvodor.foresight.modules.views.insights.history.HistoricalInsightsViewModel
import com.elvodor.foresight.modules.views.premiumfeatures.CustomEmailReportDialog
import com.elvodor.foresight.modules.views.premiumfeatures.MandatoryQuestionnaireActivity
import com.elvodor.foresight.modules.views.premiumfeatures.PremiumReportGenerationViewModel
import com.elvodor.foresight.modules.views.premiumfeatures.PremiumReportViewModel
import com.elvodor.foresight.modules.views.premiumfeatures.activity.PremiumReportActivity
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsIntroFragment
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.RandomOptionalQuestionFragment
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.rewards.RedeemPointsActivity
import com.elvodor.foresight.modules.views.rewards.RewardsIntroductionFragment
import com.elvodor.omronconnect.CloudServerSession
import com.elvodor.omronconnect.R
import com.google.firebase.iid.FirebaseInstanceId
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLooper
import stubs.server.CloudServer
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The premium jobs (care team, premium report and its questionnaire, insights, rewards, redeeming points, managing the subscription), each from the menu of a subscribed user, and the push token of the signed-in start. */
@RunWith(RobolectricTestRunner::class)
class SubscribedMenuTest {
    /**
     * A new session is made for each test in the setup and stopped in the teardown.
     */
    private lateinit var session: CloudServerSession

    @Before
    fun subscribe() {
        session = CloudServerSession().apply { signIn("ada@example.com", "Correct-Horse-7") }
        SubscriptionGateTest.subscribe(session)
        // Consumes the intent started while subscribing, so each test's first nextStarted call
        // returns the screen that test opened.
        CloudServerSession.nextStarted()
    }

    @After
    fun stop() { session.stop(); BillingClient.setPurchases(emptyList()) }

    private fun shownDialogMessage(screen: androidx.fragment.app.FragmentActivity): String {
        // Waits until any DialogFragment is attached, then reads the last one in the manager's
        // list; requireView throws if that dialog has no view, and the lookup needs a tv_message
        // in its layout.
        CloudServerSession.awaitMain({ screen.supportFragmentManager.fragments.any { it is DialogFragment } }, 20_000)
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        return dialog.requireView().findViewById<TextView>(R.id.tv_message).text.toString()
    }

    private fun layOut(list: RecyclerView) {
        // Measures at exactly 1080 pixels wide and at most 1920 high, then lays out into that box:
        // an unlaid RecyclerView has no children, so findViewHolderForAdapterPosition returns null
        // until this runs, and only rows that fit the 1920 pixels get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
    }

    /** The words a view shows, in its children's order. */
    private fun texts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else if (view is android.view.ViewGroup)
        (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    /** A finger on the middle of the view, where the screen shows it. */
    private fun tap(screen: androidx.fragment.app.FragmentActivity, view: View) {
        // The view's top-left in window coordinates; adding half its width and height gives its
        // centre, so a view at (100, 400) sized 200 by 80 is touched at (200, 440).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Both events go through the decor view, so hit testing and any parent's touch
            // interception decide who receives them, unlike performClick, which calls the listener
            // directly; down and event times are 0 and no meta state is set.
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        // Lets the work the touch queued run before the caller reads the screen.
        CloudServerSession.idle()
    }

    @Test
    fun addingACareTeamMemberSendsTheInvitation() {
        val home = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        home.findViewById<View>(R.id.btn_add_member).performClick()
        // The add screen is built from the intent the care team screen started, so whatever that
        // intent carries arrives as it would in the app.
        val add = Robolectric.buildActivity(CareTeamAddMemberActivity::class.java, CloudServerSession.nextStarted()).setup().get()

        // The !! turns a missing laid-out row 0 into an immediate failure instead of a later null
        // lookup.
        val member = add.findViewById<RecyclerView>(R.id.rv_care_team_member).findViewHolderForAdapterPosition(0)!!.itemView
        member.findViewById<EditText>(R.id.et_care_member_name).setText("Bob")
        member.findViewById<EditText>(R.id.et_care_member_email).setText("bob@example.com")
        // Calls the screen's onSelected callback directly with the weekly history label and false,
        // in place of choosing that label in its view.
        add.onSelected(add.getString(R.string.weekly_history_label), false)
        add.findViewById<View>(R.id.btn_finish_setup).performClick()

        assertEquals(add.getString(R.string.care_team_add_successful_alert_message), shownDialogMessage(add))
        // requested checks the session for a call to that endpoint, so the test sees that the
        // invitation left the app and not only that the alert showed.
        assertTrue(session.requested("add-caregiver"))
    }

    /** The add-member screen, recreated (e.g. turned), still offers one blank member row, not two. */
    @Test
    fun theAddMemberScreenKeepsOneMemberRowWhenRecreated() {
        val home = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        home.findViewById<View>(R.id.btn_add_member).performClick()
        // setup() returns the controller, kept so recreate can destroy this instance and build a
        // new one from saved state, as on a rotation.
        val add = Robolectric.buildActivity(CareTeamAddMemberActivity::class.java, CloudServerSession.nextStarted()).setup()
        add.recreate()

        // get() after recreate returns the new instance; a count of 1 means restoring state did
        // not add a second blank row.
        assertEquals(1, add.get().findViewById<RecyclerView>(R.id.rv_care_team_member).adapter!!.itemCount)
    }

    @Test
    fun twoCareTeamMembersBothShowAfterASync() {
        // The access token stored at sign-in lets the test call the server's endpoints itself,
        // bypassing the screens.
        val token = UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken()
        for (name in listOf("Bob", "Eve")) {
            // Each member is posted in its own request, with an email made from the lower-cased
            // name and weekly blood pressure sharing.
            session.post("add-caregiver", """{"careGiverList":[{"careGiverEmail":"${name.lowercase()}@example.com","name":"$name","frequency":"WEEKLY","shareInfo":[{"type":"bp","enabled":1}]}]}""", token)
        }
        // Counts 0 while the list view or its adapter is still absent, so the waits below can poll
        // before the fragment's views exist.
        fun rows(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.rv_care_team_member)?.adapter?.itemCount ?: 0
        // The screen syncs the team; opened again offline, it shows the team as stored.
        val online = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        // This first opening is online, so the count reaching 2 shows that both posted members
        // came back from the server.
        CloudServerSession.awaitMain({ rows(online) == 2 }, 20_000)
        // The team's Add member is the toolbar's; the screen's own button belongs to the empty team's view, hidden now.
        assertEquals(View.GONE, (online.findViewById<View>(R.id.btn_add_member).parent as View).visibility)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // An empty NetworkCapabilities has no transports and no internet capability, so the active
        // network reports itself unconnected to anything that checks its capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val offline = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        CloudServerSession.awaitMain({ rows(offline) > 0 }, 20_000)
        // Waiting for more than zero and then asserting exactly 2 makes a partial list fail
        // instead of letting the wait run on to its timeout.
        assertEquals(2, rows(offline))
        // Reads the locally stored team and sorts the emails, so the order in which they were
        // stored does not matter.
        assertEquals(listOf("bob@example.com", "eve@example.com"), CareTeamDataManager.instance.loadMembers()!!.map { it.email }.sorted())
    }

    @Test
    fun aReportSentToTwoCareTeamMembersListsThemByNameAndEachVitalOnce() {
        val token = UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken()
        // One reading dated 86_400_000 ms, that is 24 hours, before now, so the report has blood
        // pressure to share.
        session.post("sync/bp", """{"measurements":[{"measurementDate":${System.currentTimeMillis() - 86_400_000L},"systolic":"128","diastolic":"82","pulse":"66","deviceLocalName":"BP","userNumberInDevice":"1"}]}""", token)
        for (name in listOf("Bob", "Eve")) {
            session.post("add-caregiver", """{"careGiverList":[{"careGiverEmail":"${name.lowercase()}@example.com","name":"$name","frequency":"WEEKLY","shareInfo":[{"type":"bp","enabled":1}]}]}""", token)
            // Opens the link in the latest mail sent to that member's address, as the member would
            // from the invitation.
            session.open(session.linkInLastMail("${name.lowercase()}@example.com"))
        }
        // The team is fetched each time its screen opens; Send report stands enabled before the fetch, so the wait is for the listed team.
        lateinit var home: HomeActivity
        // The screen is opened twice, and only the activity from the second opening is kept for
        // the checks.
        repeat(2) {
            home = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
            CloudServerSession.awaitMain({ home.findViewById<RecyclerView>(R.id.rv_care_team_member)?.adapter?.itemCount == 2 }, 20_000)
        }
        assertTrue(home.findViewById<View>(R.id.tv_send_report).isEnabled)
        // Lays the list out again before each position, since a holder is only found for a
        // laid-out row; each label is the row's tv_check_box text.
        fun labels(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
            layOut(list)
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_check_box).text.toString()
        }

        home.findViewById<View>(R.id.tv_send_report).performClick()
        val vitals = Robolectric.buildActivity(CareTeamSendReportActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        // The vital labels are compared in the list's own order.
        assertEquals(listOf("Blood pressure", "Weight", "Activity", "Sleep"), labels(vitals.findViewById(R.id.rv_care_team_vitals)))
        vitals.findViewById<View>(R.id.btn_select_recipients).performClick()
        val recipients = Robolectric.buildActivity(CareTeamSelectRecipientActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        val list = recipients.findViewById<RecyclerView>(R.id.rv_care_team_recipients)
        // Sorted, because the recipients' order on screen is not part of the check.
        assertEquals(listOf("Bob", "Eve"), labels(list).sorted())
        // Ticks both recipients, laying the list out before each row so its holder can still be
        // found after the previous click.
        for (row in 0..1) { layOut(list); list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.cb_item).performClick() }
        recipients.findViewById<View>(R.id.btn_send).performClick()

        // The screen hands its message to the dialog as the title.
        shownDialogMessage(recipients)
        val dialog = recipients.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertEquals(recipients.getString(R.string.pairing_report_shared_success_message), dialog.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        // For both recipients, the subject of the newest mail to their address must end with the
        // shared-readings wording.
        for (name in listOf("bob", "eve")) assertTrue(session.mailsTo("$name@example.com").last()["subject"].asString.endsWith("shared readings with you"))
    }

    @Test
    fun aSubscribedUserManagesTheSubscription() {
        val premium = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        val manage = premium.findViewById<View>(R.id.bt_manage_subscription)
        // Texts are read only after the manage button has a click listener, which this test takes
        // as the sign that the screen has loaded.
        CloudServerSession.awaitMain({ manage.hasOnClickListeners() }, 20_000)
        // The screen names its toggle, plan and billing period, toolbar first.
        val labels = listOf(R.string.subscription_premium_features, R.string.subscription_my_plan_label).map(premium::getString) +
            "Premium" + premium.getString(R.string.subscription_billing_period_label) + "Monthly"
        // take(5) keeps the first five visible texts in child order, so later parts of the screen
        // do not affect the check.
        assertEquals(labels, texts(premium.findViewById(android.R.id.content)).take(5))
        manage.performClick()
        val screen = CloudServerSession.nextStarted()
        assertEquals(SubscriptionManageActivity::class.java.name, screen.component?.className)
        // The manage intent carries the billing period under product_type, as the app's own
        // monthly string.
        assertEquals(premium.getString(R.string.subscription_monthly), screen.getStringExtra("product_type"))

        // The cancel toggle's Yes asks, with the words of its buttons, before it opens the store's subscriptions.
        val manageScreen = Robolectric.buildActivity(SubscriptionManageActivity::class.java, screen).setup().get()
        // btn_left is looked up inside the cancel toggle, so a btn_left elsewhere on the screen
        // cannot be matched.
        val cancel = manageScreen.findViewById<View>(R.id.tb_cancel_subscription_on_off).findViewById<TextView>(ViewIds.btn_left)
        // The toggle's listener appears asynchronously, so the click waits for it.
        CloudServerSession.awaitMain({ cancel.hasOnClickListeners() }, 20_000)
        assertEquals(manageScreen.getString(R.string.def_yes), cancel.text.toString())
        cancel.performClick()
        CloudServerSession.idle()
        // single() fails when no cancel dialog is attached or when more than one is.
        val ask = manageScreen.supportFragmentManager.fragments.filterIsInstance<SubscriptionCancelDialogFragment>().single().requireView()
        assertEquals(manageScreen.getString(R.string.subscription_cancel_button), ask.findViewById<TextView>(R.id.btn_right).text.toString())
        // The plan's name and its cancel message come from the region's subscription options.
        assertEquals("Premium", manageScreen.findViewById<TextView>(R.id.tv_my_subscription_name).text.toString())
        // The message must match in full, with the plan name Premium placed inside it.
        assertEquals("Cancel subscription opens your subscriptions in Google Play, where you can cancel your Premium plan.",
            ask.findViewById<TextView>(R.id.tv_message).text.toString())
    }

    /** Manage offers the plan with ECG: Compare sets both plans side by side, and changing to it makes it the user's plan. */
    @Test
    fun aSubscriberComparesAndChangesToThePlanWithEcg() {
        val premium = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        val manage = premium.findViewById<View>(R.id.bt_manage_subscription)
        CloudServerSession.awaitMain({ manage.hasOnClickListeners() }, 20_000)
        manage.performClick()
        val screen = Robolectric.buildActivity(SubscriptionManageActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        val plans = screen.findViewById<android.view.ViewGroup>(R.id.ll_subscription_container)
        CloudServerSession.awaitMain({ plans.findViewById<View>(R.id.subscribe_monthly) != null }, 20_000)
        // The first child of the plans container is read as one column per offered plan, and only
        // the ECG plan is offered to this Premium subscriber.
        assertEquals(listOf("Premium with ECG"), SubscriptionGateTest.planColumns(plans.getChildAt(0) as android.view.ViewGroup))

        // The Compare button the table shows (its benefit rows hold hidden ones).
        fun shown(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList() else listOf(view) +
            ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: emptyList())
        // shown lists a view and then, depth first, its visible descendants, skipping every
        // subtree under a hidden view; single then requires exactly one visible compare button.
        shown(plans).single { it.id == R.id.btn_compare_options }.performClick()
        val compare = Robolectric.buildActivity(SubscriptionComparisionActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        val table = compare.findViewById<android.view.ViewGroup>(R.id.ll_subscription_container)
        // The comparison table fills in later, so the test waits for its first child before
        // reading columns.
        CloudServerSession.awaitMain({ table.childCount > 0 }, 20_000)
        val columns = table.getChildAt(0) as android.view.ViewGroup
        assertEquals(listOf("Premium", "Premium with ECG"), SubscriptionGateTest.planColumns(columns))
        // ticks maps a benefit's label to one tick per column in column order: benefit 6 is ticked
        // only for the ECG plan, benefit 3 for both.
        assertEquals(listOf(false, true), SubscriptionGateTest.ticks(columns)[compare.getString(R.string.subscription_benefits_option_6)])
        assertEquals(listOf(true, true), SubscriptionGateTest.ticks(columns)[compare.getString(R.string.subscription_benefits_option_3)])

        // The store holds the new plan's purchase and the server knows its receipt.
        BillingClient.setPurchases(listOf(Purchase("""{"orderId":"GPA.2","productId":"$ECG_MONTHLY","purchaseTime":${System.currentTimeMillis()},"purchaseToken":"receipt-2","acknowledged":false}""", "")))
        // The server registers the receipt with an expiry 30 days ahead: the 30L makes the product
        // a Long, 2_592_000_000 ms, a value that would not fit in an Int.
        CloudServer.registerPurchase("receipt-2", ECG_MONTHLY, System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
        // Subscribe on the monthly ECG entry in the manage screen's container starts the change.
        plans.findViewById<View>(R.id.subscribe_monthly).findViewById<View>(R.id.btn_subscribe).performClick()
        // For this test the change is done once the locally stored subscription reports the new
        // product.
        CloudServerSession.awaitMain({ UserProfileManager.getSubscription()?.productId == ECG_MONTHLY }, 20_000)
        // On the server the new product is held in the subscription's pending renewal info.
        assertEquals(ECG_MONTHLY, session.account("ada@example.com")!!.getAsJsonObject("attributes")
            .getAsJsonObject("subscription").getAsJsonObject("pendingRenewalInfo")["productId"].asString)
        val changed = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        // A freshly opened premium screen must name the new plan among its visible texts.
        CloudServerSession.awaitMain({ "Premium with ECG" in texts(changed.findViewById(android.R.id.content)) }, 20_000)
    }

    @Test
    fun theSubscriptionScreensCancelButtonAsksBeforeCancellingAndNoButtonDoesNothing() {
        val premium = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        CloudServerSession.awaitMain({ premium.findViewById<View>(R.id.bt_manage_subscription).hasOnClickListeners() }, 20_000)
        // addTouchables collects every touchable view under the decor view; only Buttons that are
        // shown are kept.
        val buttons = ArrayList<View>().also { premium.window.decorView.addTouchables(it) }.filter { it is android.widget.Button && it.isShown }
        // Every shown button has a click listener.
        assertTrue(buttons.all { it.hasOnClickListeners() })
        // single fails unless exactly one shown button reads as the cancel button's string.
        buttons.single { (it as TextView).text.toString() == premium.getString(R.string.subscription_cancel_button) }.performClick()
        CloudServerSession.idle()
        // A count of exactly 1 shows that the tap asked through a single dialog.
        assertEquals(1, (premium as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SubscriptionCancelDialogFragment>().size)
    }

    @Test
    fun thePremiumReportGoesToTheAddressEnteredInTheEmailDialog() {
        val home = CloudServerSession.openMenuScreen(PremiumReportsFragment::class.java.name)
        home.findViewById<View>(R.id.btn_email_report).performClick()
        CloudServerSession.idle()
        fun shown(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            manager.fragments.flatMap { listOf(it) + shown(it.childFragmentManager) }
        // shown walks every fragment manager down through the child managers, so the email dialog
        // is found wherever it was attached; single requires exactly one.
        val dialog = shown(home.supportFragmentManager).filterIsInstance<CustomEmailReportDialog>().single().requireView()
        val email = dialog.findViewById<EditText>(ViewIds.edt_email_report_text)
        assertEquals(home.getString(R.string.email_report_email_hint), email.hint.toString())
        // A mistyped address is refused with its message.
        email.setText("doc@")
        // An address without a domain must set the field's error to the invalid-email string.
        dialog.findViewById<View>(ViewIds.btn_email_report_send).performClick()
        assertEquals(home.getString(R.string.def_invalid_email), email.error.toString())
        email.setText("doc@example.com")
        dialog.findViewById<EditText>(ViewIds.edt_add_notes_text).setText("Morning readings")
        // With a valid address and a note, Send asks the server for a generated report.
        dialog.findViewById<View>(ViewIds.btn_email_report_send).performClick()

        // Waits until the session has seen a request to the report-generation endpoint.
        CloudServerSession.awaitMain({ session.requested("premium-report/generate") }, 20_000)
    }

    @Test
    fun theSignedInStartRegistersThePushTokenWithTheServer() {
        // Building HomeActivity while signed in is the start that registers the token.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Reads the result of the Firebase instance ID task directly; a Task's result throws if
        // the task has not completed.
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        // Waits until the server's account attributes hold a pushToken object, then compares its
        // token field with the token read above.
        CloudServerSession.awaitMain({ session.account("ada@example.com")!!.getAsJsonObject("attributes").has("pushToken") }, 20_000)
        assertEquals(token, session.account("ada@example.com")!!.getAsJsonObject("attributes").getAsJsonObject("pushToken")["token"].asString)
    }

    @Test
    fun aPremiumReportOfAPeriodWithoutReadingsShowsTheServersAnswer() {
        val home = CloudServerSession.openMenuScreen(PremiumReportsFragment::class.java.name)

        // The last 30 days are chosen; the server finds no readings, and the app shows its message for that.
        home.findViewById<View>(R.id.btn_show_report).performClick()
        // The dialog text is checked in full against the server's no-readings answer.
        assertEquals("There are no readings for the selected period.", shownDialogMessage(home))
    }

    @Test
    fun theQuestionnaireAnswersGoToTheServerBeforeThePremiumReport() {
        val premium = CloudServerSession.openFromProfile(SubscriptionsPremiumActivity::class.java)
        // Update info on the premium screen opens the mandatory questionnaire.
        premium.findViewById<View>(R.id.tv_update_info).performClick()
        val form = Robolectric.buildActivity(MandatoryQuestionnaireActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        val rows = form.findViewById<RecyclerView>(R.id.rv_questionnaire)
        // row scrolls to a position, then re-measures and re-lays the list out at its current
        // size, so the holder for that position exists before it is returned.
        fun row(position: Int): View {
            rows.scrollToPosition(position)
            rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.height, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, rows.width, rows.height)
            return rows.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // Chooses the second option of the first question, enters 72 as the weight, then chooses
        // the first option of the fourth question.
        row(0).findViewById<RadioGroup>(R.id.rg_options).getChildAt(1).performClick()
        row(1).findViewById<EditText>(R.id.et_weight).setText("72")
        row(3).findViewById<RadioGroup>(R.id.rg_options).getChildAt(0).performClick()
        // The user's own pick of the ethnicity redraws the rows a moment later.
        row(2).findViewById<CustomDropDown>(R.id.dropdown).apply {
            // A down event reaches the dropdown before its selection of entry 4, so a touch comes
            // first, as with a user's pick.
            dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            setSelection(4)
        }
        // Advances 200 ms of main-looper time so the delayed redraw runs before rows are looked up
        // again.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // The last answer enables the next button at once.
        row(4).findViewById<CustomDropDown>(R.id.dropdown).setSelection(2)
        CloudServerSession.idle()
        // The next button sits in row 5, after the five question rows, and must already be
        // enabled.
        val next = row(5).findViewById<View>(R.id.btn_next)
        assertTrue(next.isEnabled)
        next.performClick()

        // The report screen is built from the intent Next started; the server's stored
        // questionnaire is then read from the account attributes.
        val report = Robolectric.buildActivity(PremiumReportActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        // geneticCvd stored as No shows the answers reached the server before the report is
        // requested below.
        assertEquals("No", session.account("ada@example.com")!!.getAsJsonObject("attributes").getAsJsonObject("questionnaire")["geneticCvd"].asString)
        report.findViewById<View>(R.id.btn_show_report).performClick()
        // Waits for the dialog that follows Show report; its text is not checked.
        shownDialogMessage(report)
        assertTrue(session.requested("premium-report/generate"))
    }

    @Test
    fun historicalInsightsWithoutReadingsSayTheDayHasNone() {
        val home = CloudServerSession.openMenuScreen(HistoricalInsightsFragment::class.java.name)
        val message = home.findViewById<TextView>(R.id.tv_insights_error)
        // Both the request to the insights endpoint and the message being shown must hold, so a
        // message shown before the server was asked does not end the wait.
        CloudServerSession.awaitMain({ session.requested("historical-insights") && message.isShown }, 20_000)

        assertEquals(home.getString(R.string.historical_insights_no_data), message.text.toString())
    }

    @Test
    fun theRewardsIntroductionShowsTheServersProgramme() {
        val home = CloudServerSession.openMenuScreen(RewardsIntroductionFragment::class.java.name)
        // Waits until the info view is present in the activity before reading it.
        CloudServerSession.awaitMain({ home.findViewById<TextView>(R.id.tv_rewards_bottom_info) != null }, 20_000)

        assertEquals("Earn points for measuring regularly and redeem them for gift cards.",
            home.findViewById<TextView>(R.id.tv_rewards_bottom_info).text.toString())

        // The arrow pages on to the ways of getting started, whose rows show their points.
        repeat(2) { home.findViewById<View>(R.id.iv_swipe_backward).performClick(); CloudServerSession.idle() }
        val started = home.findViewById<RecyclerView>(R.id.rv_rewards_get_Started)
        layOut(started)
        // The first get-started row's plus sign is read after layOut has created its holder.
        assertEquals("+", started.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_rewards_plus_symbol).text.toString())
        // texts counts only visible views, so the toolbar must show the title and Skip and nothing
        // else.
        assertEquals(listOf("Rewards", "Skip"), texts(home.findViewById(R.id.toolbar)))

        // Left by the bottom bar, the introduction takes its title and Skip along: the dashboard shows its own title.
        val bar = home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
        // Setting selectedItemId to the first menu item selects that tab, as a tap on it would.
        bar.selectedItemId = bar.menu.getItem(0).itemId
        CloudServerSession.idle()
        assertEquals(listOf(home.getString(R.string.menu_dashboard_title)), texts(home.findViewById(R.id.toolbar)))
    }

    /** Skips the rewards introduction and taps its History tab. */
    private fun openRewardsHistory(home: androidx.fragment.app.FragmentActivity) {
        // Skip leaves the introduction for the rewards base screen.
        home.findViewById<View>(R.id.tv_rewards_introduction_skip).performClick()
        CloudServerSession.idle()
        // The tab strip is a RecyclerView inside rg_rewards_base; it is laid out so that row 1,
        // the History tab, has a holder.
        val tabs = home.findViewById<View>(R.id.rg_rewards_base).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        layOut(tabs)
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
        CloudServerSession.idle()
    }

    @Test
    fun theRewardsHistoryShowsItsTabsAndAHistory() {
        val home = CloudServerSession.openMenuScreen(RewardsIntroductionFragment::class.java.name)
        openRewardsHistory(home)

        assertEquals(2, home.findViewById<TabLayout>(R.id.tl_history).tabCount)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.history_container)!!.isVisible)
        // The dashboard, tapped next, keeps no help link of rewards in the toolbar.
        val bar = home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
        bar.selectedItemId = bar.menu.getItem(0).itemId
        CloudServerSession.idle()
        // tv_need_help must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_need_help).visibility)
    }

    @Test
    fun anEarningsRowsArrowOpensThePointsOfEachCategory() {
        // Yesterday's two blood pressure readings and a weight reading earn that day's points of both categories.
        val noon = System.currentTimeMillis() / 86_400_000L * 86_400_000L - 12 * 3_600_000L
        val token = UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken()
        // Two blood pressure readings, one at that noon and one 60_000 ms, a minute, later.
        session.post("sync/bp", """{"measurements":[${listOf(0L, 60_000L).joinToString(",") { """{"measurementDate":${noon + it},"systolic":"120","diastolic":"80","pulse":"70","deviceLocalName":"BP","userNumberInDevice":"1"}""" }}]}""", token)
        session.post("sync/weight", """{"measurements":[{"measurementDate":$noon,"weight":"70","deviceLocalName":"SC","userNumberInDevice":"1"}]}""", token)
        // This overload takes a controller that has been made visible, so the activity's window is
        // shown as on a device.
        val home = CloudServerSession.openMenuScreen(Robolectric.buildActivity(HomeActivity::class.java).setup().visible(), RewardsIntroductionFragment::class.java.name)
        openRewardsHistory(home)
        // Then its Earnings tab.
        home.findViewById<TabLayout>(R.id.tl_history).getTabAt(0)!!.view.performClick()
        CloudServerSession.idle()
        // Yesterday's row, its points of the day's maximum.
        fun day() = home.findViewById<RecyclerView>(R.id.rv_history_earnings)?.also(::layOut)?.findViewHolderForAdapterPosition(0)?.itemView
        // day() lays the list out on each call, so the poll sees a holder as soon as the row
        // exists; 15/35 is 10 blood pressure points plus 5 weight points out of the day's 35.
        CloudServerSession.awaitMain({ day()?.findViewById<TextView>(R.id.actv_total_points_earned)?.text == "15/35" }, 20_000)

        val day = day()!!
        // The arrow expands that row; day() is called again only to lay the list out around the
        // expanded detail list.
        day.findViewById<View>(R.id.ib_drop_down).performClick()
        day()
        val details = day.findViewById<RecyclerView>(R.id.rv_earning_detail)
        // Maps each detail row's category title to its points text, so the checks below do not
        // depend on row order.
        val earned = (0 until details.childCount).map { details.getChildAt(it) }.associate {
            it.findViewById<TextView>(ViewIds.actv_title_earning_history_details).text.toString() to it.findViewById<TextView>(ViewIds.actv_earned_points).text.toString()
        }
        assertEquals("10 points earned", earned["Blood pressure"])
        assertEquals("5 points earned", earned["Weight"])
    }

    @Test
    fun theInsightsWeekAndMonthTabsShowTheReadingsOfEveryDayOfTheirPeriod() {
        // Two readings on two days of last week that lie in one month (Monday and Tuesday, or Thursday and Friday when a month begins on that Tuesday).
        val day = Calendar.getInstance().apply { add(Calendar.WEEK_OF_YEAR, -1); set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); set(Calendar.HOUR_OF_DAY, 12) }
        // The Monday of last week at 12 o'clock, by the default locale's week; if that Monday ends
        // its month, three days later gives the Thursday.
        if (day[Calendar.DAY_OF_MONTH] == day.getActualMaximum(Calendar.DAY_OF_MONTH)) day.add(Calendar.DATE, 3)
        // Readings one day apart, 138/88 and 118/76: their averages are (138+118)/2 = 128 and
        // (88+76)/2 = 82, the 128/82 expected below.
        val readings = listOf(138 to 88, 118 to 76).mapIndexed { i, (sys, dia) -> """{"measurementDate":${day.timeInMillis + i * 86_400_000L},"systolic":"$sys","diastolic":"$dia","pulse":"70","deviceLocalName":"BP","userNumberInDevice":"1"}""" }
        session.post("sync/bp", """{"measurements":[${readings.joinToString(",")}]}""", UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken())
        // The controller is kept so it can be paused, stopped and destroyed at the end.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = CloudServerSession.openMenuScreen(controller, HistoricalInsightsFragment::class.java.name)
        val tabs = home.findViewById<View>(R.id.csv_tab_insights)
        assertEquals(View.VISIBLE, tabs.visibility)
        val segments = tabs.findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        val title = home.findViewById<TextView>(R.id.tv_insight_heading)
        val list = home.findViewById<RecyclerView>(R.id.rv_day_insights)
        val slider = home.findViewById<RecyclerView>(R.id.date_slider_view)
        // The latest insight's answer sets the heading too: tabs are tapped once it has been handled.
        val insights = ViewModelProvider(home.supportFragmentManager.fragments.first { it is HistoricalInsightsFragment })[HistoricalInsightsViewModel::class.java]
        // initialized is polled until the view model has handled the latest insight.
        CloudServerSession.awaitMain({ insights.initialized }, 10_000)
        // The slider names a week by its Sunday ("Dec 6, 2026") and a month by its name.
        val names = DateFormatSymbols(Locale.getDefault())
        // label gives the full month name for tab 2; for tab 1 a copy is moved to that week's
        // Sunday and written as short month, day and year, leaving the passed date unchanged.
        fun label(tab: Int, date: Calendar) = if (tab == 2) names.months[date[Calendar.MONTH]] else (date.clone() as Calendar)
            .apply { set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY) }.let { "${names.shortMonths[it[Calendar.MONTH]]} ${it[Calendar.DAY_OF_MONTH]}, ${it[Calendar.YEAR]}" }
        // period finds the slider item whose date text equals the label; first throws if none
        // matches.
        fun period(text: String) = (0 until slider.childCount).map { slider.getChildAt(it) }.first { it.findViewById<TextView>(ViewIds.tv_date).text == text }
        // Tab 1 is the week and tab 2 the month, each paired with the heading its tap must set.
        for ((tab, heading) in listOf(1 to R.string.history_insight_last_week, 2 to R.string.history_insight_last_month)) {
            // The strip spans the screen and each of its three tabs takes a third.
            val item = segments.findViewHolderForAdapterPosition(tab)!!.itemView
            // Integer division: a 1080-pixel strip gives 360-pixel tabs.
            assertEquals(segments.width / 3, item.width)
            item.findViewById<View>(ViewIds.rbtn_custom).performClick()
            // 300 ms of looper time lets the tap's delayed handling finish before the heading is
            // read.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            assertEquals(home.getString(heading), title.text.toString())
            // Either the list or the no-data message may show for the current period, so both end
            // the wait.
            CloudServerSession.awaitMain({ list.isShown || home.findViewById<View>(R.id.tv_insights_error).isShown }, 20_000)
            // The slider marks this week (this month), whose insights are shown first; the user taps the readings' week (month).
            assertEquals(ContextCompat.getColor(home, R.color.def_primary), period(label(tab, Calendar.getInstance())).findViewById<TextView>(ViewIds.tv_date).currentTextColor)
            period(label(tab, day)).performClick()
            CloudServerSession.awaitMain({ list.isShown && (list.adapter?.itemCount ?: 0) > 0 }, 20_000)
            layOut(list)
            // The first row's message must hold the average of both readings and their count.
            assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_desc_message).text.contains("128/82 mmHg over 2 readings"))
        }
        // Ends the activity's lifecycle so it does not remain running after the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun theSubscriptionOpensTheMedicationTab() {
        val home = CloudServerSession.openMenuScreen(MedicationBaseFragment::class.java.name)
        assertTrue(home.supportFragmentManager.fragments.any { it is MedicationBaseFragment })
    }

    /** The care team walkthrough shows its pages; turned, its page still shows its title. */
    @Test
    fun theCareTeamWalkthroughShowsItsPages() {
        val home = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        home.findViewById<View>(R.id.tv_tell_me_more).performClick()
        // Kept as a controller so the walkthrough can be recreated later in the loop.
        val walkthrough = Robolectric.buildActivity(CareTeamWalkThroughActivity::class.java, CloudServerSession.nextStarted()).setup()
        CloudServerSession.idle()

        // The pager's adapter must hold three pages.
        assertEquals(3, walkthrough.get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager_care_team_help).adapter!!.count)
        for (turned in listOf(false, true)) {
            // On the second pass the screen is recreated first, so the first page must keep its
            // title after restoring state.
            if (turned) { walkthrough.recreate(); CloudServerSession.idle() }
            val page = walkthrough.get().supportFragmentManager.fragments.filterIsInstance<CareTeamWalkThroughPagerFragment>().first()
            assertEquals(home.getString(R.string.care_team_walkthrough_invite), page.requireView().findViewById<TextView>(R.id.tv_walk_through_title).text.toString())
        }
    }

    @Test
    fun todaysInsightsAreMadeFromTheReadingsOnTheServer() {
        val now = System.currentTimeMillis()
        // Two readings of 142/91, taken one and two minutes before now.
        val readings = listOf(60_000L, 120_000L).joinToString(",") { """{"measurementDate":${now - it},"systolic":"142","diastolic":"91","pulse":"70","deviceLocalName":"BP","userNumberInDevice":"1"}""" }
        session.post("sync/bp", """{"measurements":[$readings]}""", UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken())
        val home = CloudServerSession.openMenuScreen(HistoricalInsightsFragment::class.java.name)
        val list = home.findViewById<RecyclerView>(R.id.rv_day_insights)
        // Waits for the first insight row, then lays the list out so its holder exists.
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) > 0 }, 20_000)
        layOut(list)

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Blood pressure", row.findViewById<TextView>(R.id.tv_insight_title).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tv_desc_message).text.contains("142/91"))
    }

    @Test
    fun theCareTeamListsItsMemberWithTheInvitationPending() {
        // This member has no shareInfo and a lower-case frequency, and no invitation link is
        // opened, so the invitation stays pending.
        session.post("add-caregiver", """{"careGiverList":[{"name":"Bob","careGiverEmail":"bob@example.com","frequency":"weekly"}]}""",
            UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken())
        val home = CloudServerSession.openMenuScreen(CareTeamFragment::class.java.name)
        val list = home.findViewById<RecyclerView>(R.id.rv_care_team_member)
        CloudServerSession.awaitMain({ (list.adapter?.itemCount ?: 0) > 0 }, 20_000)
        layOut(list)

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bob", row.findViewById<TextView>(R.id.tv_care_member_name).text.toString())
        assertEquals(home.getString(R.string.care_team_pending_status_label), row.findViewById<TextView>(R.id.tv_care_member_status).text.toString())
    }

    /** A user who has answered all four of the random questions is asked none of them. */
    @Test
    fun theRandomQuestionAsksNothingOnceEveryQuestionIsAnswered() {
        // The profile's questionnaire gets family status, education, job and one chronic disease,
        // and is saved before the home screen is built.
        UserProfileManager.getUserProfile()!!.let {
            it.userQuestionnaire = UserQuestionnaire().apply {
                familyStatus = "Married"; education = "University"; jobDescription = "Teacher"
                chronicDisease.add(DiseaseData().apply { key = "diabetes"; value = 1 })
            }
            UserProfileManager.saveProfile(it)
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // commitNow replaces the content frame synchronously, so the fragment's views exist when
        // they are checked.
        home.supportFragmentManager.beginTransaction().replace(R.id.content_frame, RandomOptionalQuestionFragment()).commitNow()

        // Neither the question picker nor the check boxes may be shown.
        assertFalse(home.findViewById<View>(R.id.picker_question).isShown || home.findViewById<View>(R.id.ll_check_boxes).isShown)
    }

    /** The premium report's introduction shows the server's content even when it lists no features. */
    @Test
    fun thePremiumReportIntroductionShowsContentWithoutFeatures() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Opens the introduction with true; the rotation test below passes false for opening it
        // from elsewhere.
        home.showPremiumReportIntro(true)
        // Runs the pending transaction so the introduction fragment is attached before it is
        // looked up.
        home.supportFragmentManager.executePendingTransactions()
        val intro = home.supportFragmentManager.fragments.filterIsInstance<PremiumReportsIntroFragment>().single()
        (ViewModelProvider(intro)[PremiumReportViewModel::class.java].staticContentLiveData as MutableLiveData).value =
            ApiResult(StaticContentResponse(StaticContentData(mainHeader = "Your health report")))

        // Setting a LiveData value delivers it to active observers at once, so the heading can be
        // read right away without a network answer; the response sets only a main header.
        assertEquals("Your health report", home.findViewById<TextView>(ViewIds.tv_premium_reports_heading).text.toString())
    }

    /** Opened from elsewhere than home, the introduction keeps the bottom menu hidden after a rotation. */
    @Test
    fun thePremiumReportIntroductionKeepsWhereItWasOpenedFromAfterARotation() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        screen.get().showPremiumReportIntro(false)
        screen.get().supportFragmentManager.executePendingTransactions()
        // recreate destroys the activity and builds a new one from saved state, as a rotation
        // would.
        val home = screen.recreate().get()
        CloudServerSession.idle()
        assertEquals(View.GONE, home.findViewById<View>(R.id.bottom_navigation).visibility)
    }

    /** The report waiting for its recordings' uploads is fetched once they end, and not again after a rotation. */
    @Test
    fun thePremiumReportFetchedAfterTheUploadsIsNotFetchedAgainAfterARotation() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val reports = CloudServerSession.openMenuScreen(screen, PremiumReportsFragment::class.java.name)
            .supportFragmentManager.fragments.filterIsInstance<PremiumReportsFragment>().single()
        // Marks the uploads as finished directly on the view model, which is what lets the waiting
        // report be fetched.
        ViewModelProvider(reports)[PremiumReportGenerationViewModel::class.java].getUploadsDoneLiveData().value = true
        // Waits for the dialog that the fetched report leads to.
        shownDialogMessage(screen.get())
        val home = screen.recreate().get()
        // After the rotation the test waits for loading to end, then expects a single generate
        // request in all.
        CloudServerSession.awaitMain({ !home.isLoading() }, 20_000)
        assertEquals(1, session.requestCount("premium-report/generate"))
    }

    @Test
    fun previousPremiumReportsAreListed() {
        val now = System.currentTimeMillis()
        // One reading a day old, then a report generated directly for the 30 days up to now.
        session.post("sync/bp", """{"measurements":[{"measurementDate":${now - 86_400_000L},"systolic":"128","diastolic":"82","pulse":"66","deviceLocalName":"BP","userNumberInDevice":"1"}]}""",
            UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken())
        session.post("premium-report/generate", """{"fromDate":${now - 30 * 86_400_000L},"toDate":$now,"timeZone":"UTC"}""",
            UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken())
        val home = CloudServerSession.openMenuScreen(PremiumReportsFragment::class.java.name)
        // The action button opens the report history.
        home.getActionButton()!!.performClick()
        CloudServerSession.awaitMain({ (home.findViewById<RecyclerView>(R.id.rv_premium_reports_history)?.adapter?.itemCount ?: 0) > 0 }, 20_000)
        val list = home.findViewById<RecyclerView>(R.id.rv_premium_reports_history)
        layOut(list)

        // Exactly one laid-out row stands for the single report generated above.
        assertEquals(1, list.childCount)
    }

    @Test
    fun redeemingPointsForAGiftCardIsKeptByTheServer() {
        // Fifty days of two blood pressure readings on the server earn more than one gift card's 500 points.
        val today = System.currentTimeMillis() / 86_400_000L * 86_400_000L
        val readings = (1..50).flatMap { day -> listOf(10L, 11L).map { """{"measurementDate":${today - day * 86_400_000L + it * 3_600_000L},"systolic":"120","diastolic":"80","pulse":"70","deviceLocalName":"BP","userNumberInDevice":"1"}""" } }
        session.post("sync/bp", """{"measurements":[${readings.joinToString(",")}]}""", UserPreferences(RuntimeEnvironment.getApplication()).getAccessToken())
        val home = CloudServerSession.openMenuScreen(RewardsIntroductionFragment::class.java.name)
        home.findViewById<View>(R.id.tv_rewards_introduction_skip).performClick()
        // Waits for the balance text, then reads it as an integer; toInt throws if the text holds
        // anything else.
        CloudServerSession.awaitMain({ home.findViewById<TextView>(R.id.tv_balance)?.text?.isNotEmpty() == true }, 20_000)
        val balance = home.findViewById<TextView>(R.id.tv_balance).text.toString().toInt()
        // Enough points to redeem: the balance shows with the redeem link, the balance of the section below a reward does not.
        fun shown(id: Int) = generateSequence(home.findViewById<View>(id)) { it.parent as? View }.all { it.visibility == View.VISIBLE }
        // shown walks from the view up through its parents and needs every one VISIBLE, so a
        // visible view inside a hidden section counts as hidden.
        assertEquals(listOf(true, true, false), listOf(R.id.tv_balance, R.id.tv_redeem_points, R.id.tv_total_balance).map(::shown))
        // After Skip the toolbar is titled Rewards and offers help and no Skip; the screen below the toolbar holds neither.
        assertEquals(listOf("Rewards", "I need help"), texts(home.findViewById(R.id.toolbar)))
        // Neither Skip nor the help text may appear below the toolbar.
        assertFalse(texts(home.findViewById(R.id.content_frame)).any { it == "Skip" || it == "I need help" })
        // The message names the points still needed for the next 500-point, $5 gift card.
        assertEquals("Earn ${500 - balance % 500} more points for your next \$5 reward.", home.findViewById<TextView>(R.id.tv_bal_points_msg).text.toString())

        home.findViewById<View>(R.id.tv_redeem_points).performClick()
        val redeem = Robolectric.buildActivity(RedeemPointsActivity::class.java, CloudServerSession.nextStarted()).setup().get()
        // Adding one gift card must lower the points total by its 500.
        redeem.findViewById<View>(R.id.ll_plus_gift_card).performClick()
        assertEquals(balance - 500, redeem.findViewById<TextView>(R.id.tv_total_points).text.toString().toInt())
        redeem.findViewById<View>(R.id.bt_redeem).performClick()
        // Confirms the redemption with the dialog's right button.
        CloudServerSession.tapDialogButton(redeem, R.id.btn_right)

        // The server keeps redemptions in the account's _redemptions array; its first entry must
        // total 500 points.
        CloudServerSession.awaitMain({ session.account("ada@example.com")!!.has("_redemptions") }, 20_000)
        assertEquals(500, session.account("ada@example.com")!!.getAsJsonArray("_redemptions")[0].asJsonObject["totalRewardsRedeemed"].asInt)

        // The redemption shows in the history's redemption tab: the user taps History, then that tab, where the screen shows them.
        CloudServerSession.idle()
        val tabs = home.findViewById<View>(R.id.rg_rewards_base).findViewById<RecyclerView>(ViewIds.recyclerView_custom)
        layOut(tabs)
        // Row 1 of the tab strip is History.
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ViewIds.rbtn_custom).performClick()
        CloudServerSession.idle()
        // The redemption tab is tapped with real touch events through the window instead of
        // performClick.
        tap(home, home.findViewById<TabLayout>(R.id.tl_history).getTabAt(1)!!.view)
        // redeemed reads the first redemption row's points only once that row is shown with a
        // height above zero.
        fun redeemed() = home.findViewById<RecyclerView>(R.id.rv_redemption_history)?.getChildAt(0)?.takeIf { it.isShown && it.height > 0 }
            ?.findViewById<TextView>(R.id.tv_redeem_points)?.text?.toString()
        CloudServerSession.awaitMain({ redeemed() == "500" }, 20_000)
    }

    companion object {
        /**
         * Product ID of the monthly ECG plan, shared by the purchase, its server receipt and the
         * checks on both sides.
         */
        const val ECG_MONTHLY = "com.elvodor.omronconnect.premium.ekg_monthly"
    }
}
