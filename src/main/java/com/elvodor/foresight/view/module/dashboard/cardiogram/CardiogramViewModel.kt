package com.elvodor.foresight.view.module.dashboard.cardiogram

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.entities.vitals.Cardiogram
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.subscription.billing.SubscriptionBillingManager
import stubs.cardiosignal.CardioSignalService

/** The outcome of one step of the cardiogram screen, with its data or its message. */
class CardiogramEvent<T>(val isSuccess: Boolean, val data: T? = null, val message: String? = null)

/** The recording session the partner service opened: its answer carries the session token. */
class CardioSignalSessionResponse(val data: CardioSignalSession?)
class CardioSignalSession(val sessionToken: String?)

/** What the partner's recording is started with. */
class CardioSignalSessionRequest(val sessionToken: String, val userId: String?)

/**
 * The cardiogram tile: the latest recording from the local store, the access checks of the
 * feature, the non-cloud user's premium access and a new recording through the partner service.
 */
class CardiogramViewModel(application: Application) : AndroidViewModel(application) {

    val cardiogramLiveData: MutableLiveData<Cardiogram?> = MutableLiveData()
    val subscriptionResultLiveData: MutableLiveData<CardiogramEvent<Unit>?> = MutableLiveData()
    val syncResultLiveData: MutableLiveData<CardiogramEvent<Unit>> = MutableLiveData()
    val readingResultLiveData: MutableLiveData<CardiogramEvent<CardioSignalSessionResponse>> = MutableLiveData()

    private var latestCardiogram: Cardiogram? = null
    private var fragment: Fragment? = null

    /** Reads the newest cardiogram (by its measurement's start) and hands it to the observers. */
    fun refresh() {
        cardiogramLiveData.value = RealmManager.getDefaultRealm().use { realm ->
            realm.copyFromRealm(realm.where(Cardiogram::class.java).findAll())
                .maxByOrNull { it.measurement?.startTime ?: 0L }
        }
    }

    fun saveCardiogram(cardiogram: Cardiogram?) {
        latestCardiogram = cardiogram
    }

    fun getLatestCardiogram(): Cardiogram? = latestCardiogram

    fun attachFragment(fragment: Fragment) {
        this.fragment = fragment
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && this.fragment === fragment) this.fragment = null
        })
    }

    /** The feature is open to the user (lifetime, ECG cloud or an ECG subscription). */
    fun isLockScreenEnabled(): Boolean = RegionConfigManager.hasEkgSubscriptionAccess()

    /** A new reading needs a subscription first. */
    fun isSubscribed(): Boolean = !RegionConfigManager.hasEkgSubscriptionAccess()

    /** New readings go through the cloud, so a non-cloud user is offered premium access first. */
    fun canRecordNewReading(): Boolean = UserProfileManager.isCloudUserEnabled()

    /** The non-cloud user takes premium access: the profile is saved as a cloud user. */
    fun onSubscribeClicked() {
        val billingManager = SubscriptionBillingManager(fragment?.activity)
        billingManager.apiResultLiveData.observeForever(object : Observer<ApiResult<BaseResponseBody>> {
            override fun onChanged(result: ApiResult<BaseResponseBody>?) {
                billingManager.apiResultLiveData.removeObserver(this)
                subscriptionResultLiveData.value = result?.let { CardiogramEvent(it.isSuccess, message = it.errorMessage) }
            }
        })
        billingManager.syncUserProfile(true)
    }

    /** Asks the partner service for a recording session; the answer goes to the reading result. */
    fun startRecording(fragment: Fragment) {
        attachFragment(fragment)
        val token = CardioSignalService.openSession(UserProfileManager.getUserProfile()?.userId)
        readingResultLiveData.value = CardiogramEvent(true, CardioSignalSessionResponse(CardioSignalSession(token)))
    }

    fun buildSessionRequest(sessionToken: String): CardioSignalSessionRequest =
        CardioSignalSessionRequest(sessionToken, UserProfileManager.getUserProfile()?.userId)

    fun launchSession(activity: Activity, request: CardioSignalSessionRequest) {
        CardioSignalService.record(activity, request.sessionToken)
    }

    /** The start of the latest measurement, in the given time zone (seconds or a zone id). */
    fun formatTimestamp(timeZone: Long): String {
        return ForesightDateUtils.formatDateTimeWithPattern(
            latestCardiogram?.measurement?.startTime ?: 0L,
            ForesightDateUtils.getTimeZoneOffsetMillis(timeZone.toString()),
            UserProfileManager.is24HourFormat(),
            UserProfileManager.isDayMonthFormat(),
            ConnectedDeviceRepository.hasHeartGuideConfigured()
        )
    }
}
