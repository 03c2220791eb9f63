/*
 * Hosts a full-screen cloud game session. onCreate registers the channel listener and
 * local-ability callbacks with WLCGConfig, blocks the back button and inflates the data-bound
 * layout. It then draws a Compose overlay and adds or reuses a CloudGameFragment that receives the
 * start data from the launching intent. The overlay collects ChannelManager events to switch
 * between lobby and game controls, answer login requests with the user token and open a
 * payment-method dialog for orders. It also polls account duration and raises reminder dialogs.
 * Compose-backed activity fields are shared by the overlay and by showSidebar/hideSidebar, which
 * also toggle the fragment's float ball.
 */
package com.zalvelor.cloudgaming

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.databinding.SimplecloudgameActivityCloudGameBinding
import com.zalvelor.cloudgaming.extension.findActivity
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.network.model.AccountInfoData
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.DurationDialog
import com.zalvelor.cloudgaming.ui.LoadingManager
import com.zalvelor.cloudgaming.ui.LoadingOverlay
import com.zalvelor.cloudgaming.ui.PaymentMethodSelectionDialog
import com.zalvelor.cloudgaming.ui.PendingPaymentState
import com.zalvelor.cloudgaming.ui.RemoteInputBarController
import com.zalvelor.cloudgaming.ui.RemoteInputBarOverlay
import com.zalvelor.cloudgaming.ui.ToastManager
import com.zalvelor.cloudgaming.ui.ToastOverlay
import com.zalvelor.cloudgaming.ui.common.CommonTipDialog
import com.zalvelor.cloudgaming.ui.fragment.CloudGameFragment
import com.zalvelor.cloudgaming.ui.gaming.CloudGameSidebar
import com.zalvelor.cloudgaming.ui.gaming.GameControl
import com.zalvelor.cloudgaming.ui.gaming.LobbyControl
import com.zalvelor.cloudgaming.ui.gaming.PerformanceMetricsBar
import com.zalvelor.cloudgaming.ui.gaming.rememberLobbyZoomController
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.viewModel.WLCGStreamViewModel
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.zalvelor.cloudgaming.utils.payBySDK
import com.obrevo.solid.callback.WLCGLocalAbility
import com.eldanex.gamesdk.WLCGConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Intent extra key for the start-game string; onCreate reads it and hands it to the fragment,
 * using an empty string when the extra is absent.
 */
const val DISPATCH_START_GAME_DATA = "DispatchStartGameData"

/**
 * 云游戏活动
 */
class CloudGameActivity : FragmentActivity() {

    /**
     * Assigned in onCreate by DataBindingUtil.setContentView; drawComposeUI reads
     * sidebarComposeView from it, so it must run after that assignment.
     */
    private lateinit var mBinding: SimplecloudgameActivityCloudGameBinding

    /**
     * Lets sidebar toggling and activity results reach the fragment; it is null until onCreate
     * sets it, and the safe calls skip it until then.
     */
    private var cloudGameFragment: CloudGameFragment? = null

    // 侧边栏状态
    private var sidebarVisible by mutableStateOf(false)

    // 网速开关状态
    private var networkEnabled by mutableStateOf(true)

    // 时长弹窗状态
    private var durationEnabled by mutableStateOf(false)

    // 时长轮询提醒
    private var durationPollAlert by mutableStateOf<Int?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("SSJJ_Cloud_Gaming", "云游戏管道能力初始化开始")
        // 管道能力初始化
        WLCGConfig.setWLCGChannelListener(ChannelManager)
        Log.d("SSJJ_Cloud_Gaming", "云游戏管道能力初始化结束")

        // 设置云游戏本地能力
        Log.d("SSJJ_Cloud_Gaming", "云游戏本地能力初始化开始")
        WLCGConfig.setWLCGLocalAbility(object : WLCGLocalAbility {
            // Resolution changes, remote URL, location, system action and vibration requests are
            // accepted and ignored; only the input-text request below does anything.
            override fun onLocalResolutionChange(width: Int, height: Int) {

            }

            override fun onRemoteOpenUrl(url: String) {
            }

            override fun onRemoteRequestLocation(reuqest: Boolean, extraData: String) {
            }

            override fun onRemoteRequestSystemAction(action: Int, extraData: String) {
            }

            override fun onRemoteRequestInputText(reuqest: Boolean, extraData: String) {
                // Hands the remote show/hide flag and its extra data to RemoteInputBarController.
                RemoteInputBarController.setFromRemote(reuqest, extraData)
            }

            override fun onRemoteRequestVibration(
                index: Int,
                leftMotorSpeed: Int,
                rightMotorSpeed: Int
            ) {
            }
        })
        Log.d("SSJJ_Cloud_Gaming", "云游戏本地能力初始化结束")

