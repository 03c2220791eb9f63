/*
 * Builds the app's single navigation graph and picks where it starts from a saved agreement flag
 * and the login state in SingletonData. A first launch lands on the user agreement. An agreed but
 * logged-out user goes through version check, BeforeLogin and the phone or account login dialogs.
 * Every successful login then passes through GetCloudInfo, which routes to Home, real-name
 * verification or the anti-addiction reminder. Home opens the duration, about and queue dialogs on
 * top of itself, and those dialogs pop back to it. Several routes share the logout and
 * toGetCloudInfo lambdas, so changing one of them changes every route that uses it.
 */
package com.zalvelor.cloudgaming

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.edit
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.extension.composableNoTransitions
import com.zalvelor.cloudgaming.extension.navigateAndClearStack
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.network.model.AccountInfoData
import com.zalvelor.cloudgaming.ui.AboutDialog
import com.zalvelor.cloudgaming.ui.AccountLoginDialog
import com.zalvelor.cloudgaming.ui.AntiAddictionReminderDialog
import com.zalvelor.cloudgaming.ui.BeforeLoginScreen
import com.zalvelor.cloudgaming.ui.DownloadAppDialog
import com.zalvelor.cloudgaming.ui.DurationDialog
import com.zalvelor.cloudgaming.ui.GetCloudInfoScreen
import com.zalvelor.cloudgaming.ui.HomeScreen
import com.zalvelor.cloudgaming.ui.PhoneLoginDialog
import com.zalvelor.cloudgaming.ui.QueueDialog
import com.zalvelor.cloudgaming.ui.RealNameVerificationDialog
import com.zalvelor.cloudgaming.ui.ToastManager
import com.zalvelor.cloudgaming.ui.UserAgreementDialog
import com.zalvelor.cloudgaming.ui.VersionCheckScreen
import com.zalvelor.cloudgaming.ui.utils.rememberDebouncedClick

/**
 * Saved agreement flag. It is written only by the agreement route's onAgree and read by
 * getStartDestination.
 */
private const val KEY_HAS_AGREED = "has_agreed"
private const val PREFS_NAME = "cloud_gaming_prefs"

/**
 * Without the flag this returns "UserAgreement" whatever the login state. With it, the result is
 * "Home" when SingletonData.userIsLoggedIn is true, and otherwise "VersionCheck". For example, an
 * agreed user who is not logged in starts at VersionCheck.
 */
fun getStartDestination(prefs: SharedPreferences): String {
    return if (prefs.getBoolean(KEY_HAS_AGREED, false)) {
        if (SingletonData.userIsLoggedIn) "Home" else "VersionCheck"
    } else {
        "UserAgreement"
    }
}

