/*
 * Shows a phone-number login or register dialog with these parts: a title row that can switch to
 * account login, a +86 phone field, an image-captcha field with its decoded picture, an SMS-code
 * field with a send button tied to a countdown, an agreement checkbox with two links, and the
 * login button. The field values, the captcha image and the countdown are all read from the view
 * model's uiState flow. Each edit is written back through the view model's setters, so the screen
 * always shows what the view model holds. Only the agreement checkbox is kept locally, and it is
 * checked only when the login button is tapped.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.extension.noRippleClickable
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.getButtonRed
import com.zalvelor.cloudgaming.ui.theme.getBackgroundGray
import com.zalvelor.cloudgaming.ui.theme.getBackgroundWhite
import com.zalvelor.cloudgaming.ui.theme.getBodyGray
import com.zalvelor.cloudgaming.ui.theme.getBodyOrange
import com.zalvelor.cloudgaming.ui.theme.getButtonGray
import com.zalvelor.cloudgaming.ui.theme.getLabelWhite
import com.zalvelor.cloudgaming.ui.theme.getTitleGray
import com.zalvelor.cloudgaming.ui.theme.getLinkStyles
import com.zalvelor.cloudgaming.ui.utils.ImageToggle
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.ui.utils.TransparentInput
import com.zalvelor.cloudgaming.ui.viewModel.LoginDialogViewModel
import com.zalvelor.cloudgaming.utils.decodeBase64ToImageBitmap
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.zalvelor.cloudgaming.utils.getLinkInteractionListener

/**
 * 手机登录弹窗
 */
