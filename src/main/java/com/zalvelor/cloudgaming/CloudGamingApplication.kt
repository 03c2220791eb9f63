/*
 * Application subclass that stores itself in a static instance at startup. It starts the cloud
 * gaming SDK with the pass server URL, registers with WeChat pay and reports an app-load event. It
 * exposes an app-wide IO coroutine scope and a WorkManager configuration with a fixed process
 * name. The top-level fullScreen hides the system bars and hides them again whenever they
 * reappear.
 */
package com.zalvelor.cloudgaming

import android.app.Application
import android.os.Build
import android.util.Log
import android.view.Window
import android.view.WindowInsets
import androidx.work.Configuration
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.eldanex.appui.utils.UiUtils
import com.eldanex.gamesdk.WLCGConfig
import com.eldanex.gamesdk.entity.WLPluginInstallResult
import com.miberex.utils.GsonUtils
import com.obrevo.utils.ServerSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CloudGamingApplication : Application(), Configuration.Provider {
    companion object {
        /**
         * Set in onCreate. Reading it before that throws UninitializedPropertyAccessException.
         */
        lateinit var instance: CloudGamingApplication
            private set
    }
    /**
     * With a supervisor job, one failing child coroutine does not cancel the others in
     * applicationIOScope.
     */
    private val applicationJob = SupervisorJob()
    val applicationIOScope = CoroutineScope(applicationJob + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        instance = this
        Log.d(TAG, "云游戏插件安装开始")
        // The plugin install result arrives later through the callback, and onCreate does not wait
        // for it.
        WLCGConfig.init(ServerSetting.url(BuildConfig.WL_PASS_URL), this, "YOUR_APP_ID", "YOUR_APP_KEY") { it: WLPluginInstallResult ->
            Log.d(TAG, "云游戏插件安装结果：${GsonUtils.toJSONString(it)}")
        }
        WeChatPayAPI.regToWx(this)

        LogReporter.log(LogEvent.APP_LOAD_COMPLETE)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setDefaultProcessName("ZALVELOR_CloudGaming")
            .build()
}

const val TAG = "SSJJ_Cloud_Gaming"

fun fullScreen(window: Window) {
    UiUtils.hideBottomUIMenu(window)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On Android R and later, visibility is read from the insets. The insets are returned
        // unchanged.
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            if (insets.isVisible(WindowInsets.Type.systemBars())) {
                UiUtils.hideBottomUIMenu(window)
            }
            return@setOnApplyWindowInsetsListener insets
        }
    } else {
        window.decorView.setOnSystemUiVisibilityChangeListener {
            // A visibility value of 0 means no hiding flags remain, so the bars are showing again.
            if (it == 0) UiUtils.hideBottomUIMenu(window)
        }
    }
}
