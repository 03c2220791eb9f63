/*
 * Drives APIRepository against the backend started by StandIns and reads captcha answers, SMS
 * codes, orders and logs straight from BackendStandIn's maps, so each flow can be finished without
 * a person. Most tests log in a fresh phone number through newUser, which stores the returned
 * token in SingletonData.userInfo. Later repository calls in that test then act as that user, and
 * logOut clears the user before each test. All tests in the class share one backend, so each test
 * creates its own users.
 */
package com.zalvelor.cloudgaming.network

import com.zalvelor.cloudgaming.BuildConfig
import com.zalvelor.cloudgaming.CloudGamingApplication
import com.zalvelor.cloudgaming.OrderStatusPoller
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.data.UserInfo
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.network.model.DispatchRequest
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.utils.ResUtils
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BackendStandIn
import standin.QueueState
import standin.StandIns

/** The app's requests go through the real APIRepository to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CloudGamingApplication::class)
class APIRepositoryTest {
    /**
     * Shared by every test in the class so that each newUser call gets a distinct phone number on
     * the shared backend; the first call yields "139" + 10000001 = 13910000001.
     */
    companion object {
        private val phones = AtomicInteger(0)

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            // Runs once per class, before any test, because every repository call here needs the
            // backend it starts.
            StandIns.start()
        }
    }

    @Before
    fun logOut() {
        // Replacing the whole record means no token from an earlier test carries into the next
        // one; a test that needs a user calls newUser again.
        SingletonData.userInfo = UserInfo()
    }

    /** Logs a new phone user in as the login dialog does: captcha, SMS code, login. */
    private fun newUser(): String = runBlocking {
        val phone = "139" + (10000000 + phones.incrementAndGet())
        // The answer is looked up in the backend's record by captcha id, which is how the check is
        // passed without reading the image.
        val captcha = APIRepository.getCaptcha()!!
        val answer = BackendStandIn.captchas[captcha.captchaId]!!.answer
        // Sends the answer lowercased, so this step also requires the server to accept that case;
        // first is the success flag of the returned triple.
        assertTrue(APIRepository.sendSmsCode(phone, captcha.captchaId!!, answer.lowercase()).first)
        // The SMS code is read from BackendStandIn.smsCodes by phone; the triple splits into
        // success flag, message and login data.
        val (ok, _, data) = APIRepository.loginWithPhone(phone, BackendStandIn.smsCodes[phone]!!.code, 4259, 1)
        assertTrue(ok)
        // With the token stored, every later repository call in the test runs as this new user.
        SingletonData.userInfo.token = data!!.userToken!!
        phone
    }

    @Test
    fun phoneLoginChecksCaptchaAndSmsCode() = runBlocking {
        val phone = "13700000001"
        val captcha = APIRepository.getCaptcha()!!
        // The captcha image arrives as a PNG data URI.
        assertTrue(captcha.image!!.startsWith("data:image/png;base64,"))
        // 图片验证码只能用一次
        val answer = BackendStandIn.captchas[captcha.captchaId]!!.answer
        // A wrong answer fails, and the next line shows it also spends the captcha, so even the
        // right answer is then refused.
        assertFalse(APIRepository.sendSmsCode(phone, captcha.captchaId!!, "????").first)
        assertFalse(APIRepository.sendSmsCode(phone, captcha.captchaId!!, answer).first)

        // A second captcha is needed because the failed attempt consumed the first one.
        val next = APIRepository.getCaptcha()!!
        val sent = APIRepository.sendSmsCode(phone, next.captchaId!!, BackendStandIn.captchas[next.captchaId]!!.answer)
        // The server's message is the assertion text, so a failure shows its reason.
        assertTrue(sent.second, sent.first)
        val code = BackendStandIn.smsCodes[phone]!!.code
        // Chooses a code that can never equal the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        val wrong = APIRepository.loginWithPhone(phone, if (code == "000000") "111111" else "000000", 4259, 1)
        assertFalse(wrong.first)
        assertEquals("验证码错误", wrong.second)

        val (ok, msg, data) = APIRepository.loginWithPhone(phone, code, 4259, 1)
        assertTrue(msg, ok)
        // register is true on the login that created the account.
        assertTrue(data!!.register!!)
        assertEquals(phone, data.phone)
        // 验证码已用过
        assertFalse(APIRepository.loginWithPhone(phone, code, 4259, 1).first)

        // 校验令牌：请求日志里的地址不带令牌
        val logged = ArrayList<String>()
        // Collects the message of every record published to OkHttpClient's logger; the list is
        // locked because records can arrive from the client's threads.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { synchronized(logged) { logged += record.message } }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(handler)
        SingletonData.userInfo.token = data.userToken!!
        try {
            assertTrue(APIRepository.verifyToken().first)
        } finally {
            // Removed in finally so that a failing verifyToken does not leave the handler on a
            // logger that later tests share.
            Logger.getLogger(OkHttpClient::class.java.name).removeHandler(handler)
        }
        synchronized(logged) {
            // The request path must appear in the log, which proves the handler saw the call,
            // while the token must not appear anywhere in it.
            assertTrue(logged.toString(), logged.any { "verify-token" in it })
            assertFalse(logged.toString(), logged.any { data.userToken!! in it })
        }
    }

    @Test
    fun accountLoginAsksForCaptchaAfterFailures() = runBlocking {
        // Three wrong passwords for player01 reach the limit checked next.
        repeat(3) {
            assertEquals("账号或密码错误", APIRepository.loginWithAccount("player01", "wrong", 0).second)
        }
        // Once the limit is reached, even the right password is refused, with the app's own
        // try_login_too_much string.
        val refused = APIRepository.loginWithAccount("player01", "cloud123", 0)
        assertFalse(refused.first)
        assertEquals(ResUtils.getString(R.string.try_login_too_much), refused.second)

        val captcha = APIRepository.getCaptcha()!!
        val answer = BackendStandIn.captchas[captcha.captchaId]!!.answer
        // Passing a captcha id and its answer lifts the refusal; register is false because
        // player01 already exists.
        val (ok, msg, data) = APIRepository.loginWithAccount("player01", "cloud123", 0, captcha.captchaId, answer)
        assertTrue(msg, ok)
        assertEquals("player01", data!!.account)
        assertFalse(data.register!!)
    }

    @Test
    fun realNameChecksTheIdAndDecidesTheAntiAddictionLevel() = runBlocking {
        newUser()
        // A fresh user has antiLevel 0 before any real-name check.
        assertEquals(0, APIRepository.getCloudInfo().third!!.antiLevel)
        // 校验位错误
        assertFalse(APIRepository.submitRealName("张三", "11010519491231002A").first)
        // Only the variant ending in X is accepted; the two that differ from it in the last
        // character are refused, and the accepted one gives antiLevel 1.
        assertFalse(APIRepository.submitRealName("张三", "110105194912310022").first)
        assertTrue(APIRepository.submitRealName("张三", "11010519491231002X").first)
        assertEquals(1, APIRepository.getCloudInfo().third!!.antiLevel)

        // A second fresh user, whose accepted ID gives antiLevel 2 instead.
        newUser()
        assertTrue(APIRepository.submitRealName("李四", "110105201501010017").first)
        assertEquals(2, APIRepository.getCloudInfo().third!!.antiLevel)
    }

    @Test
    fun accountInfoIsChargedByARunningSession() = runBlocking {
        newUser()
        APIRepository.submitRealName("张三", "11010519491231002X")
        // refreshAccountInfo fills SingletonData.accountInfo, which is read through value.
        SingletonData.refreshAccountInfo()
        val before = SingletonData.accountInfo.value!!
        assertEquals(1, before.firstLogin)
        // Before any play the user has 7200 + 900 = 8100 seconds left.
        assertEquals(7200 + 900, before.leftExpTime!!.toInt())

        // Dispatch succeeds for this real-named user with time left, and its sdkMsg is a JSON
        // start message.
        val (ok, msg, data) = APIRepository.dispatch(DispatchRequest(node = "n1", codecType = "18", primaryX = "1920", primaryY = "1080"))
        assertTrue(msg, ok)
        try {
            assertEquals("start", JSONObject(data!!.sdkMsg!!).getString("identiType"))
            // Setting the session id lets the next refresh report time charged to this running
            // session.
            SingletonData.gameInfo.sessionId = data.sessionId!!
            // Sleeps just over two seconds so that at least 2 seconds of sessionTime accrue.
            Thread.sleep(2100)
            SingletonData.refreshAccountInfo()
            val after = SingletonData.accountInfo.value!!
            assertTrue(after.sessionTime!! >= 2)
            // The balance drops by exactly the session time: from 8100 with sessionTime 2,
            // leftExpTime must read 8098.
            assertEquals(before.leftExpTime!! - after.sessionTime!!, after.leftExpTime!!)
        } finally {
            // The finally block resets game info and ends the session in QueueState, so a failed
            // assertion does not keep a seat occupied for later tests.
            SingletonData.resetGameInfo()
            data?.sessionId?.let { QueueState.end(it) } // the cloud frees the seat when the game ends
        }
    }

    @Test
    fun dispatchIsRefusedWithoutBalance() = runBlocking {
        newUser()
        // The real-name check comes first; after real name, dispatch still fails, and the reason
        // is now the time left.
        assertEquals("请先完成实名认证", APIRepository.dispatch(DispatchRequest()).second)
        APIRepository.submitRealName("张三", "11010519491231002X")
        val (ok, msg, _) = APIRepository.dispatch(DispatchRequest())
        assertFalse(ok)
        assertEquals("剩余时长不足", msg)
    }

    @Test
    fun anOrderStaysUnpaidUntilATestPaysIt() = runBlocking {
        newUser()
        val products = APIRepository.getProductList().third!!
        // Product 2 is the one that credits 2 * 3600 seconds below.
        val hour = products.first { it.id == 2 }
        // Sending one less than the listed price makes the server answer with the price_changed
        // string, so the order must carry the exact price.
        assertEquals(ResUtils.getString(R.string.price_changed), APIRepository.createOrder(2, hour.price!! - 1, 1, 2).second)
        val order = APIRepository.createOrder(2, hour.price!!, 1, 2).third!!
        assertTrue(order.payLink!!.contains(order.orderNo!!))
        // Status 0 means unpaid.
        assertEquals(0, APIRepository.checkOrder(order.orderNo!!).third!!.status)

        SingletonData.refreshAccountInfo()
        // The poller starts before payment, so it first sees status 0; the wait below shows it
        // updates SingletonData.accountInfo once the order is paid.
        OrderStatusPoller.startOrderPollingCheck(order.orderNo!!)
        assertEquals(0L, SingletonData.accountInfo.value!!.leftTime)
        // Setting status 1 in the backend's order map is how the test pays the order.
        BackendStandIn.orders[order.orderNo]!!.status = 1 // 测试代替支付
        var waited = 0
        // Polls at most 50 times at 100 ms intervals, about five seconds, for the poller to
        // refresh leftTime.
        while (SingletonData.accountInfo.value!!.leftTime == 0L && waited++ < 50) Thread.sleep(100)
        assertEquals(2 * 3600L, SingletonData.accountInfo.value!!.leftTime)
        // 只入账一次
        assertEquals(1, APIRepository.checkOrder(order.orderNo!!).third!!.status)
        // A fresh fetch from the server still reads 7200, so the payment was credited only once,
        // not once per poll.
        assertEquals(2 * 3600L, APIRepository.getAccountInfo(null).third!!.leftTime)
    }

    @Test
    fun missionsPayOnceAndRecordsArePaged() = runBlocking {
        newUser()
        // Mission 1 cannot be claimed before real name.
        assertFalse(APIRepository.receiveMissionReward(1).first)
        APIRepository.submitRealName("张三", "11010519491231002X")
        // Status 1 means the mission can be claimed and 2 means it has been claimed, as the checks
        // before and after the claim show.
        assertEquals(1, APIRepository.getMissionList().third!!.first { it.id == 1 }.status)
        // The reward is 1800 seconds, which is 30 minutes.
        assertEquals(1800, APIRepository.receiveMissionReward(1).third)
        assertEquals("奖励已领取", APIRepository.receiveMissionReward(1).second)
        assertEquals(2, APIRepository.getMissionList().third!!.first { it.id == 1 }.status)

        APIRepository.getAccountInfo(null) // 首次登录与每日登录各一条
        val first = APIRepository.getAccountRecord(1, 2).third!!
        // Three records with a page size of 2 give ceil(3 / 2) = 2 pages: the first page holds 2
        // records and the second holds 1.
        assertEquals(3, first.total)
        assertEquals(2, first.totalPage)
        assertEquals(2, first.items!!.size)
        val second = APIRepository.getAccountRecord(2, 2).third!!
        assertEquals(1, second.items!!.size)
        // The single record on page 2 is the mission reward.
        assertTrue(second.items!![0].desc!!.startsWith("任务奖励"))
    }

    @Test
    fun versionInfoIsStoredForTheUpdateDialog() = runBlocking {
        // getVersionInfo returns its data and also stores it in SingletonData.versionInfo.
        val (ok, _, data) = APIRepository.getVersionInfo()
        assertTrue(ok)
        assertEquals(data!!.appUrl, SingletonData.versionInfo.appUrl)
        assertNotEquals("", SingletonData.versionInfo.updateNotice.orEmpty())
    }

    @Test
    fun positionsAreReadByIdWithTheirImages() = runBlocking {
        // Position "66" holds two ads and "49" holds one; id "1" fails.
        val ads = APIRepository.getPosition("66").third!!
        assertEquals(2, ads.size)
        // The first ad's image URL is actually fetched and must be served as a PNG.
        val image = URL(ads[0].image).openConnection()
        assertEquals("image/png", image.contentType)
        assertEquals(1, APIRepository.getPosition("49").third!!.size)
        assertFalse(APIRepository.getPosition("1").first)
    }

    @Test
    fun newsIsReadById() = runBlocking {
        // The news named by BuildConfig.DURATION_RULE_NEWS_ID must mention "酣战卡", and id "0" is
        // refused.
        assertTrue(APIRepository.getNewsDetail(BuildConfig.DURATION_RULE_NEWS_ID).third!!.content!!.contains("酣战卡"))
        assertFalse(APIRepository.getNewsDetail("0").first)
    }

    @Test
    fun aLogIsAccepted() {
        // Only logs added after this count are searched, because the log list is shared with other
        // tests.
        val before = BackendStandIn.logs.size
        LogReporter.log(LogEvent.CLICK_START_GAME)
        var waited = 0
        // Waits at most 50 × 100 ms for a body whose type is 4, which is how the CLICK_START_GAME
        // log is matched.
        while (BackendStandIn.logs.drop(before).none { it.getAsJsonObject("body").get("type").asInt == 4 } && waited++ < 50) Thread.sleep(100)
        val log = BackendStandIn.logs.drop(before).first { it.getAsJsonObject("body").get("type").asInt == 4 }
        assertEquals("APP_CLOUD_LOG", log.get("event").asString)
        assertEquals(4259, log.getAsJsonObject("body").get("sub_channel").asInt)
    }
}
