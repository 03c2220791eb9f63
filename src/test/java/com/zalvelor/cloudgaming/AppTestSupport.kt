package com.zalvelor.cloudgaming

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.isRoot
import androidx.core.content.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalvelor.cloudgaming.data.LoginPersistence
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.LoadingManager
import com.zalvelor.cloudgaming.ui.RemoteInputBarController
import com.zalvelor.cloudgaming.ui.ToastManager
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn

/** How long a test waits for the app and the stand-ins to answer. */
const val WAIT_MS = 15_000L

private val opened = mutableListOf<ActivityScenario<*>>()

/** Keeps [scenario] to be closed when the test ends. */
fun <A : Activity> opened(scenario: ActivityScenario<A>) = scenario.also { opened += it }

/**
 * Forgets what the test left in the app's singletons, then ends its activities and lets the main
 * looper run what they left (a state write schedules work there), so that nothing of this test
 * waits there for a later one.
 */
fun forgetSingletons() {
    SingletonData.resetUserInfo()
    SingletonData.resetGameInfo()
    SingletonData.cmdLine = null
    ToastManager.dismiss()
    LoadingManager.dismiss()
    RemoteInputBarController.hide()
    synchronized(BackendStandIn) { BackendStandIn.logs.clear() }
    opened.forEach { it.close() }
    opened.clear()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
}

/** Opens the app as its launcher does, with the agreement already accepted unless [agreed] is false. */
fun launchMain(agreed: Boolean = true): ActivityScenario<MainActivity> {
    ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("cloud_gaming_prefs", Context.MODE_PRIVATE)
        .edit { putBoolean("has_agreed", agreed) }
    return opened(ActivityScenario.launch(MainActivity::class.java))
}

/** Every text on the screen, dialogs included. */
fun ComposeTestRule.screenTexts(): List<String> {
    fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
    return onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }
}

/**
 * Waits until [condition] holds, letting time pass on the main looper meanwhile (the app's
 * handlers post delayed work there); on a timeout, says what the screen showed.
 */
fun ComposeTestRule.waitFor(what: String, condition: () -> Boolean) = try {
    waitUntil(WAIT_MS) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }
} catch (e: ComposeTimeoutException) {
    throw AssertionError("$what did not happen; the screen shows ${screenTexts()}", e)
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitFor("'$text' showing") { shows(text, substring) }

fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

fun ComposeTestRule.click(text: String) {
    waitForText(text)
    onNodeWithText(text).tap()
}

fun ComposeTestRule.shows(text: String, substring: Boolean = false): Boolean =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

private val backendData get() = BackendStandIn::class.java.getDeclaredField("data").apply { isAccessible = true }.get(BackendStandIn) as JsonObject

/** Makes the backend stand-in serve [version] as the latest app version. */
fun serveVersion(version: String) = synchronized(BackendStandIn) {
    backendData.getAsJsonObject("version").addProperty("app_version", version)
}

/** Makes the backend stand-in let minors play on every day, in [hours] only. */
fun minorPlayHours(vararg hours: Int) = synchronized(BackendStandIn) {
    val settings = backendData.getAsJsonObject("settings")
    settings.add("minor_play_days", JsonArray().apply { (1..7).forEach { add(it) } })
    settings.add("minor_play_hours", JsonArray().apply { hours.forEach { add(it) } })
}

private val phones = AtomicInteger(0)

/** A phone number no earlier test has used. */
fun newPhone(): String = "136" + (10_000_000 + System.nanoTime() % 1_000_000 * 10 + phones.incrementAndGet() % 10)

/**
 * Logs a new phone user in through the real repository, as the login dialog does, and keeps the
 * login so that the next start of the app signs in by itself; with [birthId] the user also passes
 * the real-name check.
 */
fun loggedInUser(birthId: String? = ADULT_ID): String = runBlocking {
    val phone = newPhone()
    val captcha = APIRepository.getCaptcha()!!
    val answer = synchronized(BackendStandIn) { BackendStandIn.captchas[captcha.captchaId]!!.answer }
    APIRepository.sendSmsCode(phone, captcha.captchaId!!, answer)
    val code = synchronized(BackendStandIn) { BackendStandIn.smsCodes[phone]!!.code }
    val data = APIRepository.loginWithPhone(phone, code, 4259, 1).third!!
    SingletonData.userInfo.token = data.userToken!!
    SingletonData.userInfo.wdId = data.wdId!!
    LoginPersistence.save(data)
    if (birthId != null) APIRepository.submitRealName("张三", birthId)
    phone
}

/** The stand-in's record of the user with this phone. */
fun backendUser(phone: String) = synchronized(BackendStandIn) { BackendStandIn.users.first { it.phone == phone } }

const val ADULT_ID = "11010519491231002X"
const val MINOR_ID = "110105201501010017"

/**
 * The compose rule for the app's screens. Its effects run on a standard test dispatcher, so a
 * request that finishes on OkHttp's thread resumes its screen on the main thread, as on a device.
 */
@OptIn(ExperimentalTestApi::class)
fun appComposeRule() = createEmptyComposeRule(effectContext = StandardTestDispatcher())
