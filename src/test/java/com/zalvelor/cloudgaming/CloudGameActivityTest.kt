/*
 * Runs CloudGameActivity on a landscape Robolectric screen against PlayerStandIn. Each test logs
 * in a new user, and openGame gets a real dispatch through APIRepository and launches the activity
 * with its sdkMsg. The player records every call the screen makes in received, and remote raises
 * events as the remote game would. Time moves only through settle, which idles the main looper and
 * advances the compose clock, because reports arrive on the one and screen effects run on the
 * other. After each test the user's queue sessions are ended and forgetSingletons closes the
 * activities.
 */
package com.zalvelor.cloudgaming

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.miberex.virtual_control.view.WLContainerView
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.model.DispatchRequest
import com.zalvelor.cloudgaming.network.repository.APIRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn
import standin.PlayerStandIn
import standin.QueueState
import standin.StandIns

/** The game screen over the player stand-in, which plays the remote game's part. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CloudGamingApplication::class, qualifiers = "w800dp-h360dp-land")
class CloudGameActivityTest {
    companion object {
        /**
         * Started once per class, before signIn's loggedInUser needs the backend.
         */
        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            StandIns.start()
        }
    }

    /**
     * An empty rule: ActivityScenario launches the activity in openGame, and the rule only drives
     * and inspects its compose content.
     */
    @get:Rule
    val compose = appComposeRule()

    private lateinit var phone: String
    private lateinit var game: ActivityScenario<CloudGameActivity>
    private lateinit var activity: CloudGameActivity
    private lateinit var startMessage: String
    /**
     * The application's shadow; tests read from it the activities the screen starts.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())
    /**
     * The !! throws while no player is current, so use this only after openGame.
     */
    private val player get() = PlayerStandIn.current!!

    @Before
    fun signIn() {
        // Each test gets a new phone user who passes the adult real-name check and whose login is
        // saved.
        phone = loggedInUser()
    }

    @After
    fun forget() {
        // Ends the queue sessions opened by openGame's dispatch under this user's wdId.
        QueueState.endAllOf(backendUser(phone).wdId)
        forgetSingletons()
    }

    /** Opens the game with the start message of a real dispatch, as the queue does. */
    private fun openGame() {
        // Account and cloud info are refreshed before dispatching, because the clientToken copied
        // below comes from cloudInfo; a failed dispatch leaves third null, and !! fails the test.
        val data = runBlocking {
            SingletonData.refreshAccountInfo()
            SingletonData.refreshCloudInfo()
            APIRepository.dispatch(DispatchRequest(node = "node-1", codecType = "1", primaryX = "1920", primaryY = "1080", cmdLine = "cmd")).third!!
        }
        SingletonData.userInfo.clientToken = SingletonData.cloudInfo.value!!.clientToken!!
        SingletonData.gameInfo.sessionId = data.sessionId!!
        startMessage = data.sdkMsg!!
        val intent = Intent(ApplicationProvider.getApplicationContext(), CloudGameActivity::class.java)
            .putExtra(DISPATCH_START_GAME_DATA, data.sdkMsg)
        // opened registers the scenario so that forgetSingletons closes it; the activity kept here
        // is checked later for isFinishing.
        game = opened(ActivityScenario.launch<CloudGameActivity>(intent)).onActivity { activity = it }
        // Three seconds covers the 2 s wait before appInit is sent.
        settle(3_000)
    }

    /**
     * Lets [ms] pass for the main looper (the player posts its reports there) and for the screen's
     * effects, which run on the compose rule's test dispatcher.
     */
    private fun settle(ms: Long = 200) {
        // The looper runs first, so that reports it posts are in place before the compose clock
        // advances and waitForIdle lets the effects finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        compose.mainClock.advanceTimeBy(ms)
        compose.waitForIdle()
    }

    private fun remote(event: String, key: String = "", data: String = "{}") {
        player.remote(event, key, data)
        settle()
    }

    /**
     * Each entry is a list holding the method name first and its arguments after it.
     */
    private fun sent(method: String) = player.received.filter { it[0] == method }

    /**
     * Walks the view tree depth-first; the last WLContainerView found wins, and the result is null
     * when no pad exists.
     */
    private fun touchPad(): WLContainerView? {
        var found: WLContainerView? = null
        fun walk(v: View) {
            if (v is WLContainerView) found = v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        game.onActivity { walk(it.window.decorView) }
        return found
    }

    @Test
    fun theGameStartsFromTheStartMessageAndTheChannelDrivesTheScreen() {
        openGame()
        // 片段用排队得到的启动串开始游戏
        assertEquals(startMessage, JSONObject(player.bizData).getString("sdkMsg"))
        // 通道连接 2 秒后发送 appInit
        assertEquals("{}", sent("sendDataToGameWithKey").first { it[1] == "appInit" }[2])
        // No touch pad exists before any uiChange.
        assertEquals(null, touchPad())

        // PVP mode shows a pad with nonzero width, BattleUIChange mode 2 keeps it at width 0, and
        // an empty mode removes it.
        remote("channel", "uiChange", """{"mode":"PVP"}""")
        compose.waitFor("the change") { touchPad()?.width ?: 0 > 0 }
        remote("channel", "BattleUIChange", """{"mode":"2"}""")
        compose.waitFor("the change") { touchPad()?.width == 0 }
        remote("channel", "uiChange", """{"mode":""}""")
        compose.waitFor("the change") { touchPad() == null }

        // The login event is answered with logindata carrying the user's clientToken.
        remote("channel", "login")
        val login = sent("sendDataToGameWithKey").last { it[1] == "logindata" }
        assertEquals(SingletonData.userInfo.clientToken, JSONObject(login[2] as String).getString("token"))

        // 游戏内下单：选择支付方式后创建订单，支付替身不付款
        remote("channel", "order", """{"product_id":1001,"name":"钻石x60","price":6}""")
        compose.waitForText("钻石x60")
        compose.waitForText("¥6.00")
        compose.click("微信支付")
        // Waits for the backend to record a gameItem order for this phone; the order dialog must
        // be gone by then.
        compose.waitFor("the change") { synchronized(BackendStandIn) { BackendStandIn.orders.values.any { it.user.phone == phone && it.gameItem } } }
        assertFalse(compose.shows("钻石x60"))
    }

    @Test
    fun aRecreatedScreenKeepsOneGame() {
        openGame()
        // After recreation, exactly one fragment tagged SSJJ_Cloud_Gaming must exist, still
        // playing the same start message.
        game.recreate()
        settle(3_000)
        game.onActivity { assertEquals(1, it.supportFragmentManager.fragments.count { f -> f.tag == "SSJJ_Cloud_Gaming" }) }
        assertEquals(startMessage, JSONObject(player.bizData).getString("sdkMsg"))
    }

    @Test
    fun aTapOnTheTouchPadClicksWhileTheGameShowsItsCursor() {
        openGame()
        remote("channel", "uiChange", """{"mode":"PVP"}""")
        compose.waitFor("the change") { touchPad()?.width ?: 0 > 0 }
        // Clears received and sends down then up at the pad's centre with one timestamp. It
        // returns the (action, button) pairs of the onMouseEvent calls.
        fun tap(): List<Any?> {
            player.received.clear()
            val pad = touchPad()!!
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, pad.width / 2f, pad.height / 2f, 0))
            }
            settle()
            return sent("onMouseEvent").map { it[1] to it[2] }
        }
        remote("cursor", data = """{"isShow":1}""")
        // With the cursor shown, one tap gives action 0 then 1, both with 8194; with the cursor
        // hidden, nothing is sent.
        assertEquals(listOf(0 to 8194, 1 to 8194), tap())
        remote("cursor", data = """{"isShow":0}""")
        assertEquals(emptyList<Any?>(), tap())
    }

    @Test
    fun thePerformanceBarFollowsTheStatisticsAndTheSidebarSwitch() {
        openGame()
        compose.waitForText("FPS: ", substring = true)
        compose.waitForText("延迟: ", substring = true)
        game.onActivity { it.showSidebar() }
        compose.waitForText("无端ID: ${backendUser(phone).wdId}")
        // onNode needs exactly one toggleable node; tapping it hides the performance bar.
        compose.onNode(androidx.compose.ui.test.isToggleable()).tap()
        settle()
        compose.waitFor("the change") { !compose.shows("FPS: ", substring = true) }
        // Opening the shop also closes the sidebar, so the wdId line disappears.
        compose.click("购买时长")
        compose.waitForText("欢享礼包")
        assertFalse(compose.shows("无端ID: ${backendUser(phone).wdId}"))
    }

    @Test
    fun playTimeAlertsOfferTheShopThenOnlyTheExit() {
        runBlocking { SingletonData.refreshAccountInfo() }
        // Sets 300 s of free time, below the ten minutes that the first alert names.
        backendUser(phone).free = 5 * 60
        openGame()
        compose.waitForText("游戏时长不足10分钟")
        compose.click("购买时长")
        compose.waitForText("欢享礼包")

        backendUser(phone).free = 0
        // After free time drops to zero, the test expects the used-up alert within 61 s of compose
        // time.
        compose.mainClock.advanceTimeBy(61_000)
        compose.waitForText("游戏时长已用尽")
        compose.click("退出游戏")
        compose.waitFor("an activity start") { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun remoteTextInputSendsDeletesAndCloses() {
        openGame()
        remote("input", "true", "你好")
        compose.waitForText("发送")
        compose.waitForText("你好")
        // Replacing the field's text means the send button forwards the edited text, not the text
        // the game offered.
        compose.onNode(hasSetTextAction()).performTextReplacement("再见")
        compose.click("发送")
        assertEquals(listOf("sendMSGToGame", "再见"), sent("sendMSGToGame").last())
        player.received.clear()
        compose.click("删除")
        compose.click("换行")
        // Delete and newline send KEYCODE_DEL (67) and KEYCODE_ENTER (66) in the entries whose
        // second element is 0.
        assertEquals(listOf(67, 66), sent("onKeyBoardEvent").filter { it[1] == 0 }.map { it[2] })
        compose.click("关闭")
        compose.waitFor("the change") { !compose.shows("发送") }
        // An empty text still opens the input bar; "false" closes it.
        remote("input", "true", "")
        compose.waitForText("发送")
        remote("input", "false")
        compose.waitFor("the change") { !compose.shows("发送") }
    }

    @Test
    fun aRemoteExitReturnsToTheMainScreen() {
        openGame()
        // The exit reason appears in a message, then MainActivity starts and this activity
        // finishes.
        remote("exit", data = "对局结束")
        compose.waitForText("云端游戏退出：对局结束")
        compose.waitFor("an activity start") { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
