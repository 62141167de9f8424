// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
package com.qualcomm.qti.gaiaclient.core.data

enum class MusicProcessingInfo { EQ_STATE, AVAILABLE_PRE_SETS, SELECTED_SET, USER_SET_BANDS_NUMBER, USER_SET_CONFIGURATION, BAND_CHANGE }

enum class Reason { NOT_CONNECTED, NOT_SUPPORTED, FAILED }
