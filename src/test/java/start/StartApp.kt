/*
 * The start command (README: mvn -B test-compile exec:exec@start). It does the host's part of
 * running the app as its users open it: starts the stand-in servers on 127.0.0.1 (StandIns points
 * the app at them), lets Robolectric create CloudGamingApplication from the manifest and launch
 * MainActivity, then prints the text on the screen and writes target/start-screen.png.
 * Not a test: surefire's name patterns leave it out, and it checks nothing.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.zalvelor.cloudgaming.CloudGamingApplication
import com.zalvelor.cloudgaming.MainActivity
import java.io.File
import kotlin.system.exitProcess
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
// The app class is the manifest's; robolectric.properties still names a plain Application for the other tests.
@Config(application = CloudGamingApplication::class, qualifiers = "w800dp-h360dp-land-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            println("Stand-ins at " + StandIns.start())
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }

    @Test
    fun open() {
        ActivityScenario.launch(MainActivity::class.java)
        val roots = { compose.onAllNodes(isRoot(), useUnmergedTree = true) }
        // 等第一屏的文字出现（最多 15 秒）
        runCatching { compose.waitUntil(15_000) { roots().fetchSemanticsNodes().any { texts(it).isNotEmpty() } } }
        compose.waitForIdle()
        val nodes = roots().fetchSemanticsNodes()
        println("Screen text:")
        nodes.flatMap { texts(it) }.forEach { println("  $it") }

        // 屏幕截图：每个窗口（Activity、对话框）按加入顺序画出，比屏幕小的窗口居中
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        val screen = windows.first()
        val png = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(png)
        windows.forEach {
            canvas.save()
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start-screen.png")
        file.outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
