package com.zalvelor.cloudgaming

/**
 * Key for start-game data; every sender and reader must use this exact string.
 */
const val DISPATCH_START_GAME_DATA = "DispatchStartGameData"
