/*
 * Each fetchLyrics call starts one new thread and returns at once.
 */
package com.selviro.nankasound.media

class OnlineLyricFetcher {
    fun fetchLyrics(title: String, artist: String, callback: (String) -> Unit) {
        // 后台线程目前不执行任何操作，也不调用 callback
        Thread {
        }.start()
    }
}
