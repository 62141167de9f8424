/*
 * Connects the device to a named Wi-Fi network, checks whether a given SSID is the current one,
 * and runs a local-only hotspot, publishing connection state through a flag and a LiveData.
 * connectToWifi chooses a path by SDK level. Below Q it edits the saved configurations and
 * reconnects. From Q on it files a network suggestion and then a network request whose callback
 * binds the process to the matched network. Every path that learns the state ends in
 * updateWifiConnectionState, the only writer of wifiConnected and wifiConnectedLiveData. Hotspot
 * start and stop reach callers through the WiFiAdapterCallback, which must be set before the
 * hotspot starts for onSoftApStarted to be delivered.
 */
package com.tordalia.androidx.core.net.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiManager.LocalOnlyHotspotCallback
import android.net.wifi.WifiManager.LocalOnlyHotspotReservation
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData

import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.DataConverter

import java.nio.charset.StandardCharsets

/**
 * Gets the system Wi-Fi and connectivity managers from the given context once, at construction.
 */
class RtkWifiAdapter(private val context: Context) {
    val wifiManager: WifiManager
    val connectivityManager: ConnectivityManager
    /**
     * Starts false and changes only through updateWifiConnectionState.
     */
    var wifiConnected: Boolean
    /**
     * Set in onStarted and closed and cleared by stopSoftAp; null while no hotspot
     * is held.
     */
    private var localOnlyHotspotReservation: LocalOnlyHotspotReservation? = null

    private var wifiApReceiverRegistered = false

    /**
     * When null, hotspot events are only logged.
     */
    var wiFiAdapterCallback: WiFiAdapterCallback? = null

    /**
     * @see android.net.wifi.WifiManager.WIFI_AP_STATE_CHANGED_ACTION
     */
    val WIFI_AP_STATE_CHANGED_ACTION: String = "android.net.wifi.WIFI_AP_STATE_CHANGED"

    /**
     * @see android.net.wifi.WifiManager.EXTRA_WIFI_AP_STATE
     */
    val EXTRA_WIFI_AP_STATE: String = "wifi_state"

    /**
     * @see android.net.wifi.WifiManager.WIFI_AP_STATE_DISABLING
     */
    val WIFI_AP_STATE_DISABLING: Int = 10

    /**
     * @see android.net.wifi.WifiManager.WIFI_AP_STATE_DISABLED
     */
    val WIFI_AP_STATE_DISABLED: Int = 11

    /**
     * @see android.net.wifi.WifiManager.WIFI_AP_STATE_ENABLING
     */
    val WIFI_AP_STATE_ENABLING: Int = 12

    /**
     * @see android.net.wifi.WifiManager.WIFI_AP_STATE_ENABLED
     */
    val WIFI_AP_STATE_ENABLED: Int = 13

    /**
     * @see android.net.wifi.WifiManager.WIFI_AP_STATE_FAILED
     */
    val WIFI_AP_STATE_FAILED: Int = 14

