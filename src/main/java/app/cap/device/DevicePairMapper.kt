/*
 * Tags each emitted device state with the fixed MAC address given at construction, producing
 * address/state pairs.
 */
package app.cap.device

import com.zalrelio.android.entity.SmartCapState
import io.reactivex.functions.Function

internal class DevicePairMapper(private val macAddress: String) : Function<SmartCapState, Pair<String, SmartCapState>> {
    override fun apply(state: SmartCapState) = Pair(macAddress, state)
}
