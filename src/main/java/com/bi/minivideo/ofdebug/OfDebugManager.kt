package com.bi.minivideo.ofdebug

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the debug commands it receives to every registered receiver.
 */
object OfDebugManager {
    private val receivers = CopyOnWriteArrayList<(OfDebugEvent) -> Unit>()

    fun register(receiver: (OfDebugEvent) -> Unit) {
        receivers.add(receiver)
    }
}