@Composable
fun PhoneLoginDialog(
    viewModel: LoginDialogViewModel = viewModel(),
    onLoginSuccess: () -> Unit = {},
    goToAccountLogin: () -> Unit = {},
) {
    // collectAsState turns the view model's flow into Compose state. Any change to the phone, the
    // codes, the captcha or the countdown recomposes this function, and every field reads its
    // value from the new state.
    val state by viewModel.uiState.collectAsState()
    // Agreement acceptance lives only in this composition, not in the view model. remember keeps
    // it across recompositions, but it starts again at false whenever this dialog enters
    // composition anew.
    var isChecked by remember { mutableStateOf(false) }
    // This is true when the composable is rendered by the preview or inspection tools. It is used
    // below to skip the captcha request in that case.
    val isPreview = LocalInspectionMode.current
    CommonDialog(730, 784, content = {
        // 预览模式下不执行初始化副作用
        if (!isPreview) {
            // Because the key is Unit, the effect runs once each time this content enters
            // composition and is not restarted on recomposition. Typing in the fields therefore
            // never fetches a new captcha, and the effect is cancelled if the content leaves
            // composition.
            LaunchedEffect(Unit) {
                refreshPhoneLoginCaptcha(viewModel)
            }
        }
        // 主容器 - 垂直布局，左右内边距 60px 转换为 dp
        Column(
            modifier = Modifier.padding(start = designPxToDp(60), end = designPxToDp(60)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ========== 标题行区域 ==========
            // 标题行：手机登录/注册（红色装饰）和账号登录（灰色，可点击）
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = designPxToDp(83))
                    .height(designPxToDp(49)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The red bar is 25dp by 2dp, aligned to the bottom centre of a box that wraps the
                // title, then moved 2dp lower. This puts it as a short underline centred just
                // under the text.
                Box(contentAlignment = Alignment.TopStart) {
                    Text(
                        text = "手机登录/注册",
                        style = MaterialTheme.typography.titleSmall
                    )
                    Box(
                        modifier = Modifier
                            .offset(y = 2.dp)
                            .background(getButtonRed())
                            .align(Alignment.BottomCenter)
                            .width(25.dp)
                            .height(2.dp)
                    )
                }
                // Tapping only calls goToAccountLogin. This dialog changes no state itself, so the
                // caller decides how to switch screens.
                Box(
                    modifier = Modifier.noRippleClickable(goToAccountLogin)
                ) {
                    Text(
                        text = "账号登录",
                        color = getTitleGray(),
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
            // ========== 提示文本 ==========
            Spacer(modifier = Modifier.height(designPxToDp(37)))
            // 提示文本：新手机验证并登录后自动注册
            Text(
                text = "新手机验证并登录后自动注册",
                color = getBodyOrange(),
                style = MaterialTheme.typography.bodyMedium
            )
            // ========== 手机号输入区域(水平排列, 内容靠左, 垂直居中) ==========
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 1.dp)
                    .height(designPxToDp(70))
                    .background(getBackgroundGray()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The +86 prefix is for display only and never reaches the view model. The stored
                // phone number holds only the digits typed after it, at most 11 of them.
                Box(
                    modifier = Modifier.width(designPxToDp(86)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "+86",
                        modifier = Modifier.align(Alignment.Center),
                        style = MaterialTheme.typography.titleSmall
                    )
                }
                // A 1dp white divider, 39 design px tall, separates the prefix from the input. The
                // 16 design px spacer after it keeps the input text off the divider.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(designPxToDp(39))
                        .background(getBackgroundWhite())
                )
                Spacer(modifier = Modifier.width(designPxToDp(16)))
                // Non-digits are dropped before the cut to 11, so pasting "138-1234-5678" stores
                // "13812345678".
                TransparentInput(
                    modifier = Modifier.fillMaxSize(),
                    value = state.phoneNumber,
                    onValueChange = { viewModel.setPhoneNumber(it.filter { c -> c.isDigit() }.take(11)) },
                    placeholder = "手机号",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    )
                )
            }
            // ========== 验证码区域 ==========
            Spacer(modifier = Modifier.height(designPxToDp(51)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(designPxToDp(70)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 验证码输入框
                Box(
                    modifier = Modifier
                        .width(designPxToDp(407))
                        .background(getBackgroundGray()),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Spacer(modifier = Modifier.width(designPxToDp(21)))
                        // The image-code field passes text through unchanged, with no digit filter
                        // or length cap, unlike the phone and SMS fields. A null imageCode in
                        // state is shown as an empty field.
                        TransparentInput(
                            modifier = Modifier.fillMaxSize(),
                            value = state.imageCode ?: "",
                            onValueChange = { viewModel.setImageCode(it) },
                            placeholder = "请输入图片验证码",
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Ascii,
                                imeAction = ImeAction.Next
                            )
                        )
                    }
                }
                // The captcha picture is drawn after this gap and takes whatever width is left
                // after the 407 design px input box.
                Spacer(modifier = Modifier.width(designPxToDp(7)))
                // 验证图片
                state.captchaImage?.let { base64 ->
                    val imageBitmap = remember(base64) { decodeBase64ToImageBitmap(base64) }
                    // The decode is remembered per base64 string, so recompositions from typing do
                    // not decode again, while a new captcha string decodes once. If the decode
                    // gives null, or captchaImage is null, the slot stays empty.
                    imageBitmap?.let {
                        // FillBounds stretches the bitmap to fill the remaining slot without
                        // keeping its aspect ratio.
                        Image(
                            bitmap = it,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }

            // ========== 手机验证码区域 ==========
            Spacer(modifier = Modifier.height(designPxToDp(51)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(designPxToDp(70)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 验证码输入框
                Box(
                    modifier = Modifier
                        .width(designPxToDp(407))
                        .background(getBackgroundGray()),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 验证码输入框
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Spacer(modifier = Modifier.width(designPxToDp(21)))
                        // Same order as the phone field: filtered to digits, then the first 6
                        // are kept. A paste of "12 34 56" stores "123456".
                        TransparentInput(
                            modifier = Modifier.fillMaxSize(),
                            value = state.code,
                            onValueChange = { viewModel.setCode(it.filter { c -> c.isDigit() }.take(6)) },
                            placeholder = "请输入手机验证码",
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            )
                        )
                    }
                }

                // The send button fills the rest of the row after this gap, the same way the
                // captcha picture does in the row above.
                Spacer(modifier = Modifier.width(designPxToDp(7)))
                // 获取验证码按钮
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            if (state.countdownSeconds == 0) getButtonGray() else getBackgroundWhite(),
                            MaterialTheme.shapes.extraSmall
                        )
                        .clickable(enabled = state.countdownSeconds == 0) {
                            // Clicks are enabled only while countdownSeconds is exactly 0, so taps
                            // during a countdown never reach sendSmsCode. Whether a send starts
                            // the countdown is decided in the view model.
                            viewModel.sendSmsCode()
                        }
                        .then(
                            if (state.countdownSeconds != 0) {
                                // The style switches on the same test as enabling. At 0 the button
                                // has a gray fill, a white label and no border. Otherwise it has a
                                // white fill with a gray border and a gray label. For example, at
                                // 45 it reads "45S后可发送" in gray inside a border and cannot be
                                // clicked.
                                Modifier.border(
                                    1.dp,
                                    getBodyGray(),
                                    MaterialTheme.shapes.extraSmall
                                )
                            } else Modifier
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The label tests countdownSeconds > 0, while the colours and the click test
                    // == 0. Only a positive count shows the seconds-remaining text.
                    Text(
                        text = if (state.countdownSeconds > 0) {
                            "${state.countdownSeconds}S后可发送"
                        } else {
                            "获取验证码"
                        },
                        color = if (state.countdownSeconds == 0) getLabelWhite() else getBodyGray(),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
            // ========== 底部协议区域（使用 Column 垂直排列，填充剩余空间） ==========
            Spacer(modifier = Modifier.height(designPxToDp(51)))
            // This is built here in the composable scope because getAnnotatedString reads string
            // resources and theme link styles, which work only during composition.
            val annotatedString = getAnnotatedString()
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 协议复选框区域（按钮顶部对齐）
                Row(
                    modifier = Modifier.height(designPxToDp(85)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The toggle only flips the local isChecked. Nothing is sent to the view model
                    // until the login button is tapped.
                    ImageToggle(
                        checked = isChecked,
                        onCheckedChange = { isChecked = it },
                        checkedRes = R.drawable.toggle_checked,
                        uncheckedRes = R.drawable.toggle_unchecked,
                        modifier = Modifier.offset(y = 2.dp)
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = annotatedString,
                        color = getBodyGray(),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Spacer(modifier = Modifier.height(1.dp))
                // ========== 登录/注册 按钮区域 ==========
                Box(
                    modifier = Modifier
                        .height(designPxToDp(80))
                        .width(designPxToDp(600))
                        .background(getButtonRed(), MaterialTheme.shapes.extraSmall)
                        .clickable {
                            // Login is blocked until the agreement is checked. If it is not
                            // checked, an error toast is shown and the click returns before any
                            // view model call.
                            if (!isChecked) {
                                ToastManager.showError("请先同意用户协议")
                                return@clickable
                            }
                            // The success callback is passed on rather than called here, so it
                            // runs only when and if loginWithPhone calls it. This dialog checks
                            // neither the phone nor the code length first; any such check is left
                            // to the view model.
                            viewModel.loginWithPhone(onLoginSuccess)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "登录/注册",
                        color = getLabelWhite(),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    })
}

/**
 * Builds the agreement sentence in which only the two bracketed titles are clickable URL links,
 * and the connecting text stays plain. It must run inside composition because it reads two string
 * resources, the theme link styles and the link listener, all through composable calls.
 */
@Composable
fun getAnnotatedString(): AnnotatedString {
    // Pieces are appended in order, so the result reads 我已阅读并同意《账号服务协议》和《个人信息保护规则》. Each withLink
    // adds a link annotation covering only the text appended inside its block.
    return buildAnnotatedString {
        // 普通文本：我已阅读并同意
        append("我已阅读并同意")
        // 可点击链接标注：用户协议
        withLink(
            LinkAnnotation.Url(
                url = stringResource(R.string.userAgreementURL),
                styles = getLinkStyles(),
                linkInteractionListener = getLinkInteractionListener()
            )
        ) {
            // Only these characters are linked to the user agreement URL. The preceding 我已阅读并同意
            // stays unlinked.
            append("《账号服务协议》")
        }

        // 普通文本：和
        append("和")

        // 可点击链接标注：隐私政策
        withLink(
            LinkAnnotation.Url(
                url = stringResource(R.string.privacyPolicyURL),
                styles = getLinkStyles(),
                linkInteractionListener = getLinkInteractionListener()
            )
        ) {
            // Only these characters are linked to the privacy policy URL. Each link gets its own
            // listener from getLinkInteractionListener.
            append("《个人信息保护规则》")
        }
    }
}

// region 预览

@OppoA58LandscapePreview
@Composable
fun PhoneLoginDialogPreview() {
    // The wrapper shows the dialog without the status bar on the preview device's landscape
    // layout.
    PreviewWithoutStatusBar {
        // The defaults supply a viewModel() instance and no-op callbacks. Inspection mode makes
        // the dialog skip its captcha request, so the preview shows an empty captcha slot unless
        // the state already holds an image.
        PhoneLoginDialog()
    }
}
// endregion
