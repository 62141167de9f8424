package com.selviro.nankasound.event

import org.greenrobot.eventbus.EventBus

object EventUtils {
    const val LOGIN_LAN_XUN = 1000

    /**
     * 发送消息
     * @param type 消息类型
     * @param data 数据，可为空
     */
    @JvmOverloads
    fun post(type: Int, data: Any? = null) {
        val eventBus = EventBus.getDefault()
        // The type travels inside the MessageEvent, with or without data.
        eventBus.post(MessageEvent(type, data))
    }
}
