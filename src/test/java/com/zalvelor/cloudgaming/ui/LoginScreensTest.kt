/*
 * Runs the screens shown before Home under Robolectric, against the backend from StandIns, and
 * fills Compose text fields by their index among the nodes that accept text. Each test starts with
 * launchMain, sometimes for a user that loggedInUser has already created. Captcha answers and SMS
 * codes are read from BackendStandIn under its lock so the dialogs can be completed. Version 1.0.2
 * is served before each test, and the singletons are forgotten after it.
 */
package com.zalvelor.cloudgaming.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import com.zalvelor.cloudgaming.appComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.zalvelor.cloudgaming.ADULT_ID
import com.zalvelor.cloudgaming.CloudGamingApplication
import com.zalvelor.cloudgaming.WAIT_MS
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.MINOR_ID
import com.zalvelor.cloudgaming.click
import com.zalvelor.cloudgaming.forgetSingletons
import com.zalvelor.cloudgaming.launchMain
import com.zalvelor.cloudgaming.loggedInUser
import com.zalvelor.cloudgaming.minorPlayHours
import com.zalvelor.cloudgaming.newPhone
import com.zalvelor.cloudgaming.serveVersion
import com.zalvelor.cloudgaming.shows
import com.zalvelor.cloudgaming.tap
import com.zalvelor.cloudgaming.waitFor
import com.zalvelor.cloudgaming.waitForText
import java.time.LocalDateTime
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
import standin.StandIns

