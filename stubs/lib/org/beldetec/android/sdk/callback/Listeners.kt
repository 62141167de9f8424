// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.sdk.callback

interface UpgradeOTAUIListener {
    fun showOpenBlueToothDevice()
    fun startConnect()
    fun showConnecting()
    fun showConnectSuccess()
    fun showConnectFail()
    fun showDisConnected()
    fun showSettingMtuSuccess(deviceMtu: Int)
    fun showSettingMtuFail(exception: String)
    fun hideMtu()

    /** [0] this bud's version and [1] the other bud's, as decimal numbers. */
    fun showDeviceVersionInformation(ver: Array<String?>)
    fun showUpgradeFinish()

    /** 100012 progress text, 100000 done, 100013 device paused, -100001 user stop, -100002 link lost,
     *  -100000 failed, 200000 error text, 100015 device information, 100016 step times, 100017 bud switch. */
    fun updateUI(code: Int, any: Any = "")
}

interface DumpUIListener {
    fun showOpenBlueToothDevice()
    fun startConnect()
    fun showConnectSuccess()
    fun showDisConnected()
    fun showConnectFail()
}

interface RecordUIListener : DumpUIListener {
    fun updateUI(code: Int, any: Any)
}
