package com.selviro.nankasound.event

/**
 * This is the event that EventUtils.post sends through EventBus; data is null when none was given.
 */
class MessageEvent(var type: Int, var data: Any?)
