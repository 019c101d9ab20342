/*
 * Callback that receives lists of networks as they become available or are lost.
 */
package network

import android.net.Network

interface ConnectivityListener {
    fun onNetworksAvailable(networks: List<Network>)

    fun onNetworksLost(networks: List<Network>)
}
