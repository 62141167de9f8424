/*
 * Turns raw upgrade response frames from a device into arrays for the caller, and cuts the
 * requested pieces out of the upgrade file at filePath to be sent back. Every tran method passes
 * its frame to one shared UpgradeProtocolInquireAndAnalyze instance, then reads the values that
 * instance stored; every attach method reads those same stored values to find the file slice, and
 * the analyzer turns the slice into outgoing frames. So each attach call depends on the matching
 * tran call having parsed the device's request first. Progress is the requested offset divided by
 * the file length that attachDeviceIfCanUpdate records, and cancel resets both the progress and
 * the analyzer.
 */
package org.beldetec.android.sdk.upgrade.mapper

import android.content.Context
import org.beldetec.android.core.R
import org.beldetec.android.core.utils.ByteUtil
import org.beldetec.android.core.utils.FileUtils
import org.beldetec.android.core.utils.ReadFileUtils
import org.beldetec.android.core.utils.WuQiLog
import org.beldetec.android.sdk.protocol.UpgradeProtocolInquireAndAnalyze

/**
 * 升级文件分析上下文对象
 */
class UpgradeFileMapper(private var context: Context,private var filePath:String,
) {

    private val TAG = "UpgradeContext"
    /**
     * Offset of the block the device last asked for, treated as the number of bytes already sent;
     * it is set only by handleUpdateProgress and reset to 0 by clearUpdateProgress.
     */
    private var updateFileSize:Long = 0
    /**
     * Total length of the upgrade file, set only in attachDeviceIfCanUpdate; it stays 0 until that
     * method runs and is the divisor in handleUpdateProgress.
     */
    private var orgUpdateFileSize:Long = 0
    /**
     * Maps result codes to localized text; the tran methods fall back to the unKnown string for
     * any code missing here.
     */
    private val canUpdateMap: MutableMap<Int, String> =HashMap()
    private val updateResultMap: MutableMap<Int, String> =HashMap()
    private val statusResultMap: MutableMap<Int, String> =HashMap()
    /**
     * One analyzer per mapper, built on first use; parsed offsets, lengths and result bytes live
     * in it between calls, so parse and build calls must use this same instance.
     */
    val inquireAndAnalyze: UpgradeProtocolInquireAndAnalyze by lazy {
        UpgradeProtocolInquireAndAnalyze()
    }

    init {
        // Keys 0–4 and 16–19 are filled, with the resource suffixes written in hex (10 = 16), so
        // can-update codes 5–15 map to unKnown.
        canUpdateMap[0] = context.getString(R.string.canUpdateMap00)
        canUpdateMap[1] = context.getString(R.string.canUpdateMap01)
        canUpdateMap[2] = context.getString(R.string.canUpdateMap02)
        canUpdateMap[3] = context.getString(R.string.canUpdateMap03)
        canUpdateMap[4] = context.getString(R.string.canUpdateMap04)
        canUpdateMap[16] = context.getString(R.string.canUpdateMap10)
        canUpdateMap[17] = context.getString(R.string.canUpdateMap11)
        canUpdateMap[18] = context.getString(R.string.canUpdateMap12)
        canUpdateMap[19] = context.getString(R.string.canUpdateMap13)

        updateResultMap[0] = context.getString(R.string.updateResultMap00)
        updateResultMap[1] = context.getString(R.string.updateResultMap01)
        updateResultMap[2] = context.getString(R.string.updateResultMap02)
        updateResultMap[3] = context.getString(R.string.updateResultMap03)
        updateResultMap[4] = context.getString(R.string.updateResultMap04)
        updateResultMap[5] = context.getString(R.string.updateResultMap05)

        statusResultMap[0] = context.getString(R.string.statusResultMap00)
        statusResultMap[1] = context.getString(R.string.statusResultMap01)
        statusResultMap[2] = context.getString(R.string.statusResultMap02)
        statusResultMap[3] = context.getString(R.string.statusResultMap03)
        statusResultMap[4] = context.getString(R.string.statusResultMap04)
        statusResultMap[5] = context.getString(R.string.statusResultMap05)
        statusResultMap[6] = context.getString(R.string.statusResultMap06)
        statusResultMap[7] = context.getString(R.string.statusResultMap07)
        statusResultMap[8] = context.getString(R.string.statusResultMap08)
        statusResultMap[9] = context.getString(R.string.statusResultMap09)
        // Keys 10 and 11 come from resources suffixed 0a and 0b, again hex.
        statusResultMap[10] = context.getString(R.string.statusResultMap0a)
        statusResultMap[11] = context.getString(R.string.statusResultMap0b)
    }


    /**
     * 解析 升级设备信息 返回值
     *
     * @return 101 时附带设备信息，200 时仅含状态码，其它情况为 null
     */
    fun tranDeviceInformationResponse(response: ByteArray): Array<Any?>? {
        // On 101 the array is [101, versionInfos, multiBattery, isTwsConnect, isLeft, isDual, vid,
        // pid]; null flags become false and null vid/pid become "" so indexes 3–7 are never null.
        // Any code other than 101 or 200 gives null.
        return when (inquireAndAnalyze.analysisDeviceInformation(response)) {
            101 -> {
                arrayOf(
                    101,
                    inquireAndAnalyze.versionInfos,
                    inquireAndAnalyze.multiBattery,
                    inquireAndAnalyze.isTwsConnect ?: false,
                    inquireAndAnalyze.isLeft ?: false,
                    inquireAndAnalyze.isDual ?: false,
                    inquireAndAnalyze.vid ?: "",
                    inquireAndAnalyze.pid ?: ""
                )
            }

            // 200 carries no payload, so callers must check index 0 or the size before reading
            // further entries.
            200 -> {
                arrayOf(200)
            }

            else -> null
        }
    }

    /**
     * 2-1 解析 帧数据 获取升级文件偏移地址和长度
     */
    fun tranDeviceUpdateFileInfoOffsetResponse(response: ByteArray): Array<Any?>? {
        // Offset is decoded from 4 bytes to a Long and length from 2 bytes to an Int, both with
        // the flag false that every decode in this class uses, so all offsets and lengths here are
        // read the same way.
        return when (inquireAndAnalyze.analysisDeviceUpdateFileInfoOffset(response)) {
            101 -> {
                arrayOf(
                    101, ByteUtil.longFrom4Bytes(
                        inquireAndAnalyze.offset, 0,false),
                    ByteUtil.unIntFrom2Bytes(
                        inquireAndAnalyze.length, 0,false))
            }
            200 -> {
                arrayOf(200)
            }
            else -> {
                null
            }
        }
    }

    /**
     * 2-2 若设备偏移长度与APP升级文件在该偏移和长度范围内的数据校验码一致
     */
    fun attachDeviceIfCanUpdate(): ByteArray {
        //1.获取offset文件对应数据
        val currentUpdateData = ReadFileUtils.readFileByIndexByte(
            filePath,
            ByteUtil.longFrom4Bytes(inquireAndAnalyze.offset, 0,false), ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.length, 0,false)
        )
        // The whole file length is taken here, so this method must run before handleUpdateProgress
        // gives real percentages.
        orgUpdateFileSize = FileUtils.getLength(filePath)
        // Uses the offset and length stored by tranDeviceUpdateFileInfoOffsetResponse; the !!
        // throws if the file read returns null.
        return inquireAndAnalyze.attachDeviceIfCanUpdate(currentUpdateData!!)
    }

    /**
     * 2-3 解析 帧数据 获取设备校验结果
     *
     * @return 101 时附带结果码和描述，200 时仅含状态码，其它情况为 null
     */

    fun tranDeviceIfCanUpdateResponse(
        response: ByteArray
    ): Array<Any?>? {
        // On 101 the result byte is widened with toInt, for example 0x12 becomes 18 and looks up
        // canUpdateMap12, giving [101, 18, text].
        return when (inquireAndAnalyze.analysisDeviceIfCanUpdate(response)) {
            101 -> {
                val desc =
                    canUpdateMap[inquireAndAnalyze.canUpdateResult!!.toInt()] ?: context.getString(R.string.unKnown)
                arrayOf(101, inquireAndAnalyze.canUpdateResult!!.toInt(), desc)
            }
            200 -> {
                arrayOf(200)
            }
            else -> {
                null
            }
        }
    }

    /**
     * 3-1 解析 帧数据 获取设备进入升级模式的结果
     */

    fun tranDeviceEnterUpdateModeResponse(response: ByteArray):Array<Any?>?{
        // The first block's offset and length stay raw byte arrays here;
        // attachFirstSendFirmwareUpdateBlockSync2 decodes them later from the analyzer. A null CRC
        // flag becomes byte 0.
        return when (inquireAndAnalyze.analysisEnterUpdateMode(response)) {
            101 -> {
                arrayOf(
                    101,
                    inquireAndAnalyze.enterModeResult!!.toInt(),
                    inquireAndAnalyze.firstOffsetAddress,
                    inquireAndAnalyze.firstDataLength,
                    inquireAndAnalyze.needCrc32?:0.toByte()
                )
            }
            200 -> {
                arrayOf(200)
            }
            else -> {
                null
            }
        }
    }

    /**
     * 4-0.解析:获取设备发送1条升级包的结果
     */

    fun tranSendFirmwareUpdateBlockResponse(response: ByteArray):Array<Any?>? {
        // On 101 the status byte is described through statusResultMap (keys 0–11).
        return when (inquireAndAnalyze.analysisSendFirmwareUpdateBlock(response)) {
            101 -> {
                val desc =
                    statusResultMap[inquireAndAnalyze.statusResult!!.toInt()] ?: context.getString(R.string.unKnown)
                arrayOf(101, inquireAndAnalyze.statusResult!!.toInt(), desc)
            }
            -100 -> {
                // Index 1 here is the literal string "code", not an Int, so callers must branch on
                // index 0 before casting index 1.
                arrayOf(-100, "code", context.getString(R.string.upgradeErrorDataIndex))
            }
            200 -> {
                arrayOf(200)
            }
            else -> {
                null
            }
        }
    }

    /**设备将升级文件发送完成时可选择性帧-触发设备校验固件
     * 4-1.解析
     */

    fun tranDeviceSyncFirmwareStatusResponse(response: ByteArray):Array<Any?>?{
        // The sync result is returned as a bare Int with no description.
        return when (inquireAndAnalyze.analysisDeviceSyncResponse(response)) {
            101 -> {
                arrayOf(101, inquireAndAnalyze.syncResult!!.toInt())
            }
            200 -> {
                arrayOf(200)
            }
            else -> {
                null
            }
        }
    }


    /**
     * 4-2.解析: 设备刷新固件状态
     */

    fun tranDeviceRefreshFirmwareStatusResponse(response: ByteArray):Array<Any?>? {
        // Update result codes 0–5 have text; any other code gets the unKnown string.
        return when (inquireAndAnalyze.analysisDeviceRefreshFirmwareStatus(response)) {
            101 -> {
                val desc =
                    updateResultMap[inquireAndAnalyze.updateResult!!.toInt()] ?: context.getString(R.string.unKnown)
                arrayOf(101, inquireAndAnalyze.updateResult!!.toInt(), desc)
            }

            200 -> {
                arrayOf(200)
            }

            else -> {
                null
            }
        }
    }

    /**
     * 4-4.解析:设置结果
     */

    fun tranDeviceSetDeviceRebootResponse(response: ByteArray):Array<Any?>? {
        // The reboot result is returned as a bare Int, to compare with RESET_NORMAL.
        return when (inquireAndAnalyze.analysisSetDeviceReboot(response)) {
            101 -> {
                arrayOf(101, inquireAndAnalyze.resetResult!!.toInt())
            }

            200 -> {
                arrayOf(200)
            }

            else -> {
                null
            }
        }
    }


    /**
     * 通过offsetAddress和size获取升级文件数据
     */
    private fun attachCurrentUpdateData(
        offsetAddress: ByteArray,
        dataLength: ByteArray
    ): ByteArray {
        // Decodes the 4-byte offset and 2-byte length, then reads that many bytes of the file
        // starting at the offset.
        val offset = ByteUtil.longFrom4Bytes(offsetAddress, 0,false)
        val length = ByteUtil.unIntFrom2Bytes(dataLength, 0,false)
        val byteRead = ReadFileUtils.readFileByIndexByte(
            filePath,
            offset,
            length
        )
        // Throws if the read returns null rather than passing an empty slice on.
        return byteRead!!
    }
    /**
     * Identical to attachSendFirmwareUpdateBlockSync2 except that it builds frames with
     * attachSendUpdateDataListSync instead of attachSendUpdateDataListSyncByAddHead.
     */
    @Deprecated("废弃，使用attachSendFirmwareUpdateBlockSync2")
    fun attachSendFirmwareUpdateBlockSync(): Pair<List<ByteArray?>?,Int> {
        // The delay is decoded before the end check so it is returned even with an empty list.
        val delayTime = ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockDelayTime!!, 0,false)
        if((inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress.contentEquals(byteArrayOf(0,0,0,0)))
            &&(inquireAndAnalyze.sendFirmwareUpdateBlockDataLength.contentEquals(byteArrayOf(0,0)))) return Pair(emptyList(),delayTime)
        //1.获取offset文件对应数据
        val currentUpdateData = attachCurrentUpdateData(
            inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress!!,
            inquireAndAnalyze.sendFirmwareUpdateBlockDataLength!!
        )
        //2.发送1条升级包
        return Pair(inquireAndAnalyze.attachSendUpdateDataListSync(
            currentUpdateData,
            inquireAndAnalyze.needCrc32 == 1.toByte()
        ),delayTime)
    }

    /**
     * Builds the frames for the block the device requested in its last parsed send-block response,
     * paired with the delay value the device supplied.
     */
    fun attachSendFirmwareUpdateBlockSync2(): Pair<List<ByteArray?>?,Int> {
        val delayTime = ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockDelayTime!!, 0,false)
        // An all-zero offset and length means the device asks for no more data, so an empty list
        // is returned and the file is not read; contentEquals is false if either stored array is
        // null.
        if((inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress.contentEquals(byteArrayOf(0,0,0,0)))
            &&(inquireAndAnalyze.sendFirmwareUpdateBlockDataLength.contentEquals(byteArrayOf(0,0)))) return Pair(emptyList(),delayTime)
        //1.获取offset文件对应数据
        val currentUpdateData = attachCurrentUpdateData(
            inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress!!,
            inquireAndAnalyze.sendFirmwareUpdateBlockDataLength!!
        )
        //2.发送1条升级包
        return Pair(inquireAndAnalyze.attachSendUpdateDataListSyncByAddHead(
            currentUpdateData,
            inquireAndAnalyze.needCrc32 == 1.toByte()
        ),delayTime)
    }


    /**
     * Sends the first block named in the enter-mode response instead of a per-block request, and
     * has no all-zero end check.
     */
    fun attachFirstSendFirmwareUpdateBlockSync2(): List<ByteArray?> {
        //1.获取offset文件对应数据
        val currentUpdateData = attachCurrentUpdateData(
            inquireAndAnalyze.firstOffsetAddress,
            inquireAndAnalyze.firstDataLength
        )
        //2.发送1条升级包
        return inquireAndAnalyze.attachSendUpdateDataListSyncByAddHead(
            currentUpdateData,
            inquireAndAnalyze.needCrc32 == 1.toByte()
        )
    }
    /**
     * 处理升级过程进度
     */
   fun handleUpdateProgress():Int{
       //[offsetAddress]+ [dataLength]=0时,是文件升级完成
       val length = ByteUtil.unIntFrom2Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockDataLength!!, 0,false)
       // The offset the device asks for next is used as the count of bytes already delivered.
       updateFileSize = ByteUtil.longFrom4Bytes(inquireAndAnalyze.sendFirmwareUpdateBlockOffsetAddress!!, 0,false)
       // Offset 0 with length 0 is the end-of-file marker, reported as 100 without dividing.
       if(updateFileSize==0L&&length==0){
           return 100
       }else{
           // Example: offset 51200 in a 204800-byte file gives 0.25 × 100 = 25; the result is
           // truncated by toInt.
           val progress =((updateFileSize.toFloat()/ orgUpdateFileSize)*100).toInt()
           return progress
       }
   }

    /**
     * 清空更新进度
     */
    fun clearUpdateProgress() {
        updateFileSize = 0
    }


    /**
     * 解析 帧数据 获取设备切换主附耳升级的结果
     */
    fun tranDeviceChangeDeviceResponse(response: ByteArray):Boolean{
        // Only code 101 counts as success; every other code is logged and mapped to false.
        val result = inquireAndAnalyze.analysisDeviceChangeDeviceResponse(response)
        return if(result== 101){
            true
        }else{
            WuQiLog.writeLogE(TAG, "设备主附耳切换结果 错误码"+result)
            false
        }
    }

    /**
     * Clears this mapper's progress and then the analyzer's parsed state, so a later upgrade
     * starts from an empty state.
     */
    fun cancel() {
        WuQiLog.writeLogE(TAG,"upgradeFileMapper.cancel()")
        clearUpdateProgress()
        inquireAndAnalyze.clear()
    }

    fun resetAffiliate() {
        inquireAndAnalyze.handleClearCodeSn()
    }

    /**
     * These vars sit in the companion object, so every mapper instance reads and writes the same
     * values.
     */
    companion object{

        var mapperRequestMtuLength = 0
        /**
         * Default of 128 until some caller assigns another value; nothing in this class reads it.
         */
        var mtuLength = 128

        /**
         * Codes that tran methods return at index 1 are compared against these, where 0 marks the
         * normal result and 3 the double-OS confirmation for can-update.
         */
        const val CAN_UPDATE_SINGLE_OS_SURE = 0
        const val RESET_NORMAL = 0
        const val SYNCHRONIZATION_NORMAL = 0
        const val SEND_UPDATE_DATA_NORMAL = 0
        const val CAN_UPDATE_DOUBLE_OS_SURE = 3
        const val UPDATE_RESULT_NORMAL = 0
    }

}