    /**
     * Registered by startSoftAp and unregistered by stopSoftAp. A missing state extra reads as WIFI_AP_STATE_FAILED, and the
     * enabled and disabled branches take no action, so state changes are only logged.
     */
    private val wifiApReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (WIFI_AP_STATE_CHANGED_ACTION == action) {
                val state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, WIFI_AP_STATE_FAILED)
                ZLogger.v("$WIFI_AP_STATE_CHANGED_ACTION, state=$state")
                when (state) {
                    WIFI_AP_STATE_ENABLED -> {}
                    WIFI_AP_STATE_DISABLED -> {}
                }
            }
        }
    }

    /**
     * Uses postValue so it can be written from any thread; observers may see only the last of
     * several quick posts.
     */
    var wifiConnectedLiveData: MutableLiveData<Boolean> = MutableLiveData()

    init {
        this.wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        this.connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        this.wifiConnected = false
    }

    /**
     * Used below Q. Turns Wi-Fi on if it is off, then wraps both SSID and key in double quotes, so
     * MyNet becomes "MyNet", as WifiConfiguration expects.
     */
    private suspend fun connectToWifiBelowQ(ssid: String?, password: String?): Boolean {
        if (!wifiManager.isWifiEnabled) {
            wifiManager.setWifiEnabled(true)
        }

        val conf = WifiConfiguration()
        val quotedSsid = String.format("\"%s\"", ssid)
        conf.SSID = quotedSsid

        val quotedPw = String.format("\"%s\"", password)
        conf.preSharedKey = quotedPw

        // Starts from -1, and the loop replaces it with a saved network
        // whose quoted SSID matches. If nothing matches, netId stays -1, and
        // addNetwork runs only when that id is -1.
        var netId = -1

        for (n in wifiManager.configuredNetworks) {
            if (n.SSID != null) {
                if (n.SSID == conf.SSID) {
                    netId = n.networkId
                    ZLogger.v("found netId:$netId")
                    break
                }
            }
        }

        if (netId == -1) {
            netId = wifiManager.addNetwork(conf)
            ZLogger.v("add netId:$netId")
        }

        // enableNetwork with true also disables the other saved networks. The reconnect result is
        // published as the state, so it shows the request was accepted, not that the link came up.
        wifiManager.disconnect()
        wifiManager.enableNetwork(netId, true)
        val success = wifiManager.reconnect()
        updateWifiConnectionState(success)

        return success
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private suspend fun connectToWifiQ(target: String?, password: String?): Boolean {
        val proposal = WifiNetworkSuggestion.Builder()
            .setSsid(target)
            .setWpa2Passphrase(password)
            .setIsAppInteractionRequired(true)
            .build()

        val proposalList: MutableList<WifiNetworkSuggestion> = ArrayList()
        proposalList.add(proposal)
        val status = wifiManager.addNetworkSuggestions(proposalList)
        ZLogger.v("addNetworkSuggestions.status=$status")
        if (status != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS
            && status != WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE
        ) {
            return false
        }

        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(target)
            .setWpa2Passphrase(password)
            .build()

        // Asks for a trusted Wi-Fi network without the internet capability, so a network with no
        // internet access can still match. The specifier pins the SSID and passphrase.
        val request: NetworkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()

        ZLogger.v("requestNetwork")

        // Returns true as soon as the request is filed, and the outcome arrives later. onAvailable
        // binds the whole process to the network and publishes true, while
        // onUnavailable publishes false.
        connectivityManager.requestNetwork(
            request,
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    ZLogger.i("onAvailable:$network")
                    connectivityManager.bindProcessToNetwork(network)
                    updateWifiConnectionState(true)
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    ZLogger.w("onUnavailable:")
                    updateWifiConnectionState(false)
                }
            }
        )

        return true
    }

    suspend fun connectToWifi(ssid: String?, password: String?): Boolean {
        ZLogger.v(String.format("connectToWifi:%s", ssid))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return connectToWifiQ(ssid, password)
        } else {
            return connectToWifiBelowQ(ssid, password)
        }
    }

    /**
     * From R on, only WifiInfo is read. Below R, the active network must also have Wi-Fi
     * transport.
     */
    fun isSpecificWifiConnected(ssid: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isSpecificWifiConnectedR(ssid)
        } else {
            isSpecificWifiConnectedM(ssid)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun isSpecificWifiConnectedM(targetSsid: String): Boolean {
        val network = connectivityManager.activeNetwork

        val capabilities = connectivityManager.getNetworkCapabilities(network)
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            val wifiInfo: WifiInfo? = wifiManager.connectionInfo
            if (wifiInfo != null) {
                val ssid = wifiInfo.ssid
                val result = ssid.replace("\"", "") == targetSsid
                return result
            }
        }
        return false
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    fun isSpecificWifiConnectedR(targetSsid: String): Boolean {
        val wifiInfo: WifiInfo? = wifiManager.connectionInfo
        if (wifiInfo != null) {
            val ssid = wifiInfo.ssid
            val currentSsid = ssid.replace("\"", "")
            ZLogger.v("currentSsid=$currentSsid")
            return currentSsid == targetSsid
        }
        return false
    }

    /**
     * Replaces any earlier callback, because only one is held.
     */
    fun registerWiFiAdapterCallback(callback: WiFiAdapterCallback) {
        wiFiAdapterCallback = callback
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun startSoftAp(ssid: String, password: String) {
        context.registerReceiver(wifiApReceiver, IntentFilter(WIFI_AP_STATE_CHANGED_ACTION))
        wifiApReceiverRegistered = true

        ZLogger.v("startSoftAp($ssid)")

        Handler(Looper.getMainLooper())

        ZLogger.v("startLocalOnlyHotspot")

        val handler = Handler(Looper.getMainLooper())

        ZLogger.v("startLocalOnlyHotspot")
        // The handler makes the hotspot callbacks run on the main looper.
        wifiManager.startLocalOnlyHotspot(
            object : LocalOnlyHotspotCallback() {
                override fun onFailed(reason: Int) {
                    super.onFailed(reason)
                    ZLogger.v("softAp.onFailed($reason)")
                }

                // Keeps the reservation so stopSoftAp can close it. When the configuration is
                // present, it reports the system-chosen SSID and key, and a null SSID or key there
                // raises a NullPointerException.
                override fun onStarted(reservation: LocalOnlyHotspotReservation) {
                    super.onStarted(reservation)
                    localOnlyHotspotReservation = reservation
                    ZLogger.i("softAp.onStarted")
                    val config = reservation.wifiConfiguration
                    if (config != null) {
                        val ssid = config.SSID
                        val password = config.preSharedKey
                        // The ASCII bytes feed only the hex debug log.
                        val convertedSsid = ssid!!.toByteArray(StandardCharsets.US_ASCII)
                        ZLogger.d("ssid=$ssid(${DataConverter.bytes2Hex(convertedSsid)})")
                        wiFiAdapterCallback?.onSoftApStarted(ssid, password!!)
                    }
                }

                override fun onStopped() {
                    super.onStopped()
                    ZLogger.v("softAp.onStopped")
                    wiFiAdapterCallback?.onSoftApStopped()
                }
            },
            handler,
        )
    }

    /**
     * It unregisters the state receiver if registered. Below Q, it closes and clears the
     * reservation and calls setWifiApEnabled(null, false) by reflection; any exception is printed and
     * swallowed, and the callback is not told. From Q on, it closes and clears the reservation and
     * reports onSoftApStopped even when none was held.
     */
    fun stopSoftAp() {
        ZLogger.v("stopSoftAp")
        if (wifiApReceiverRegistered) {
            context.unregisterReceiver(wifiApReceiver)
            wifiApReceiverRegistered = false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            localOnlyHotspotReservation?.close()
            localOnlyHotspotReservation = null
            try {
                val method = wifiManager::class.java.getMethod(
                    "setWifiApEnabled",
                    WifiConfiguration::class.java,
                    java.lang.Boolean.TYPE
                )
                method.invoke(wifiManager, null, false)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            localOnlyHotspotReservation?.close()
            localOnlyHotspotReservation = null
            wiFiAdapterCallback?.onSoftApStopped()
        }
    }

    /**
     * Re-checks the named SSID and publishes the result through the single state writer.
     */
    fun updateSsid(ssid: String) {
        val connected = isSpecificWifiConnected(ssid)
        updateWifiConnectionState(connected)
    }

    /**
     * Sets the flag first, then posts to the LiveData, so direct readers see the new value before
     * observers do.
     */
    fun updateWifiConnectionState(connected: Boolean) {
        ZLogger.v("updateWifiConnectionState:$connected")
        wifiConnected = connected
        wifiConnectedLiveData.postValue(connected)
    }

    /**
     * Both hooks default to no-ops, so a subclass overrides only the events it needs.
     */
    abstract class WiFiAdapterCallback {
        open fun onSoftApStarted(ssid: String, password: String) {}
        open fun onSoftApStopped() {}
    }
}
