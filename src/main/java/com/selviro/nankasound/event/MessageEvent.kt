package com.selviro.nankasound.event

/**
 * This is the event that EventUtils.post sends through EventBus, and data here is never null.
 */
class MessageEvent(var type: Int, var data: Any)
