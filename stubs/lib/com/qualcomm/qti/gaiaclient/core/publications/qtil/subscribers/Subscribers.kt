// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers

import com.qualcomm.qti.gaiaclient.core.data.MusicProcessingInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.CommandResult
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.GameState
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber

interface MusicProcessingSubscriber : Subscriber {
    fun onEQError(info: MusicProcessingInfo, reason: Reason)
    fun onEQInfo(info: MusicProcessingInfo, data: Any)
}

interface GameSubscriber : Subscriber {
    fun onGameChange(state: GameState?)
    fun onGameResult(result: CommandResult?)
}
