package com.miberex.virtual_control

import androidx.test.core.app.ApplicationProvider
import com.eldanex.gamesdk.WLCGConfig
import com.eldanex.gamesdk.entity.WLPluginInstallResult
import standin.PlayerStandIn
import standin.StandIns
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The player stand-in behind WLCGConfig, and the input that reached it. */
object PlayerInputs {
    /** Installs the player through WLCGConfig; the new player has received nothing yet. */
    fun start() {
        val done = LinkedBlockingQueue<WLPluginInstallResult>()
        WLCGConfig.init(StandIns.start(), ApplicationProvider.getApplicationContext(), "appId", "appKey") { done.add(it) }
        check(done.poll(10, TimeUnit.SECONDS)!!.success)
    }

    /** The input received since the last call: "key code action", "mouse key action relX relY absX absY",
     *  "axis user type x y", "button user key action". */
    fun take(): List<String> {
        val received = PlayerStandIn.current!!.received
        var user = 0
        return received.mapNotNull { c ->
            when (c[0]) {
                "setGamePadUserIndex" -> { user = c[1] as Int; null }
                "onKeyBoardEvent" -> "key ${c[2]} ${c[1]}"
                "onMouseEvent" -> "mouse ${c[2]} ${c[1]} ${c[3]} ${c[4]} ${c[5]} ${c[6]}"
                "onGamePadAxis" -> "axis $user ${c[1]} ${c[3]} ${c[4]}"
                "onGamePadButton" -> "button $user ${c[1]} ${c[2]}"
                else -> null
            }
        }.also { received.clear() }
    }
}
