/*
 * Internal interface that takes networks as an Iterable batch and also offers a no-argument reset.
 */
package network

import android.net.Network

internal interface NetworkCollector {
    fun addNetworks(networks: Iterable<Network>)

    fun reset()
}
