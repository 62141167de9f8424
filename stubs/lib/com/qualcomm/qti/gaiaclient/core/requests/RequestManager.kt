// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
// The app never connects the service, so this opens the link itself on the first request (and again
// when that link has ended): RFCOMM with GAIA_UUID to the first bonded device that offers it. Frames
// both ways: [command, len, payload]; a reply's command is the request's, or the request's | 0x80
// with [reason ordinal] on failure. A reply that doesn't come within REPLY_TIMEOUT_MS fails the request
// and ends the link, so a link to a device gone silent holds up no later request.
package com.qualcomm.qti.gaiaclient.core.requests

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.core.Request
import java.io.DataInputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors

class RequestManager internal constructor(private val publications: PublicationManager) {
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private var socket: BluetoothSocket? = null

    fun execute(context: Context, request: Request<*, *, *>) {
        worker.execute {
            val reply = try {
                exchange(request.command, request.payload())
            } catch (e: IOException) {
                close()
                null
            }
            main.post {
                when {
                    reply == null -> request.onFailed(publications, Reason.NOT_CONNECTED)
                    reply.first != request.command -> request.onFailed(publications,
                        Reason.values().getOrElse(reply.second.firstOrNull()?.toInt() ?: -1) { Reason.FAILED })
                    else -> request.onReply(publications, reply.second)
                }
            }
        }
    }

    /** On the open link, or on a new one if there is none or it has ended. */
    private fun exchange(command: Int, payload: ByteArray): Pair<Int, ByteArray> {
        socket?.let {
            try {
                return exchange(it, command, payload)
            } catch (e: IOException) {
                close()
            }
        }
        return exchange(connect(), command, payload)
    }

    private fun exchange(s: BluetoothSocket, command: Int, payload: ByteArray): Pair<Int, ByteArray> {
        s.outputStream.write(byteArrayOf(command.toByte(), payload.size.toByte()) + payload)
        val input = DataInputStream(s.inputStream)
        val end = System.currentTimeMillis() + REPLY_TIMEOUT_MS
        await(s, 2, end)
        val replyCommand = input.readUnsignedByte()
        val reply = ByteArray(input.readUnsignedByte())
        await(s, reply.size, end)
        input.readFully(reply)
        return replyCommand to reply
    }

    /** Until [n] bytes of the reply are there; fails once the link ends or [end] passes. */
    private fun await(s: BluetoothSocket, n: Int, end: Long) {
        while (s.inputStream.available() < n) {
            if (!s.isConnected || System.currentTimeMillis() > end) throw IOException("no reply")
            Thread.sleep(2)
        }
    }

    private fun connect(): BluetoothSocket {
        val device = BluetoothAdapter.getDefaultAdapter()?.bondedDevices
            ?.firstOrNull { d -> d.uuids?.any { it.uuid == GAIA_UUID } == true } ?: throw IOException("no GAIA device")
        return device.createRfcommSocketToServiceRecord(GAIA_UUID).also {
            it.connect()
            socket = it
        }
    }

    private fun close() {
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        socket = null
    }

    companion object {
        /** Service record of this stand-in's GAIA link. */
        val GAIA_UUID: UUID = UUID.fromString("0000a5a5-0000-1000-8000-00805f9b34fb")
        private const val REPLY_TIMEOUT_MS = 2000L
    }
}
