// Stand-in for the Realtek DFU SDK (not served here): only the members this app calls.
package com.realsil.sdk.dfu.model

class BinParameters private constructor(val filePath: String?) {
    class Builder {
        private var filePath: String? = null
        fun filePath(path: String) = apply { filePath = path }
        fun build() = BinParameters(filePath)
    }
}

class DfuConfig {
    var isAutomaticActiveEnabled = false
    var isBatteryCheckEnabled = false
    var isIcCheckEnabled = false
    var isVersionCheckEnabled = false
    var channelType = 0
    var maxPacketSize = 256
    var binParameters: BinParameters? = null
    var address: String? = null
    var protocolType = 0
    var versionCheckMode = 0
    var otaWorkMode = 0
}

class ImageVersionInfo(val imageId: Int, val version: Int, val bitNumber: Int) {
    override fun toString() = "ImageVersionInfo(id 0x%04X, version 0x%08X, bits %d)".format(imageId, version, bitNumber)
}

class OtaDeviceInfo(val protocolType: Int, val existImageVersionInfos: List<ImageVersionInfo>) {
    override fun toString() = "OtaDeviceInfo(protocol $protocolType, $existImageVersionInfos)"
}

class OtaModeInfo(val workmode: Int) {
    override fun toString() = "OtaModeInfo($workmode)"
}

class DfuProgressInfo(val totalProgress: Int) {
    override fun toString() = "DfuProgressInfo($totalProgress%)"
}
