// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data

class PreSet(val value: Int) {
    constructor(value: Byte) : this(value.toInt() and 0xFF)

    override fun toString() = "PreSet($value)"
}

/** USER is the preset that plays the user band gains (the app sends 63 for its custom curves). */
enum class PreSetType(val value: Int) { USER(63) }

enum class GameState { MUSIC_MODE, GAME_MODE }

enum class EQState { DISABLED, ENABLED }

enum class CommandResult { SUCCESS, FAILED }
