/*
 * Runs the Main screen under Robolectric in a landscape 800 × 360 dp setup, against the backend
 * from StandIns, for a user that loggedInUser has already signed in. Each test opens Home through
 * home(), then works Compose nodes and checks the result in QueueState, in BackendStandIn or in
 * the activities the shadowed Application records. After each test, the user's sessions and the
 * seat-filling sessions opened under user -1 are ended and the singletons are forgotten, so no
 * queue or login state reaches the next test.
 */
package com.zalvelor.cloudgaming.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.test.core.app.ApplicationProvider
import com.zalvelor.cloudgaming.CloudGameActivity
import com.zalvelor.cloudgaming.CloudGamingApplication
import com.zalvelor.cloudgaming.MainActivity
import com.zalvelor.cloudgaming.WAIT_MS
import com.zalvelor.cloudgaming.appComposeRule
import com.zalvelor.cloudgaming.backendUser
import com.zalvelor.cloudgaming.click
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.forgetSingletons
import com.zalvelor.cloudgaming.launchMain
import com.zalvelor.cloudgaming.loggedInUser
import com.zalvelor.cloudgaming.serveVersion
import com.zalvelor.cloudgaming.shows
import com.zalvelor.cloudgaming.tap
import com.zalvelor.cloudgaming.waitFor
import com.zalvelor.cloudgaming.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import standin.QueueStandIn
import standin.QueueState
import standin.StandIns
import standin.VendorHostStandIn

