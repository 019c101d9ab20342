/*
 * Implements PersistentStorage on the default SharedPreferences. Addresses live as one string set
 * under PREFS_KEY_MAC_ADDRESSES, and each state is a string stored with its MAC address as the
 * key. macAddressesSubject mirrors the stored list in memory. It is seeded at construction and
 * updated by addMacAddress and removeMacAddress, so observers see changes without rereading
 * preferences.
 */
package app.storage

import android.content.Context
import android.preference.PreferenceManager
import app.ble.parsing.convertToSmartCapState
import app.ble.parsing.convertToString
import com.zalrelio.android.entity.SmartCapState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class PreferencesStorage(context: Context) : PersistentStorage {
    private companion object {
        const val PREFS_KEY_MAC_ADDRESSES = "PREFS_KEY_MAC_ADDRESSES"
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val macAddressesSubject = BehaviorSubject.create<List<String>>()

    init {
        // Subscribing without a scheduler reads preferences on the constructing thread. A read
        // error is ignored and leaves the subject without a value.
        macAddresses.subscribe({ macAddressesSubject.onNext(it) }, {})
    }

    override fun addMacAddress(macAddress: String): Completable {
        // fromCallable defers the work, so nothing is written until the returned Completable is
        // subscribed.
        return Completable.fromCallable {
            val existingAddresses = preferences.getStringSet(PREFS_KEY_MAC_ADDRESSES, mutableSetOf())!!

            // The plus operator builds a new set instead of changing the set returned by
            // getStringSet, which Android does not allow callers to modify.
            val newAddresses = existingAddresses + macAddress
            preferences.edit().putStringSet(PREFS_KEY_MAC_ADDRESSES, newAddresses).apply()
            // If the subject has no value yet, only preferences are updated and observers are not
            // notified.
            macAddressesSubject.value?.toMutableList()?.apply {
                add(macAddress)
            }?.let {
                // distinct keeps an address that is added twice from showing up twice, which
                // matches the set stored in preferences.
                macAddressesSubject.onNext(it.toList().distinct())
            }
        }
    }

    override fun removeMacAddress(macAddress: String): Completable {
        return Completable.fromCallable {
            val existingAddresses = preferences.getStringSet(PREFS_KEY_MAC_ADDRESSES, mutableSetOf())!!

            val newAddresses = existingAddresses - macAddress
            preferences.edit().putStringSet(PREFS_KEY_MAC_ADDRESSES, newAddresses).apply()
            macAddressesSubject.value?.toMutableList()?.apply {
                remove(macAddress)
            }?.let {
                macAddressesSubject.onNext(it.toList())
            }
        }
    }

    override val macAddresses: Single<List<String>>
        get() = Single.fromCallable {
            preferences.getStringSet(PREFS_KEY_MAC_ADDRESSES, mutableSetOf())!!.toList()
        }

    override fun observeMacAddresses(): Observable<List<String>> {
        return macAddressesSubject
    }

    override fun getState(macAddress: String): Single<SmartCapState> {
        return Single.fromCallable {
            // An empty string is the default for a missing key, and the map below treats it as "no
            // state saved".
            preferences.getString(macAddress, "")!!
        }.map { state ->
            if (state.isNotEmpty()) {
                state.convertToSmartCapState()
            } else {
                throw IllegalArgumentException("There is no state in storage for mac-address $macAddress")
            }
        }
    }

    override fun saveState(macAddress: String, state: SmartCapState) {
        // The write runs on the io scheduler, and its result or error is not reported to the
        // caller.
        Completable.fromCallable {
            preferences.edit().putString(macAddress, state.convertToString()).apply()
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
