/*
 * Drives WLCGConfig from init to exitGame against the host that StandIns.start returns. It covers
 * plugin install and a failed install, stream and channel callbacks when a game starts, the
 * argument order of every input call reaching the player, the media codec type chosen from a
 * cached or fetched decode white list, and ringer mode forwarding that stops at exitGame. install
 * waits up to 10 seconds for init's result, and waitFor polls for results that arrive later.
 */
package com.eldanex.gamesdk

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.eldanex.bridge.entity.GenericMethodEnum
import com.eldanex.bridge.entity.StartGameEntity
import com.eldanex.gamesdk.entity.WLPluginInstallResult
import com.obrevo.solid.callback.WLCGChannelListener
import com.obrevo.solid.callback.WLCGStreamListener
import com.obrevo.storage.WLStorageFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import standin.PlayerStandIn
import standin.StandIns
import standin.VendorHostStandIn
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WLCGConfigTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var host: String

    @Before
    fun setUp() {
        // Every test gets a fresh host before it calls init.
        host = StandIns.start()
        // no white list fetch of a test lands in another: the vendor hosts are up only where a test needs them
        VendorHostStandIn.down.addAll(listOf("/ping", "/ping-backup"))
    }

    private fun install(): WLPluginInstallResult {
        val results = LinkedBlockingQueue<WLPluginInstallResult>()
        // init reports through the lambda, possibly from another thread; the queue hands over the
        // result, and !! fails the test if nothing comes within 10 seconds.
        WLCGConfig.init(host, context, "appId", "appKey") { results.add(it) }
        return results.poll(10, TimeUnit.SECONDS)!!
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 checks, 50 ms apart, about 5 seconds, before the test fails.
        repeat(100) { if (condition()) return else Thread.sleep(50) }
        throw AssertionError("condition not met")
    }

    /** A listener of [type] that writes each call as "name[args]" into [events]. */
    private fun <T> recorder(type: Class<T>, events: MutableList<String>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> events.add(method.name + args?.toList()); null })

    @Test
    fun initInstallsThePlayerPluginAndReportsAFailedInstall() {
        val result = install()
        assertTrue(result.success)
        // Success alone is not enough: the player's native library must exist under
        // wlcg_plugin/wlcg_player/lib in the files folder.
        assertTrue(File(context.filesDir, "wlcg_plugin/wlcg_player/lib/libwlcg_player.so").isFile)

        // the installer cannot make its directory: the install fails and says so
        File(context.filesDir, "wlcg_plugin").deleteRecursively()
        // A plain file named wlcg_plugin blocks the directory, so the second init must return
        // success false rather than throw.
        File(context.filesDir, "wlcg_plugin").writeText("in the way")
        assertFalse(install().success)
    }

    @Test
    fun startGameShowsTheStreamAndReportsFirstFrameAndChannelState() {
        install()
        val events = CopyOnWriteArrayList<String>()
        WLCGConfig.setWLCGStreamListener(recorder(WLCGStreamListener::class.java, events))
        WLCGConfig.setWLCGChannelListener(recorder(WLCGChannelListener::class.java, events))
        val layout = FrameLayout(context)
        WLCGConfig.startGame(null, layout, StartGameEntity().apply { sdkMsg = "dispatch" }, null)
        // Idling the main looper runs the posted work, so the SurfaceView is added and the
        // listener calls are made before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(layout.getChildAt(0) is SurfaceView)
        // The event list is the assertion message, so a failure shows every call that arrived.
        assertTrue(events.toString(), events.containsAll(listOf("onFirstFrame[0]", "onChannelState[1]")))
        WLCGConfig.exitGame()
    }

    @Test
    fun eachInputReachesThePlayerInItsOwnArgumentOrder() {
        install()
        // current is the player made by this test's install; received lists each call as its name
        // followed by its arguments.
        val player = PlayerStandIn.current!!
        WLCGConfig.onKeyBoardEvent(32, 0)
        WLCGConfig.onMouseEventKeyCode(8194, 8210, 1f, 2f, 3f, 4f)
        WLCGConfig.onGamePadAxis(1, 8209, -1, 0)
        WLCGConfig.onGamePadButton(0, 96, 1)
        WLCGConfig.sendDataToGameWithKey("appInit", "{}".toByteArray(), 2)
        WLCGConfig.sendMSGToGame("text")

        // The order changes on the way: keyboard (32, 0) arrives as (0, 32), and the mouse swaps
        // its first two codes. Each gamepad call first sets the user index; axis input (1, 8209,
        // -1, 0) then arrives as (8209, 0, -1, 0, 0), and button (0, 96, 1) arrives as (96, 1, 0,
        // 0). The byte payload is listed as the text "{}".
        assertEquals(listOf(
            listOf("onKeyBoardEvent", 0, 32),
            listOf("onMouseEvent", 8210, 8194, 1f, 2f, 3f, 4f),
            listOf("setGamePadUserIndex", 1), listOf("onGamePadAxis", 8209, 0, -1, 0, 0),
            listOf("setGamePadUserIndex", 0), listOf("onGamePadButton", 96, 1, 0, 0),
            listOf("sendDataToGameWithKey", "appInit", "{}", 2),
            listOf("sendMSGToGame", "text")), player.received)
    }

    @Test
    fun mediaCodecTypeFollowsTheDeviceDecodeWhiteList() {
        for (mime in listOf(MediaFormat.MIMETYPE_VIDEO_HEVC, MediaFormat.MIMETYPE_VIDEO_AV1)) {
            // HEVC and AV1 decoders are added so that either type can be chosen; the white list
            // decides which one is used.
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("decoder.$mime").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createVideoFormat(mime, 1920, 1080))
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
        }
        // This is the cache that the test fills and checks for the white list under the key
        // device_decode_white_list.
        val cache = WLStorageFactory.getInstance().getStorageProtocol(context, "wl_hotfix_sdk")
        val cachedList = """{"video/av01":["robolectric"]}"""
        // cached: both vendor hosts are down, the cached list decides (AV1 for this model)
        cache.save("device_decode_white_list", cachedList)
        install()
        // The cached list names AV1 for this model, and the type reads 25.
        assertEquals(25, WLCGConfig.getMediaCodecType())

        // fetched: the vendor host's list allows H265 on every model, and replaces the cache
        VendorHostStandIn.down.clear()
        // With the cache removed, the fetched list is the only source, so type 21 can only come
        // from the vendor host.
        cache.remove("device_decode_white_list")
        install()
        waitFor { WLCGConfig.getMediaCodecType() == 21 }
        // The fetched list replaces the cache, which shows in its hevc mime.
        waitFor { cache.getString("device_decode_white_list").contains("video/hevc") }

        // backup: the first host asked fails, the list still comes
        cache.save("device_decode_white_list", cachedList)
        // The cache holds the AV1 list again, and the next vendor request fails, so reaching 21
        // shows that the list came through the backup.
        VendorHostStandIn.failNext.set(1)
        install()
        waitFor { WLCGConfig.getMediaCodecType() == 21 }
    }

    @Test
    fun ringerModeChangesReachThePlayerUntilExitGame() {
        install()
        val player = PlayerStandIn.current!!
        WLCGConfig.startGame(null, FrameLayout(context), StartGameEntity(), null)
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        // The mode is set before the broadcast, so the receiver reads vibrate; it arrives below as
        // "1", the value of RINGER_MODE_VIBRATE.
        context.sendBroadcast(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        val ringerCalls = { player.received.filter { it[0] == "genericMethod" } }
        // Only genericMethod calls are compared, so other player calls made by startGame do not
        // affect the result.
        assertEquals(listOf(listOf("genericMethod", GenericMethodEnum.updateAudioRingMode, "1")), ringerCalls())

        WLCGConfig.exitGame()
        context.sendBroadcast(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // Still one call after exitGame, so the second broadcast no longer reaches the player.
        assertEquals(1, ringerCalls().size)
    }
}
