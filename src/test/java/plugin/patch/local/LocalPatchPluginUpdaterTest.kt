/*
 * Robolectric tests that give LocalPatchPluginUpdater a patch file and check, in order, the events
 * its callback records. update writes the patch into the cache folder and pairs it with the file's
 * MD5 unless one is passed. run builds an updater with a new PluginUpdater and runs it, and the
 * assertions right after it expect every event to be recorded by then.
 */
package plugin.patch.local

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import callback.UpdateCallback
import com.eldanex.bridge.WLCGPluginInfo
import com.eldanex.gamesdk.WLCGConfig
import com.eldanex.gamesdk.entity.WLApplyPatchInfo
import com.eldanex.gamesdk.entity.WLPluginInstallResult
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate
import com.eldanex.gamesdk.entity.WLPluginUpdate
import com.obrevo.utils.WLCGFileUtils
import io.sigpipe.jbsdiff.Diff
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalPatchPluginUpdaterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val pluginInfo = WLCGPluginInfo("1", "wlcg_player.apk")
    /**
     * JUnit makes a new instance for each test, so this list starts empty in each test and
     * collects the events of all the runs in it.
     */
    private val events = mutableListOf<String>()
    private val callback = object : UpdateCallback {
        override fun onPatchApplyStart(info: WLApplyPatchInfo) { events += "start" }
        override fun onPatchApplyEnd(info: WLApplyPatchInfo) { events += "end" }
        override fun onUpdateFail(code: Int, msg: String) { events += "fail $code" }
        override fun onUpdateSuccess(update: WLPluginUpdate) { events += "success" }
    }

    private fun update(versionCode: Int, name: String, bytes: ByteArray, md5: String? = null): WLPatchPluginUpdate {
        val file = File(context.cacheDir, name).apply { writeBytes(bytes) }
        return WLPatchPluginUpdate(versionCode, file.path, md5 ?: WLCGFileUtils.getFileMD5ToString(file))
    }

    private fun run(update: WLPatchPluginUpdate) =
        LocalPatchPluginUpdater(PluginUpdater(), context, update, pluginInfo, false, callback).run()

    @Test
    fun aBsdiffPatchOfTheBasePluginBecomesThePluginToInstall() {
        val base = context.assets.open("wlcg_player.apk").readBytes()
        val expected = base + "v2".toByteArray()
        // jbsdiff writes a bsdiff patch that turns base into expected, which is base followed by
        // the bytes of "v2".
        val patch = ByteArrayOutputStream().also { Diff.diff(base, expected, it) }.toByteArray()
        run(update(2, "patch_v2.bin", patch))
        assertEquals(listOf("start", "end", "success"), events)
        assertArrayEquals(expected, File(context.filesDir, PatchPluginServiceImpl.PATCHED_PLUGIN).readBytes())
        // the next init installs it
        val installed = java.util.concurrent.LinkedBlockingQueue<WLPluginInstallResult>()
        // The queue hands the install result from the init callback to this thread, which waits up
        // to 10 seconds for it.
        WLCGConfig.init(standin.StandIns.start(), context, "appId", "appKey") { installed.add(it) }
        assertEquals(true, installed.poll(10, java.util.concurrent.TimeUnit.SECONDS)?.success)
        assertArrayEquals(expected, File(context.filesDir, "wlcg_plugin/wlcg_player/wlcg_player.apk").readBytes())
    }

    @Test
    fun refusedPatchesReportTheirCodes() {
        WLCGConfig.context = context // as WLCGConfig.init keeps it: the messages are read through it
        // A wrong md5 is refused before the patch is used: fail -3103 and no start.
        run(update(2, "patch_v2.bin", byteArrayOf(1, 2, 3), md5 = "0".repeat(32)))
        // versionCode 1 with a correct md5 is refused with -1022, also before start.
        run(update(1, "patch_v1.bin", byteArrayOf(1, 2, 3)))
        // A correct md5 but bytes that are no bsdiff patch: start is recorded, then fail -3104,
        // with no end.
        run(update(2, "patch_bad.bin", byteArrayOf(1, 2, 3)))
        assertEquals(listOf("fail -3103", "fail -1022", "start", "fail -3104"), events)
    }
}