// 总导航
@Composable
fun CloudGamingApp(
    navController: NavHostController = rememberNavController(),
) {
    val context = LocalContext.current
    // The same private prefs file is fetched on each composition, so the flag check reflects the
    // latest saved value.
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    val startDestination = getStartDestination(prefs)
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize(),
    ) {
        //用户协议
        composableNoTransitions("UserAgreement") {
            // onAgree writes the flag through edit, which applies by default and updates the
            // in-memory value at once. The getStartDestination call right after it therefore
            // returns Home or VersionCheck rather than the agreement again.
            UserAgreementDialog(
                onDismiss = {
                    if (context is Activity) {
                        // Declining closes the activity. If the context is not an Activity,
                        // nothing happens and the agreement stays on screen.
                        context.finish()
                    }
                },
                onAgree = {
                    prefs.edit { putBoolean(KEY_HAS_AGREED, true) }
                    navController.navigateAndClearStack(getStartDestination(prefs))
                })
        }

        // Shared by Home's logout, GetCloudInfo's HTTP failure and the dismiss actions of the
        // real-name and anti-addiction dialogs. It clears the singleton user data before
        // navigating to BeforeLogin.
        val logout = {
            SingletonData.resetUserInfo()
            navController.navigateAndClearStack("BeforeLogin")
        }
        //主页
        composableNoTransitions("Home") {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                containerColor = Color.Transparent
            ) {
                HomeScreen(
                    onGetDuration = rememberDebouncedClick {
                        // Duration, About and Queue are pushed on top of Home rather than
                        // replacing it, so their dismiss handlers can pop back to it.
                        navController.navigate("Duration")
                    },
                    onOpenAbout = rememberDebouncedClick {
                        navController.navigate("About")
                    },
                    onStartGame = rememberDebouncedClick {
                        // 做点击校验
                        val cmdLine = SingletonData.cmdLine
                        // Starting a game checks three things in order: launch parameters, then
                        // account info, then remaining duration. The first check that fails shows
                        // an error toast and returns early.
                        if (cmdLine == null) {
                            ToastManager.showError("系统异常，客户端启动参数为空")
                            return@rememberDebouncedClick
                        }
                        val accountInfo =
                            SingletonData.accountInfo.value as AccountInfoData?
                        if (accountInfo == null) {
                            ToastManager.showError("系统异常，无账号时长信息")
                            return@rememberDebouncedClick
                        }
                        // durationCheck(5) maps to three outcomes: -1 and -2 show different
                        // shortage toasts, the second naming five minutes, and 0 opens Queue. Any
                        // other return value matches no branch, so nothing happens.
                        when (accountInfo.durationCheck(5)) {
                            -1 -> {
                                ToastManager.showError("游戏时长不足")
                            }

                            -2 -> {
                                ToastManager.showError("游戏时长不足5分钟")
                            }

                            0 -> {
                                navController.navigate("Queue")
                            }
                        }
                    },
                    onLogOut = rememberDebouncedClick {
                        logout()
                    },
                    modifier = Modifier
                        .padding(it)
                )
            }
        }

        //游戏时长
        composableNoTransitions("Duration") {
            DurationDialog {
                // With inclusive set to false, everything above Home is removed and Home stays on
                // top.
                navController.popBackStack("Home", false)
            }
        }

        //关于
        composableNoTransitions("About") {
            AboutDialog {
                navController.popBackStack("Home", false)
            }
        }

        //排队
        composableNoTransitions("Queue") {
            QueueDialog {
                navController.popBackStack("Home", false)
            }
        }

        // Used after phone login, real-name success and BeforeLogin's login success, so cloud info
        // is always fetched before Home is reached.
        val toGetCloudInfo = {
            navController.navigateAndClearStack("GetCloudInfo")
        }
        //登录页面
        composableNoTransitions("PhoneLogin") {
            PhoneLoginDialog(
                onLoginSuccess = toGetCloudInfo,
                goToAccountLogin = {
                    navController.navigateAndClearStack("AccountLogin")
                })
        }
        // The account and phone login dialogs switch to each other through navigateAndClearStack.
        composableNoTransitions("AccountLogin") {
            AccountLoginDialog(
                toGetCloudInfo = toGetCloudInfo,
                onNavigateToPhoneLogin = {
                    navController.navigateAndClearStack("PhoneLogin")
                })
        }

        //获取云玩信息
        composableNoTransitions("GetCloudInfo") {
            // There are four outcomes: a passed check goes to Home, a failed check to real-name
            // verification, a cannot-play result to the anti-addiction reminder, and an HTTP
            // failure logs out.
            GetCloudInfoScreen(
                onCheckSuc = {
                    navController.navigateAndClearStack("Home")
                },
                onCheckFail = {
                    navController.navigateAndClearStack("RealNameVerification")
                },
                onCannotPlay = {
                    navController.navigateAndClearStack("AntiAddictionReminder")
                },
                onHttpFail = logout
            )
        }

        //实名
        composableNoTransitions("RealNameVerification") {
            RealNameVerificationDialog(
                onDismiss = logout,
                onSuccess = toGetCloudInfo
            )
        }

        //防沉迷
        composableNoTransitions("AntiAddictionReminder") {
            AntiAddictionReminderDialog(
                onDismiss = logout,
            )
        }

        val toBeforeLogin = {
            navController.navigateAndClearStack("BeforeLogin")
        }
        //版本检查
        composableNoTransitions("VersionCheck") {
            // A failed check first navigates to the download dialog, then logs APP_UPDATE_CHECK.
            VersionCheckScreen(
                onCheckSuc = toBeforeLogin,
                onCheckFail = {
                    navController.navigateAndClearStack("DownloadAppDialog")
                    LogReporter.log(LogEvent.APP_UPDATE_CHECK)
                }
            )
        }

        //下载新版本
        composableNoTransitions("DownloadAppDialog") {
            // A null URL or notice is passed as an empty string. Dismissing continues to
            // BeforeLogin, the same route a passed check takes.
            DownloadAppDialog(
                onDismiss = toBeforeLogin,
                SingletonData.versionInfo.appUrl ?: "",
                SingletonData.versionInfo.updateNotice ?: ""
            )
        }

        //提示信息
        composableNoTransitions("BeforeLogin") {
            // A login completed here goes straight to GetCloudInfo. Otherwise the user is sent to
            // the phone login dialog.
            BeforeLoginScreen(
                onLoginSuccess = toGetCloudInfo,
                goToLogin = {
                    navController.navigateAndClearStack("PhoneLogin")
                }
            )
        }

    }
}
