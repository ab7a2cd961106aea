/*
 * Watches network changes on API 24 and above. When a network becomes available, it starts a sync
 * if the active network's kind (Wi-Fi or mobile) has not yet synced successfully and no sync is
 * running. It then records which kind is connected on the service. When a network is lost, it
 * clears both connection flags only if no connected active network remains.
 */
package com.dralavo.venus

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi
import com.dralavo.log.Logger

/**
 * 网络监听
 */
@RequiresApi(Build.VERSION_CODES.N)
class VenusNetworkCallback(private val service: VenusResourceServiceImpl) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Logger.info("NetWorkMonitor", "onAvailable")
        val connectivityManager =
            service.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The service checks the default active network, not the network argument, so the kind it
        // acts on may differ from the network reported.
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo?.isConnected == true) {
            // 连接WIFI
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                // The hasActiveSync check keeps a second sync from starting while one runs.
                if (!service.isWifiSyncedSuccess() && !service.hasActiveSync()) {
                    service.startSync() // 同步
                }
                // The flags are updated after the sync check. Other network types, such as
                // Ethernet, leave both flags unchanged.
                service.wifiConnected = true
                service.mobileConnected = false
            } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                // 连接移动网络
                if (!service.isMobileSyncedSuccess() && !service.hasActiveSync()) {
                    service.startSync() // 同步
                }
                service.mobileConnected = true
                service.wifiConnected = false
            }
        }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        val connectivityManager =
            service.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // If another network is still connected, for example mobile after Wi-Fi drops, both flags
        // keep their values.
        if (networkInfo == null || !networkInfo.isConnected) {
            service.wifiConnected = false
            service.mobileConnected = false
        }
    }
}