/** The screens before Home: agreement, version check, logins, real name, anti-addiction. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CloudGamingApplication::class, qualifiers = "w800dp-h360dp-land")
class LoginScreensTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            // Runs once per class, before any activity launches.
            StandIns.start()
        }
    }

    @get:Rule
    val compose = appComposeRule()

    /**
     * Index 0 is the phone or account field, 1 is the captcha or password field, and 2 is the SMS
     * code field, as the tests use them.
     */
    private val inputs get() = compose.onAllNodes(hasSetTextAction())
    // 协议勾选框：可点击、无文字、不可输入（排在协议链接之前）
    private val toggle get() = compose.onAllNodes(hasClickAction() and !hasSetTextAction() and
        SemanticsMatcher("no text") { it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() })[0]

    @Before
    fun noUpdate() = serveVersion("1.0.2")

    @After
    fun forget() = forgetSingletons()

    @Test
    fun agreeingGoesOnAndRefusingCloses() {
        // With agreed = false, the agreement dialog appears first.
        val first = launchMain(agreed = false)
        compose.waitForText("用户协议及保护政策须知")
        compose.click("同意")
        compose.waitForText("手机登录/注册")
        // The first scenario is closed so that the second launch starts afresh.
        first.close()

        val second = launchMain(agreed = false)
        compose.click("拒绝")
        second.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun aNewerVersionOffersTheUpdate() {
        // A version newer than 1.0.2 brings up the dialog: 立即更新 opens the APK URL in a VIEW
        // intent, and 暂不更新 moves on to the login page.
        serveVersion("1.0.3")
        launchMain()
        compose.waitForText("检测到新版本")
        compose.click("立即更新")
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://cloudplay.example/download/cloudgaming-1.0.3.apk", opened.dataString)
        compose.click("暂不更新")
        compose.waitForText("手机登录/注册")
    }

    @Test
    fun phoneLoginWithCaptchaAndSmsCodeReachesHomeAfterRealName() {
        // Clearing the map lets the test find the captcha this screen requests as the only entry.
        synchronized(BackendStandIn) { BackendStandIn.captchas.clear() }
        launchMain()
        compose.waitForText("新手机验证并登录后自动注册")
        val phone = newPhone()
        // 手机号先去掉非数字再截 11 位
        inputs[0].performTextInput("${phone.take(3)}-${phone.drop(3)}")
        // The field must show the bare 11-digit phone with the dash removed.
        compose.waitForText(phone)
        compose.click("获取验证码")
        compose.waitForText("请输入图片验证码")
        compose.waitFor("the change") { synchronized(BackendStandIn) { BackendStandIn.captchas.size == 1 } }
        val answer = synchronized(BackendStandIn) { BackendStandIn.captchas.values.single().answer }
        // The field must then display just the answer, so the extra "-x" is dropped.
        inputs[1].performTextInput("$answer-x")
        compose.waitForText(answer)
        compose.click("获取验证码")
        compose.waitForText("验证码已发送")
        compose.waitForText("S后可发送", substring = true)
        val code = synchronized(BackendStandIn) { BackendStandIn.smsCodes[phone]!!.code }
        inputs[2].performTextInput(code)
        compose.click("登录/注册")
        // A login without the agreement box ticked is refused; tapping toggle ticks it, and the
        // second attempt goes on.
        compose.waitForText("请先同意用户协议")
        toggle.tap()
        compose.click("登录/注册")

        // 新用户未实名：先做实名认证
        compose.waitForText("请完成实名认证")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("张三")
        // The ID is entered lowercased and must still be accepted.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(ADULT_ID.lowercase())
        compose.click("提交认证")
        compose.waitForText("实名认证中...")
        compose.waitForText("无端ID: ", substring = true)
        // 首次登录 2 小时 + 每日 15 分钟
        compose.waitForText("免费时长: 135分钟")
    }

    @Test
    fun anEmptyPhoneIsRefusedAndTheSmsCodeKeepsSixDigits() {
        launchMain()
        compose.click("获取验证码")
        compose.waitForText("请输入手机号")
        // 验证码先去掉非数字再截 6 位
        inputs[2].performTextInput("12 34 5678")
        // "12 34 5678" keeps its digits "12345678" and is cut to six: "123456".
        compose.waitForText("123456")
    }

    @Test
    fun realNameRefusesEmptyAndWrongIds() {
        // With birthId = null the user has no real name, so the launch goes straight to the
        // real-name page.
        loggedInUser(birthId = null)
        launchMain()
        compose.waitForText("实名认证失败或未实名认证")
        compose.click("提交认证")
        compose.waitForText("请输入姓名")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("张三")
        compose.click("提交认证")
        compose.waitForText("请输入身份证号码")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("1101051949")
        compose.click("提交认证")
        // Ten characters fail the local length check before any request is made.
        compose.waitForText("请输入正确的18位身份证号码")
        // 校验位错误：服务器拒绝，信息显示在红字处，仍停在实名页
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("12310022")
        // After the append the field holds 10 + 8 = 18 characters, which passes the length check,
        // so this time the server refuses the ID.
        compose.click("提交认证")
        compose.waitForText("身份证号码无效")
        compose.waitForText("提交认证")
        // 取消即退出登录
        compose.click("取消")
        compose.waitForText("新手机验证并登录后自动注册")
    }

    @Test
    fun aMinorOutsideThePlayHoursIsBlocked() {
        // Passes the hour twelve hours away from now, for example 3 when it is 15:00, so the
        // present hour falls outside the allowed hours for the minor.
        minorPlayHours((LocalDateTime.now().hour + 12) % 24)
        loggedInUser(birthId = MINOR_ID)
        launchMain()
        compose.waitForText("防沉迷", substring = true)
        compose.click("关闭")
        compose.waitForText("新手机验证并登录后自动注册")
    }

    @Test
    fun accountLoginAsksForTheCaptchaAfterFailuresAndLogsIn() {
        launchMain()
        compose.click("账号登录")
        compose.waitForText("忘记密码")
        // The name changes with each run, so this account is not expected to exist on the backend.
        val account = "nobody" + System.nanoTime() % 100000
        inputs[0].performTextInput(account)
        compose.click("登录")
        compose.waitForText("请输入密码")
        inputs[1].performTextInput("wrong")
        toggle.tap()
        repeat(3) {
            compose.click("登录")
            compose.waitForText("登录失败，账号或密码错误")
            // The toast is dismissed so that the next wait sees the new message and not the one
            // already on screen.
            ToastManager.dismiss()
        }
        // Three failures do not yet show the captcha field; the fourth attempt does.
        assertFalse(compose.shows("请输入图片验证码"))
        compose.click("登录")
        compose.waitForText("请输入图片验证码")
        compose.click("手机登录/注册")
        compose.waitForText("新手机验证并登录后自动注册")

        compose.click("账号登录")
        inputs[0].performTextInput("player01")
        inputs[1].performTextInput("cloud123")
        toggle.tap()
        compose.click("登录")
        // Leaving the login form is detected by the forgot-password text disappearing.
        compose.waitFor("the change") { !compose.shows("忘记密码") }
        assertEquals("player01", SingletonData.userInfo.account)
    }
}
