package com.zalvelor.cloudgaming.data

/**
 * sessionId is the dispatch's session, empty while no game runs.
 */
data class GameInfo(
    var sessionId: String = ""
)