/** Home, the play-time shop, about and the queue, for a user who signs in by itself. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CloudGamingApplication::class, qualifiers = "w800dp-h360dp-land")
class HomeScreensTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            // Runs once per class, before the activity of any test launches.
            StandIns.start()
        }
    }

    @get:Rule
    val compose = appComposeRule()

    private lateinit var phone: String
    /**
     * The Application's shadow records started activities, which peekNextStartedActivity and
     * nextStartedActivity read.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    @Before
    fun signIn() {
        // 节点测速与排队要用的厂商主机（别的测试可能把它们停了）
        VendorHostStandIn.down.removeAll(listOf("/ping", "/ping-backup", QueueStandIn.HOST))
        // Serving 1.0.2, the version the about page shows, avoids the update dialog that 1.0.3
        // brings up in LoginScreensTest.
        serveVersion("1.0.2")
        // The returned phone is later used to look the user up with backendUser.
        phone = loggedInUser()
    }

    @After
    fun forget() {
        // Ends this user's sessions, and next the ones tests opened under user -1 to fill the
        // seats.
        QueueState.endAllOf(backendUser(phone).wdId)
        QueueState.endAllOf(-1)
        forgetSingletons()
    }

    /**
     * The default label is the 135-minute balance of a new user; tests that change the free time
     * pass their own label. Waiting for SingletonData.cmdLine means the start button is clicked
     * only after the launch command has loaded.
     */
    private fun home(balance: String = "免费时长: 135分钟") = launchMain().also {
        compose.waitForText(balance)
        compose.waitForText("进入游戏")
        compose.waitFor("the launch command") { SingletonData.cmdLine != null }
    }

    @Test
    fun homeShowsThePlayTimeAndStartsTheGameThroughTheQueue() {
        home()
        // The wdId shown on Home must be the one the backend holds for this user.
        assertTrue(compose.shows("无端ID: ${backendUser(phone).wdId}"))
        // 两张广告的轮播从中间开始，第一张也能往回滑
        val carousel = { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).fetchSemanticsNodes() }
        compose.waitFor("the ads") { carousel().isNotEmpty() }
        // The scroll value must be above 0, so the carousel can still scroll back from the first
        // ad.
        assertTrue(carousel().single().config[SemanticsProperties.HorizontalScrollAxisRange].value() > 0f)
        compose.click("进入游戏")
        compose.waitForText("正在排队")
        // The start is awaited, not read at once, because the activity starts only after the queue
        // lets the session through.
        compose.waitFor("an activity start") { app.peekNextStartedActivity() != null }
        val started = app.nextStartedActivity
        assertEquals(CloudGameActivity::class.java.name, started.component!!.className)
        // The dispatch start message is handed over in the DispatchStartGameData extra.
        assertTrue(started.getStringExtra("DispatchStartGameData")!!.contains("\"identiType\":\"start\""))

        // 退出登录回到登录页
        launchMain()
        compose.waitForText("进入游戏")
        // The logout control has no text, so it is found by its content description.
        compose.onNode(SemanticsMatcher("退出登录") { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("退出登录") == true }).tap()
        compose.waitForText("新手机验证并登录后自动注册")
    }

    @Test
    fun aFullCloudQueuesAndCancellingLeavesTheQueue() {
        // 占满所有座位，新的会话只能排队
        repeat(QueueState.seats) { QueueState.open(QueueState.Session("busy$it", -1, "busy$it", "{}")) }
        // Measured after the seats are full, so the expected growth of one is exactly this user's
        // session.
        val waitingBefore = QueueState.queueSize()
        home()
        compose.click("进入游戏")
        compose.waitForText("人等待", substring = true)
        assertEquals(waitingBefore + 1, QueueState.queueSize())
        compose.click("取消排队")
        compose.waitForText("进入游戏")
        // Leaving the queue finishes after the button changes, so the count is awaited until it is
        // back to its earlier value.
        compose.waitFor("the change") { QueueState.queueSize() == waitingBefore }
    }

    @Test
    fun aQueueGoesOnInTheRecreatedScreen() {
        repeat(QueueState.seats) { QueueState.open(QueueState.Session("busy$it", -1, "busy$it", "{}")) }
        val waitingBefore = QueueState.queueSize()
        val main = home()
        compose.click("进入游戏")
        compose.waitForText("人等待", substring = true)
        // Kept so the test can check later that the recreated screen enters this same session.
        val session = SingletonData.gameInfo.sessionId
        main.recreate()
        compose.waitForText("人等待", substring = true)
        lateinit var recreated: MainActivity
        main.onActivity { recreated = it }
        // 重建后不再调度一次；座位空出后由新的页面进入原来的会话并关闭
        assertEquals(waitingBefore + 1, QueueState.queueSize())
        // Ending the seat-filling sessions frees seats and lets the queued session start.
        QueueState.endAllOf(-1)
        compose.waitFor("an activity start") { app.peekNextStartedActivity() != null }
        val started = app.nextStartedActivity
        assertEquals(CloudGameActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("DispatchStartGameData")!!.contains(session))
        // The activity created by recreation is the one finished once the game starts.
        assertTrue(recreated.isFinishing)
    }

    @Test
    fun tooLittlePlayTimeKeepsTheQueueClosed() {
        // 先领首次登录与每日赠送，再只留 4 分钟
        runBlocking { SingletonData.refreshAccountInfo() }
        // 4 * 60 = 240 seconds, shown on Home as 4分钟, below the five-minute minimum that the
        // message checked below names.
        backendUser(phone).free = 4 * 60
        home("免费时长: 4分钟")
        compose.click("进入游戏")
        compose.waitForText("游戏时长不足5分钟")
        assertTrue(!compose.shows("正在排队"))
    }

    @Test
    fun theShopLeavesAnOrderUnpaidAndAMissionIsClaimedOnce() {
        home()
        compose.click("获取时长+")
        compose.waitForText("欢享礼包")
        compose.click("¥10.00 购买")
        compose.click("支付宝")
        // The order is created by the taps above, so the test waits, under the BackendStandIn
        // lock, for an order that belongs to this phone.
        compose.waitFor("the change") { synchronized(BackendStandIn) { BackendStandIn.orders.values.any { it.user.phone == phone } } }
        val order = synchronized(BackendStandIn) { BackendStandIn.orders.values.single { it.user.phone == phone } }
        // 1000 for the ¥10.00 price, so total counts hundredths of a yuan; status 0 means nobody
        // has paid the order.
        assertEquals(1000, order.total)
        assertEquals(0, order.status)

        compose.click("免费时长")
        compose.waitForText("完成实名认证")
        compose.click("领取")
        compose.waitForText("已领取")
        // 30 分钟任务奖励进了免费时长
        compose.waitForText("免费时长: 165分钟")
        // The 30-minute mission reward raised the balance from 135 to 165 minutes, and the record
        // list must name that reward.
        compose.click("时长记录")
        compose.waitForText("任务奖励（完成实名认证）：免费时长+30分钟", substring = true)
    }

    @Test
    fun aboutShowsTheVersionAndOpensTheAgreement() {
        home()
        // The number of config buttons is used as the index of the about control among clickable
        // nodes that have neither text nor a content description.
        val menu = SingletonData.configButtons.value.orEmpty().size
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("no text") {
            it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null
        })[menu].tap()
        compose.waitForText("当前版本 v1.0.2")
        compose.click("用户协议")
        // The agreement opens through a VIEW intent with its fixed URL.
        val opened = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://h5.example/agreement/user.html", opened.dataString)
    }
}
