// Stand-in for the Qualcomm GAIA client library (not served here): only the members this app calls.
package com.qualcomm.qti.gaiaclient.core.publications

import java.util.concurrent.CopyOnWriteArrayList

interface Subscriber

class PublicationManager {
    @PublishedApi internal val subscribers = CopyOnWriteArrayList<Subscriber>()

    fun subscribe(subscriber: Subscriber) {
        subscribers.addIfAbsent(subscriber)
    }

    fun unsubscribe(subscriber: Subscriber) {
        subscribers.remove(subscriber)
    }

    internal inline fun <reified T : Subscriber> publish(action: (T) -> Unit) = subscribers.filterIsInstance<T>().forEach(action)
}
