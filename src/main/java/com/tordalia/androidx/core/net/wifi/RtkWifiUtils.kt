/*
 * Gathers Wi-Fi and hotspot network facts for the app: a broadcast address from DHCP info, the
 * local IPv4 address from link properties, network interfaces or WifiInfo, the hosts listed in the
 * kernel ARP table, and access-point details read through reflection on WifiManager. Every member
 * is stateless and reads system services or /proc/net/arp afresh on each call, so results reflect
 * only the moment of the call. Failures are logged or swallowed and become null, an empty string,
 * an empty list or false rather than exceptions. printNetworkInfo combines two of these lookups
 * for logging.
 */
package com.tordalia.androidx.core.net.wifi

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.realsil.sdk.core.logger.ZLogger
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Method
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.Enumeration

object RtkWifiUtils {
    const val ACTION_WIFI_TETHER_SETTING =
        "com.android.settings.WIFI_TETHER_SETTINGS"

    /**
     * 获取当前网络的广播地址
     */
    fun getBroadcastAddress(context: Context): InetAddress? {
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcp = wifi.dhcpInfo
        val broadcast = dhcp.ipAddress and dhcp.netmask or dhcp.netmask.inv()
        val quads = ByteArray(4)
        // The int is split low byte first, so quads[0] holds bits 0 to 7; this is the same byte
        // order intIP2StringIP uses.
        for (k in 0..3) quads[k] = (broadcast shr k * 8 and 0xFF).toByte()
        try {
            return InetAddress.getByAddress(quads)
        } catch (e: UnknownHostException) {
            ZLogger.w(e.toString())
        }
        return null
    }