        // 拦截返回键，不做任何处理
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is enabled at creation and never disabled here, so back presses never
            // finish the activity; leaving goes through onExitGame instead.
            override fun handleOnBackPressed() {
                Log.d("SSJJ_Cloud_Gaming", "云游戏Activity禁用返回键")
            }
        })

        fullScreen(window)
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.simplecloudgame_activity_cloud_game)

        // 绘制云游戏页面的业务控件
        drawComposeUI()
        val dispatchStartGameData = intent.getStringExtra(DISPATCH_START_GAME_DATA)
        // A recreated activity keeps the restored fragment, which starts the game when its view
        // is created again; only a new fragment is added.
        val fragment = supportFragmentManager.findFragmentByTag("SSJJ_Cloud_Gaming") as? CloudGameFragment
            ?: CloudGameFragment.newInstance()
        // Set on both new and restored fragments, so a recreated activity also passes the current
        // intent's data to the restored fragment.
        fragment.dispatchStartGameData = dispatchStartGameData ?: ""

        if (!fragment.isAdded) supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment, "SSJJ_Cloud_Gaming")
            .show(fragment)
            .commit()

        cloudGameFragment = fragment

        // The queue-success event is logged each time onCreate runs, after the fragment is in
        // place.
        LogReporter.log(LogEvent.QUEUE_SUCCESS)
    }

    override fun onResume() {
        super.onResume()
        // The screen is kept on only while the activity is resumed; onPause clears the flag before
        // calling super.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    /**
     * 绑定云游戏图层的 UI 组件
     */
    private fun drawComposeUI() {
        // Everything in this block lives as long as this ComposeView's composition, so the
        // LaunchedEffect loops below stop when it is disposed.
        mBinding.sidebarComposeView.setContent {
            val activity = this@CloudGameActivity

            // An empty uiMode means the lobby. Any non-empty value from a uiChange event switches
            // to GameControl, and battleUiMode starts at "1" until a BattleUIChange event arrives.
            var uiMode by remember { mutableStateOf("") }
            var battleUiMode by remember { mutableStateOf("1") }

            // Non-null while the payment-method dialog should show; an order event sets it, and
            // dismissing or choosing a method clears it.
            var pendingPayment by remember { mutableStateOf<PendingPaymentState?>(null) }

            // Shared exit path: it clears game info in SingletonData, starts MainActivity and
            // finishes this activity. The sidebar, the used-up-time dialog and the view model's
            // exitToMain event all use it.
            val onExitGame = {
                SingletonData.resetGameInfo()
                // 返回主页（MainActivity）并结束当前 Activity
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }

            val coroutineScope = rememberCoroutineScope()
            // Activity resolved from the composition context; payBySDK receives it for the payment
            // call.
            val localActivity = LocalContext.current.findActivity()

            val controller = rememberLobbyZoomController()

            // 处理来自云游戏的管道事件
            // 1. uiChange         切换界面模式
            // 2. login            向游戏下发登录 token
            // 3. order            弹出支付方式选择
            // 4. BattleUIChange   切换战斗界面模式
            LaunchedEffect(Unit) {
                // Collected once for the composition's lifetime, and keys other than the four
                // handled ones are ignored. optString and optInt return an empty string or 0 for a
                // missing field, so a uiChange event without a mode returns to the lobby.
                ChannelManager.remoteChannelWithKeyEvents.collect { event ->
                    val data = event.payload
                    when (event.key) {
                        "uiChange" -> {
                            uiMode = data.optString("mode")
                        }

                        "login" -> {
                            // Answers the game's login request with the client token, wrapped as a
                            // "token" field under the key logindata.
                            ChannelManager.sendDataToGameWithKey(
                                "logindata", JSONObject(
                                    mapOf(
                                        "token" to SingletonData.userInfo.clientToken
                                    )
                                )
                            )
                        }

                        "order" -> {
                            val productId = data.optInt("product_id")
                            val name = data.optString("name")
                            // The received price is multiplied by 100 before it goes into the
                            // pending payment, so a price of 6 becomes 600.
                            val price = data.optInt("price") * 100
                            pendingPayment =
                                PendingPaymentState(name, productId, price, 1)
                        }

                        "BattleUIChange" -> {
                            battleUiMode = data.optString("mode")
                        }
                    }
                }
            }

            // Falls back to the cached account info when the callback passes null.
            // durationCheck(10) results of -1 and -2 set the alert; any other result, or no
            // account info at all, leaves the alert unchanged.
            val onAccountInfo: (AccountInfoData?) -> Unit = { accountInfoData ->
                val validAccountInfo = accountInfoData ?: SingletonData.accountInfo.value
                val durationCheck = validAccountInfo?.durationCheck(10)
                when (durationCheck) {
                    -1, -2 -> durationPollAlert = durationCheck
                }
            }
            val onAccountError: (String) -> Unit = { error ->
                Log.e("SSJJ_Cloud_Gaming", "游戏时长轮询失败: $error")
            }

            // 轮询账户时长：剩余不少于一小时时每 30 分钟一次，否则每分钟一次
            LaunchedEffect(Unit) {
                // One refresh runs immediately, then the loop waits and refreshes. The interval
                // comes from the cached allSeconds: 3599 gives 60 s and 3600 gives 1800 s. Missing
                // account info counts as 0, so polling then happens every minute.
                SingletonData.refreshAccountInfo(onAccountInfo, onAccountError)
                while (true) {
                    val allSeconds = SingletonData.accountInfo.value?.allSeconds ?: 0L
                    val delaySeconds = if (allSeconds < 3600) 60 else 1800
                    delay(delaySeconds * 1000L)
                    SingletonData.refreshAccountInfo(onAccountInfo, onAccountError)
                }
            }

            val streamVm: WLCGStreamViewModel = viewModel()
            LaunchedEffect(Unit) {
                // Each emission of exitToMain runs the shared exit path.
                streamVm.exitToMain.collect {
                    onExitGame()
                }
            }

            // Re-runs on each uiMode change. A non-empty mode ends the controller's zoom mode,
            // while a return to the lobby leaves zoom state untouched.
            LaunchedEffect(uiMode) {
                if (uiMode.isNotEmpty()) {
                    controller.exitZoomMode()
                }
            }

            CloudGamingTheme {
                Box(modifier = Modifier.fillMaxSize()) {
                    // 性能指标栏，放在顶部
                    if (networkEnabled) {
                        PerformanceMetricsBar(
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .statusBarsPadding()
                                .padding(top = designPxToDp(47))
                        )
                    }

                    // 根据云游戏传来的 uiMode 来绘制自己的布局
                    if (uiMode.isEmpty()) {
                        // 大厅
                        LobbyControl(controller)
                    } else {
                        // 游戏
                        GameControl(uiMode, battleUiMode)
                    }
                    // The arguments are positional: close (hideSidebar, which also re-enables the
                    // float ball), exit, open the duration dialog, the current network flag, and
                    // the network toggle.
                    CloudGameSidebar(sidebarVisible, {
                        activity.hideSidebar()
                    }, {
                        onExitGame()
                    }, {
                        activity.durationEnabled = true
                    }, networkEnabled, {
                        activity.networkEnabled = it
                    })

                    if (activity.durationEnabled) {
                        DurationDialog {
                            activity.durationEnabled = false
                        }
                    }

                    // -2 shows the low-time reminder: either button clears the alert, and 购买时长
                    // also opens the duration dialog. -1 offers only the exit button, so the alert
                    // stays set until the game is left.
                    when (activity.durationPollAlert) {
                        -2 -> {
                            CommonTipDialog(
                                title = "时长提醒",
                                content = "游戏时长不足10分钟",
                                confirmLabel = "知道了",
                                onConfirm = {
                                    activity.durationPollAlert = null
                                },
                                dismissLabel = "购买时长",
                                onDismiss = {
                                    activity.durationPollAlert = null
                                    activity.durationEnabled = true
                                }
                            )
                        }

                        -1 -> {
                            CommonTipDialog(
                                title = "时长不足",
                                content = "游戏时长已用尽",
                                confirmLabel = "退出游戏",
                                onConfirm = { onExitGame.invoke() }
                            )
                        }
                    }

                    // Copied into a local val because a delegated state property can't be
                    // smart-cast to non-null inside the callbacks.
                    val state = pendingPayment
                    if (state != null) {
                        PaymentMethodSelectionDialog(
                            state = state,
                            onDismiss = {
                                pendingPayment = null
                            },
                            onChooseMethod = { method ->
                                pendingPayment = null
                                coroutineScope.launch {
                                    LoadingManager.show()
                                    val (success, message, data) = APIRepository.gamePayCreateOrder(
                                        state.productId,
                                        method.payType
                                    )
                                    LoadingManager.dismiss()

                                    // On success the returned order data goes to payBySDK with the
                                    // chosen method; otherwise the repository's message is shown
                                    // as an error toast.
                                    if (success) {
                                        payBySDK(
                                            method,
                                            localActivity,
                                            data,
                                            true
                                        )
                                    } else {
                                        ToastManager.showError(message)
                                    }

                                }
                            }
                        )
                    }

                    // Toast、加载与远程输入栏浮层
                    ToastOverlay()
                    // Drawn last in the Box so the toast, loading and input-bar overlays are
                    // layered above the controls, metrics bar and sidebar.
                    LoadingOverlay()
                    RemoteInputBarOverlay(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth())

                }
            }
        }
    }

    /**
     * showSidebar and hideSidebar keep the sidebar and the fragment's float ball exclusive:
     * showing the sidebar disables the ball, and hiding it re-enables the ball.
     */
    fun showSidebar() {
        sidebarVisible = true
        cloudGameFragment?.enableFloatBall(false)
    }

    fun hideSidebar() {
        sidebarVisible = false
        cloudGameFragment?.enableFloatBall(true)
    }

    /**
     * 将结果转发给云游戏 Fragment
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the fragment after the default handling, and nothing is
        // forwarded while the fragment reference is still null.
        cloudGameFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
