/*
 * Starts CloudGameActivity with the start message of a real dispatch and checks the float ball
 * against the sidebar. The message comes from refreshing account and cloud info and then
 * dispatching. The test waits until PlayerStandIn.current carries that same sdkMsg in its bizData
 * before it checks the ball. Tapping the ball opens the sidebar and hides the ball, and closing
 * the sidebar shows the ball again. After the test the user's sessions end and the singletons are
 * forgotten.
 */
package com.zalvelor.cloudgaming.ui.gaming

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalvelor.cloudgaming.CloudGameActivity
import com.zalvelor.cloudgaming.CloudGamingApplication
import com.zalvelor.cloudgaming.DISPATCH_START_GAME_DATA
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.appComposeRule
import com.zalvelor.cloudgaming.backendUser
import com.zalvelor.cloudgaming.forgetSingletons
import com.zalvelor.cloudgaming.loggedInUser
import com.zalvelor.cloudgaming.opened
import com.zalvelor.cloudgaming.shows
import com.zalvelor.cloudgaming.tap
import com.zalvelor.cloudgaming.waitFor
import com.zalvelor.cloudgaming.waitForText
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.model.DispatchRequest
import com.zalvelor.cloudgaming.network.repository.APIRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.PlayerStandIn
import standin.QueueState
import standin.StandIns

/** The float ball over the game screen, started with a real dispatch's start message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CloudGamingApplication::class, qualifiers = "w800dp-h360dp-land")
class FloatBallTest {
    @get:Rule
    val compose = appComposeRule()

    /**
     * Starts the backend and logs a user in while the test instance is built, so each test
     * instance gets its own phone.
     */
    private val phone = StandIns.start().let { loggedInUser() }

    @After
    fun forget() {
        // Ends this user's sessions so the dispatch below does not keep a seat for later tests.
        QueueState.endAllOf(backendUser(phone).wdId)
        forgetSingletons()
    }

    @Test
    fun theFloatBallOpensTheSidebarAndComesBackWhenItCloses() {
        // Both refreshes come before dispatch, which is refused without real name and play time,
        // as APIRepositoryTest shows.
        val start = runBlocking {
            SingletonData.refreshAccountInfo()
            SingletonData.refreshCloudInfo()
            APIRepository.dispatch(DispatchRequest(node = "node-1", codecType = "1", primaryX = "1920", primaryY = "1080", cmdLine = "cmd")).third!!.sdkMsg
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), CloudGameActivity::class.java)
            .putExtra(DISPATCH_START_GAME_DATA, start)
        lateinit var ball: View
        // The ball is a classic View found by float_setting_btn, read inside onActivity.
        opened(ActivityScenario.launch<CloudGameActivity>(intent)).onActivity { ball = it.findViewById<View>(R.id.float_setting_btn)!! }
        // The ball is checked only after the player has received exactly the start message that
        // was passed in the intent.
        compose.waitFor("the game start") { PlayerStandIn.current?.let { JSONObject(it.bizData).optString("sdkMsg") } == start }
        assertEquals(View.VISIBLE, ball.visibility)

        ball.performClick()
        // The sidebar, recognised by the user's wdId, opens and the ball is hidden while it is
        // open.
        compose.waitForText("无端ID: ${backendUser(phone).wdId}")
        assertEquals(View.GONE, ball.visibility)

        compose.onNodeWithContentDescription("返回").tap()
        compose.waitFor("the sidebar closing") { !compose.shows("无端ID: ", substring = true) }
        assertEquals(View.VISIBLE, ball.visibility)
    }
}
