// Stand-in for the Realtek DFU SDK (not served here): only the members this app calls.
package com.realsil.sdk.dfu.image.wrapper

import com.realsil.sdk.dfu.model.OtaDeviceInfo

/** An image version; bitNumber says how many bits of the version are used (8 per dotted field). */
class SocImageWrapper private constructor(val imageId: Int, val imageVersion: Int, val bitNumber: Int) {
    /** Fields of the used bits, most significant first, e.g. 0x01020304 with 32 bits gives "1.2.3.4". */
    fun getFormattedVersion(): String {
        val fields = if (bitNumber in 8..32) bitNumber / 8 else 4
        return (fields - 1 downTo 0).joinToString(".") { ((imageVersion ushr (8 * it)) and 0xFF).toString() }
    }

    class Builder {
        private var imageId = 0
        private var imageVersion = 0
        private var bitNumber = 32
        fun setDeviceInfo(info: OtaDeviceInfo) = this // the formatting needs only the version fields
        fun setImageId(id: Int) = apply { imageId = id }
        fun setImageVersion(version: Int) = apply { imageVersion = version }
        fun setBitNumber(bits: Int) = apply { bitNumber = bits }
        fun build() = SocImageWrapper(imageId, imageVersion, bitNumber)
    }
}