    /**
     * 获取已连接到手机热点的设备的信息。
     * 从/proc/net/arp检索连接到手机热点的设备信息，检索内容包括ip、mac地址
     */
    val connectedApInfo: List<HashMap<*, *>>
        get() {
            // Each entry maps "name" to the IP in column 0 and "address" to the hardware address
            // in column 3 of an ARP row; any exception while reading ends the scan and returns
            // whatever entries were already collected.
            val connectedApInfo: MutableList<HashMap<*, *>> =
                ArrayList()
            try {
                BufferedReader(FileReader("/proc/net/arp")).use { br ->
                var line: String?
                var mac: String
                while (br.readLine().also { line = it } != null) {
                    // Splitting on runs of spaces gives the ARP columns IP, HW type, flags, HW
                    // address, mask and device; rows with fewer than four tokens are skipped.
                    val splitLine = line!!.split(" +".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    if (splitLine.size < 4) {
                        continue
                    }
                    mac = splitLine[3] //该设备的mac地址
                    // The header row's fourth token has no colon, so it is dropped here; an
                    // all-zero address still contains colons and is kept, unlike in
                    // connectedClientsIp.
                    if (mac.contains(":")) { //只保留含有mac地址的行
                        val name: String = splitLine[0] //该设备的ip地址
                        val hashMapForApInfo: HashMap<String, String> =
                            hashMapOf<String, String>().apply {
                                put("name", name)
                                put("address", mac)
                            }
                        connectedApInfo.add(hashMapForApInfo)
                        ZLogger.v("getConnectedApInfo()，获取连接到手机热点上的设备信息：" + Arrays.toString(
                            splitLine
                        ).toString() + "    connectedApInfo：" + connectedApInfo.size + "  " + connectedApInfo
                        )
                    }
                }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return connectedApInfo
        }

    /**
     * Returns the IPs of ARP rows whose hardware address is not all zeros; only IOException is
     * caught, and the reader is closed after the whole file is read.
     */
    val connectedClientsIp: List<String>
        get() {
            val clientsIpList: MutableList<String> = ArrayList()
            try {
                val reader = BufferedReader(FileReader("/proc/net/arp"))
                var line: String?
                while ((reader.readLine().also { line = it }) != null) {
                    val splitLine = line!!.split(" +".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // The header row starts with "IP" (from "IP address"), so this test skips it.
                    if (splitLine.size >= 4 && splitLine[0] != "IP") {
                        val ipAddress = splitLine[0]
                        val macAddress = splitLine[3]
                        if (macAddress != "00:00:00:00:00:00") {
                            clientsIpList.add(ipAddress)
                        }
                    }
                }
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return clientsIpList
        }

    /**
     * 获取手机当前活动网络的ip地址
     */
    fun getHotspotIpAddress(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Takes the first non-loopback IPv4 address in the active network's link properties; no
        // active network, no link properties or only IPv6 addresses give an empty string.
        val network = connectivityManager.activeNetwork
        if (network != null) {
            val linkProperties = connectivityManager.getLinkProperties(network)
            if (linkProperties != null) linkProperties.linkAddresses?.let {
                for (linkAddress in it) {
                    val address: InetAddress = linkAddress.address
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.getHostAddress()
                    }
                }
            }
        }
        return ""
    }

    /**
     * 获取手机当前连接的ip地址.
     */
    fun getIPAddress(context: Context): String { // wifi:1; mobile net;0
        val mConnectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val mNetworkInfo = mConnectivityManager.activeNetworkInfo
        if (mNetworkInfo != null) {
            if (mNetworkInfo!!.isConnected) {
                // For mobile data every interface is scanned and the first non-loopback IPv4
                // address wins, whichever interface it belongs to; network types other than mobile
                // and Wi-Fi, or a network that is not connected, give an empty string.
                if (mNetworkInfo!!.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        val en: Enumeration<NetworkInterface> = NetworkInterface
                            .getNetworkInterfaces()
                        while (en.hasMoreElements()) {
                            val intf: NetworkInterface = en.nextElement()
                            val enumIpAddr: Enumeration<InetAddress> = intf.getInetAddresses()
                            while (enumIpAddr.hasMoreElements()) {
                                val inetAddress: InetAddress = enumIpAddr.nextElement()
                                if (!inetAddress.isLoopbackAddress() && inetAddress is Inet4Address) {
                                    return inetAddress.getHostAddress()
                                }
                            }
                        }
                    } catch (e: SocketException) {
                        e.printStackTrace()
                    }
                } else if (mNetworkInfo!!.getType() == ConnectivityManager.TYPE_WIFI) {
                    val wifiManager = context
                        .getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wifiManager.connectionInfo
                    // WifiInfo packs the address into an int low byte first, which intIP2StringIP
                    // turns into dotted form.
                    val ipAddress = intIP2StringIP(wifiInfo.ipAddress)
                    return ipAddress
                }
            }
        }
        return ""
    }

    fun getLocalHotspotIpAddress(): String {
        try {
            ZLogger.v("getLocalHotspotIpAddress")
            val interfaces =
                NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val ni =
                    interfaces.nextElement()
                // Interfaces whose name starts with "wlan" or contains "ap" are treated as Wi-Fi
                // or hotspot interfaces; the first non-loopback IPv4 address on any of them is
                // returned, so the result follows the order in which NetworkInterface lists them.
                if (ni.name.startsWith("wlan") || ni.name.contains("ap")) {
                    val inetAddresses =
                        ni.inetAddresses
                    while (inetAddresses.hasMoreElements()) {
                        val ipAddress =
                            inetAddresses.nextElement()
                        if (!ipAddress!!.isLoopbackAddress && ipAddress is Inet4Address) {
                            ZLogger.v("hostName=" + ipAddress.hostName + ", hostAddress=" + ipAddress.hostAddress)
                            return ipAddress.hostAddress ?: ""
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Reads the int low byte first: 0x1401A8C0 gives 192.168.1.20. Masking with 0xFF after each
     * shift also removes the sign bits that shr copies in when the int is negative.
     */
    fun intIP2StringIP(ip: Int): String {
        return ((ip) and 0xFF).toString() + "." +
                ((ip shr 8) and 0xFF).toString() + "." +
                ((ip shr 16) and 0xFF).toString() + "." +
                (ip shr 24 and 0xFF).toString()
    }

    fun isWifiApEnabled(context: Context): Boolean {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // On API 29 (Q) and later the method returns true without querying the manager; earlier
        // versions call the hidden isWifiApEnabled through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        } else {
            // Any reflection failure, such as a missing method or denied access, is swallowed and
            // falls through to false.
            try {
                val method: Method = wifiManager.javaClass.getMethod("isWifiApEnabled")
                method.isAccessible = true
                val o = method.invoke(wifiManager)
                if (o == true) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }

    fun getApInfo(context: Context): String {
        val wifiManager = context
            .applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself; the
            // returned configuration object's toString becomes the result, and a null result or
            // any exception gives an empty string.
            val apConfiguration: Method = wifiManager.javaClass.getDeclaredMethod("getWifiApConfiguration")
            apConfiguration.invoke(wifiManager)?.let {
                return it.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun toWiFiTetherSettings(context: Context): Boolean {
        ZLogger.v("toWiFiTetherSettings:" + ACTION_WIFI_TETHER_SETTING)
        val intent = Intent(ACTION_WIFI_TETHER_SETTING)
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Returns false instead of throwing when no activity handles the action or the start
        // fails.
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            ZLogger.w(e.toString())
            false
        }
    }

    fun printNetworkInfo(context: Context) {
        // Logs the active network's IPv4 address, then the count and each IP of the clients taken
        // from the ARP table.
        val ipAddress = getHotspotIpAddress(context)
        if (ipAddress != null) {
            ZLogger.d("ConnectivityManager IP: $ipAddress")
        }
        val connectedClientsIp = connectedClientsIp
        ZLogger.d("Connected clients: " + connectedClientsIp.size)
        for (ip in connectedClientsIp) {
            ZLogger.d("Client IP: $ip")
        }
    }
}
