package com.special.synthesize.essential

import java.util.concurrent.CopyOnWriteArrayList

/** An event for the route [target]: what happened ([kind]) and its [data]. */
class EventAny(val target: String, val kind: String, val data: Any?) {
    companion object {
        /** Every live view and service that takes events. */
        val receivers = CopyOnWriteArrayList<(EventAny) -> Unit>()

        fun post(target: String, kind: String, data: Any?) {
            val event = EventAny(target, kind, data)
            receivers.forEach { it(event) }
        }
    }
}
