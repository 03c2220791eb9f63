/*
 * Stand-in state shared by the backend stand-in's dispatch and the vendor host's queue: the seats of
 * the stand-in cloud (how many sessions play at once), the sessions playing, and those waiting for a
 * seat, in order. A waiting session is known to the queue by its queue token.
 */
package standin

object QueueState {
    /** How many sessions play at once; BackendStandIn sets it from its data. */
    @Volatile var seats = 1

    /** startMsg is the start message the SDK gets once the session has a seat. */
    class Session(val id: String, val wdId: Long, val queueToken: String, val startMsg: String) {
        var startedAt = 0L
        var lastCharged = 0L
    }

    private val waiting = ArrayList<Session>()
    private val playing = LinkedHashMap<String, Session>()

    /** Queues [session]; returns its seat number, 0 when it plays at once. */
    @Synchronized
    fun open(session: Session): Int {
        waiting.add(session)
        promote()
        return seatOf(session.queueToken) ?: 0
    }

    /** 1-based place among the waiting sessions, 0 once playing, null when ended or cancelled. */
    @Synchronized
    fun seatOf(queueToken: String): Int? {
        val i = waiting.indexOfFirst { it.queueToken == queueToken }
        if (i >= 0) return i + 1
        return if (playing.values.any { it.queueToken == queueToken }) 0 else null
    }

    @Synchronized
    fun queueSize(): Int = waiting.size

    @Synchronized
    fun byQueueToken(queueToken: String): Session? =
        waiting.firstOrNull { it.queueToken == queueToken } ?: playing.values.firstOrNull { it.queueToken == queueToken }

    /** The session leaves the queue, or its seat if it got one since; false when it had neither. */
    @Synchronized
    fun cancel(queueToken: String): Boolean =
        (waiting.removeIf { it.queueToken == queueToken } or playing.values.removeIf { it.queueToken == queueToken }).also { promote() }

    @Synchronized
    fun playing(sessionId: String): Session? = playing[sessionId]

    /** Ends every session of the user (a user plays one game at a time); seats move up. */
    @Synchronized
    fun endAllOf(wdId: Long) {
        waiting.removeIf { it.wdId == wdId }
        playing.values.removeIf { it.wdId == wdId }
        promote()
    }

    @Synchronized
    fun end(sessionId: String) {
        waiting.removeIf { it.id == sessionId }
        playing.remove(sessionId)
        promote()
    }

    private fun promote() {
        while (playing.size < seats && waiting.isNotEmpty()) {
            val s = waiting.removeAt(0)
            s.startedAt = System.currentTimeMillis() / 1000
            s.lastCharged = s.startedAt
            playing[s.id] = s
        }
    }
}
