package com.obrevo.queue

import androidx.test.core.app.ApplicationProvider
import app.config.GlobalState
import com.eldanex.gamesdk.WLCGConfig
import com.obrevo.queue.api.WLCGResultCallback
import com.obrevo.utils.ServerSetting
import java.time.Duration
import java.time.LocalDate
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.QueueState
import standin.QueueStandIn
import standin.StandIns
import standin.VendorHostStandIn

/** The queue: the backend's dispatch message, then polling the vendor host until a seat is free. */
@RunWith(RobolectricTestRunner::class)
class WLCGGameQueueConfigTest {
    /**
     * Successes keep their message and failures become "failed <code>", so one poll can be
     * compared with either kind of result.
     */
    private val results = LinkedBlockingQueue<String>()
    private val callback = object : WLCGResultCallback {
        override fun onSuccess(msg: String) { results.add(msg) }
        override fun onFailed(code: Int, msg: String) { results.add("failed $code") }
    }
    /**
     * The seat count found before setUp; tearDown restores it so the next test sees the same
     * queue.
     */
    private var seats = 0

    @Before
    fun setUp() {
        StandIns.start()
        val installed = LinkedBlockingQueue<Any>()
        // init reports completion through its last lambda; setUp blocks up to 10 s for it, and
        // checkNotNull fails the test if nothing arrives.
        WLCGConfig.init(ServerSetting.url("https://paas-sdk.vlinkcloud.cn"), ApplicationProvider.getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY") { installed.add(it) }
        checkNotNull(installed.poll(10, TimeUnit.SECONDS))
        seats = QueueState.seats
        // With a single seat taken by OTHERS, any player dispatched from now on has to queue.
        QueueState.seats = 1
        QueueState.open(QueueState.Session("other-playing", OTHERS, "q-playing", "{}"))
    }

    @After
    fun tearDown() {
        GlobalState.reset()
        VendorHostStandIn.down.clear()
        QueueState.endAllOf(OTHERS)
        QueueState.endAllOf(player.wdId)
        QueueState.seats = seats
    }

    /** Dispatches the test player through the backend stand-in and returns its sdkMsg. */
    private fun dispatch(): String {
        val body = """{"node":"node-sh-1","codecType":"18","primaryX":"1080","primaryY":"1920","cmdLine":""}"""
        // Only the return value of StandIns.start() is used here, as the base URL; the token
        // header signs the request in as player.
        val request = Request.Builder().url(StandIns.start() + "/v1/cloud/dispatch").header("token", TOKEN)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // Returns data.sdkMsg from the response, which use closes; a missing body or field throws
        // and fails the test.
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()).getJSONObject("data").getString("sdkMsg") }
    }

    /** The next poll, 10 s later on the queue's looper. */
    private fun poll() = shadowOf(GlobalState.messageLooper!!.thread!!.looper).idleFor(Duration.ofSeconds(10))

    /**
     * Waits up to 5 s for the next callback result; if none comes, !! fails the test.
     */
    private fun next(): JSONObject = JSONObject(results.poll(5, TimeUnit.SECONDS)!!)

    /** The result comes before the reset that ends the polling. */
    private fun assertPollingEnded() {
        // Waits at most about one second (100 × 10 ms), since the callback fires before the reset
        // that clears the looper.
        repeat(100) { if (GlobalState.messageLooper != null) Thread.sleep(10) }
        assertNull(GlobalState.messageLooper)
    }

    private fun assertEndedOnce(failure: String) {
        assertEquals(failure, results.poll(5, TimeUnit.SECONDS))
        assertPollingEnded()
        // No second result within 300 ms shows that the failure was reported only once.
        assertNull(results.poll(300, TimeUnit.MILLISECONDS))
    }

    @Test
    fun queuedDispatchPollsUntilTheStartMessage() {
        // A waiting session ahead of the player makes the first report seatNo 2 and queueSize 2.
        QueueState.open(QueueState.Session("other-waiting", OTHERS, "q-waiting", "{}"))
        WLCGGameQueueConfig.checkDispatchInfo(dispatch(), callback)
        next().let { assertEquals(2, it.getInt("seatNo")); assertEquals(2, it.getInt("queueSize")) }
        // Removing the waiting session moves the player to seat 1; ending the playing session then
        // frees the seat, and the next poll delivers the start message.
        QueueState.cancel("q-waiting")
        poll()
        next().let { assertEquals(1, it.getInt("seatNo")); assertEquals(1, it.getInt("queueSize")) }
        QueueState.end("other-playing")
        poll()
        assertEquals("start", JSONObject(next().getString("sdkMsg")).getString("identiType"))
        assertPollingEnded()
    }

    @Test
    fun cancelLeavesTheQueue() {
        val sdkMsg = dispatch()
        WLCGGameQueueConfig.checkDispatchInfo(sdkMsg, callback)
        next()
        // Success, together with seatOf returning null for the player's token, shows that the
        // backend removed the player from the queue.
        WLCGGameQueueConfig.cancelQueue(callback)
        assertEquals("success", results.poll(5, TimeUnit.SECONDS))
        assertNull(QueueState.seatOf(JSONObject(sdkMsg).getString("token")))
        assertPollingEnded()
    }

    @Test
    fun failedPollAndTimeoutEachEndThePollingOnce() {
        val sdkMsg = dispatch()
        WLCGGameQueueConfig.checkDispatchInfo(sdkMsg, callback)
        next()
        // Cancelling the player's own session on the server side makes the next poll fail with
        // code 6620.
        QueueState.cancel(JSONObject(sdkMsg).getString("token"))
        poll()
        assertEndedOnce("failed 6620")

        WLCGGameQueueConfig.checkDispatchInfo(dispatch(), callback)
        next()
        // With the queue host unreachable, every poll fails; after 150 s the test expects one 6620
        // failure and the end of polling.
        VendorHostStandIn.down += QueueStandIn.HOST
        shadowOf(GlobalState.messageLooper!!.thread!!.looper).idleFor(Duration.ofSeconds(150))
        assertEndedOnce("failed 6620")
    }

    @Test
    fun dispatchWithNoQueueReportsTheStartMessageAtOnce() {
        // With the seat free, the dispatch answer is already the start message, and the callback
        // gets it before checkDispatchInfo returns; that is why poll has no timeout.
        QueueState.end("other-playing")
        val sdkMsg = dispatch()
        WLCGGameQueueConfig.checkDispatchInfo(sdkMsg, callback)
        assertEquals(sdkMsg, JSONObject(results.poll()!!).getString("sdkMsg"))
    }

    companion object {
        /**
         * wdId of the other sessions; it differs from the player's -2, so endAllOf clears each
         * user's sessions separately.
         */
        private const val OTHERS = -1L
        private const val TOKEN = "queue-test-token"
        /** A player of the backend stand-in, of age and with play time, logged in with [TOKEN]. */
        private val player = synchronized(BackendStandIn) {
            BackendStandIn.User(-2L, null, null, null, "queue", false, 0L).also {
                it.birth = LocalDate.of(1990, 1, 1)
                it.free = 3600L
                BackendStandIn.users += it
                BackendStandIn.tokens[TOKEN] = BackendStandIn.Token(it, Long.MAX_VALUE)
            }
        }
    }
}
