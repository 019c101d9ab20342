/*
 * Contract for persisting a list of device MAC addresses and one SmartCapState per address,
 * exposed as RxJava sources so reads and writes can be scheduled by the caller.
 */
package app.storage

import com.zalrelio.android.entity.SmartCapState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PersistentStorage {
    val macAddresses: Single<List<String>>
    fun observeMacAddresses(): Observable<List<String>>
    fun addMacAddress(macAddress: String): Completable
    fun removeMacAddress(macAddress: String): Completable
    fun saveState(macAddress: String, capState: SmartCapState)
    fun getState(macAddress: String): Single<SmartCapState>
}
