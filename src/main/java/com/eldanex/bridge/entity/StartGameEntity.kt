package com.eldanex.bridge.entity

/** What a game starts with: the dispatch string from the app's backend. */
class StartGameEntity {
    var sdkMsg: String = ""
}
