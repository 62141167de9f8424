// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
// Commands: 0x10 + MusicProcessingInfo ordinal = get that info (user gains come as [start, end, gains]);
// 0x20 set selected preset [preset];
// 0x21 set user band gains [start, end, gains as s16 LE in 0.1 dB], reply echoes them;
// 0x30 get game info, reply [GameState ordinal]; 0x40 reset the device.
package com.qualcomm.qti.gaiaclient.core.requests.qtil

import com.qualcomm.qti.gaiaclient.core.data.MusicProcessingInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.CommandResult
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.GameState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.GameSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.MusicProcessingSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.core.Request

private fun gains(p: ByteArray) = (2 until p.size - 1 step 2).map { ((p[it].toInt() and 0xFF) or (p[it + 1].toInt() shl 8)) / 10.0 }

/** Music-processing request whose reply is published as [info]. */
abstract class MusicProcessingRequest(private val info: MusicProcessingInfo) : Request<Any, Void, Reason>() {
    override fun onReply(publications: PublicationManager, payload: ByteArray) {
        val u = payload.map { it.toInt() and 0xFF }
        val data: Any = when (info) {
            MusicProcessingInfo.EQ_STATE -> EQState.values()[u[0]]
            MusicProcessingInfo.AVAILABLE_PRE_SETS -> u.map { PreSet(it) }
            MusicProcessingInfo.SELECTED_SET -> PreSet(u[0])
            MusicProcessingInfo.USER_SET_CONFIGURATION -> gains(payload)
            MusicProcessingInfo.USER_SET_BANDS_NUMBER, MusicProcessingInfo.BAND_CHANGE -> u[0]
        }
        publications.publish<MusicProcessingSubscriber> { it.onEQInfo(info, data) }
    }

    override fun onFailed(publications: PublicationManager, reason: Reason) =
        publications.publish<MusicProcessingSubscriber> { it.onEQError(info, reason) }
}

/** Asks for [info]; [data] may be an IntArray of parameters (e.g. first and last band). */
class GetMusicProcessingInfoRequest(info: MusicProcessingInfo, private val data: Any?) : MusicProcessingRequest(info) {
    override val command = 0x10 + info.ordinal
    override fun payload() = (data as? IntArray)?.map { it.toByte() }?.toByteArray() ?: ByteArray(0)
}

class SetSelectedSetRequest(private val preSet: PreSet?) : MusicProcessingRequest(MusicProcessingInfo.SELECTED_SET) {
    override val command = 0x20
    override fun payload() = byteArrayOf((preSet?.value ?: 0).toByte())
}

class SetUserBandGainRequest(private val start: Int, private val end: Int, private val gains: DoubleArray) :
    MusicProcessingRequest(MusicProcessingInfo.USER_SET_CONFIGURATION) {
    override val command = 0x21
    override fun payload() = byteArrayOf(start.toByte(), end.toByte()) +
        gains.flatMap { Math.round(it * 10).toInt().let { g -> listOf(g.toByte(), (g shr 8).toByte()) } }
}

class GetGameInfoRequest : Request<GameState, Void, Reason>() {
    override val command = 0x30
    override fun onReply(publications: PublicationManager, payload: ByteArray) =
        publications.publish<GameSubscriber> { it.onGameChange(GameState.values().getOrNull(payload[0].toInt())) }

    override fun onFailed(publications: PublicationManager, reason: Reason) =
        publications.publish<GameSubscriber> { it.onGameResult(CommandResult.FAILED) }
}

class ResetDeviceRequest : Request<Void, Void, Reason>() {
    override val command = 0x40
    override fun onReply(publications: PublicationManager, payload: ByteArray) {}
}
