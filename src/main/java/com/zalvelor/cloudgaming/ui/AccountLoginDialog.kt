/*
 * Account-and-password login dialog. The fields show LoginDialogViewModel's uiState, and every
 * edit goes back through the view model's setters, so the view model owns the text. A captcha row
 * appears once the state carries a captcha image, and tapping the picture asks the view model for
 * a new one. The login button checks the local agreement toggle first and only then calls
 * loginWithAccount, handing it toGetCloudInfo.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.extension.noRippleClickable
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.BackgroundGray
import com.zalvelor.cloudgaming.ui.theme.BodyGray
import com.zalvelor.cloudgaming.ui.theme.BodyLink
import com.zalvelor.cloudgaming.ui.theme.ButtonRed
import com.zalvelor.cloudgaming.ui.theme.LabelWhite
import com.zalvelor.cloudgaming.ui.theme.TitleGray
import com.zalvelor.cloudgaming.ui.utils.ImageToggle
import com.zalvelor.cloudgaming.ui.utils.TransparentInput
import com.zalvelor.cloudgaming.ui.viewModel.LoginDialogViewModel
import com.zalvelor.cloudgaming.utils.decodeBase64ToImageBitmap
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.zalvelor.cloudgaming.utils.openUrl

/**
 * 账号登录弹窗；登录过多时服务器要求图片验证码，此时显示验证码行。
 */
@Composable
fun AccountLoginDialog(
    viewModel: LoginDialogViewModel = viewModel(),
    toGetCloudInfo: () -> Unit = {},
    onNavigateToPhoneLogin: () -> Unit = {},
) {
    // collectAsState recomposes the dialog whenever the view model emits a new LoginDialogState.
    val state by viewModel.uiState.collectAsState()
    // 协议勾选只保存在本弹窗
    var isChecked by remember { mutableStateOf(false) }
    // This is read during composition, since the click lambda below cannot call stringResource.
    val forgetPasswordUrl = stringResource(R.string.forgetPasswordURL)
    // CommonDialog is given 730 and 784, and the content column keeps 60 units of padding on each
    // side.
    CommonDialog(730, 784, content = {
        Column(
            modifier = Modifier.padding(start = designPxToDp(60), end = designPxToDp(60)),
            verticalArrangement = Arrangement.spacedBy(designPxToDp(30)),
        ) {
            // 标题行：账号登录（红色装饰）和手机登录/注册（灰色，可点击）
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = designPxToDp(60))
                    .height(designPxToDp(49)),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The underline is a 25 by 2 dp red bar at the bottom centre of the title, pushed
                // 2 dp lower so it sits just under the text.
                Box {
                    Text(text = "账号登录", style = MaterialTheme.typography.titleSmall)
                    Box(
                        modifier = Modifier
                            .offset(y = 2.dp)
                            .background(ButtonRed)
                            .align(Alignment.BottomCenter)
                            .width(25.dp)
                            .height(2.dp)
                    )
                }
                // Tapping the gray title only calls onNavigateToPhoneLogin; the switch itself is
                // left to the caller.
                Box(modifier = Modifier.noRippleClickable(onNavigateToPhoneLogin)) {
                    Text(text = "手机登录/注册", color = TitleGray, style = MaterialTheme.typography.titleSmall)
                }
            }
            InputRow {
                // The field shows state.account and sends each edit to setAccount, so typed text
                // appears once the view model updates its state.
                TransparentInput(
                    modifier = Modifier.fillMaxSize(),
                    value = state.account,
                    onValueChange = { viewModel.setAccount(it) },
                    placeholder = "请输入账号",
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )
            }
            InputRow {
                // The password keyboard type and PasswordVisualTransformation mask the input on
                // screen only; the real text still lives in state.password.
                TransparentInput(
                    modifier = Modifier.fillMaxSize(),
                    value = state.password,
                    onValueChange = { viewModel.setPassword(it) },
                    placeholder = "请输入密码",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    visualTransformation = PasswordVisualTransformation()
                )
            }
            // 服务器要求验证码后才显示
            state.captchaImage?.let { base64 ->
                Row(modifier = Modifier.fillMaxWidth().height(designPxToDp(70))) {
                    // Passing a width replaces InputRow's default fillMaxWidth, so this input
                    // takes 407 units and leaves the rest of the row to the captcha picture.
                    InputRow(Modifier.width(designPxToDp(407))) {
                        // A null imageCode is shown as an empty field.
                        TransparentInput(
                            modifier = Modifier.fillMaxSize(),
                            value = state.imageCode ?: "",
                            onValueChange = { viewModel.setImageCode(it) },
                            placeholder = "请输入图片验证码",
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii)
                        )
                    }
                    Spacer(modifier = Modifier.width(designPxToDp(7)))
                    // Keyed on the Base64 string, so decoding runs again only when a new captcha
                    // arrives, not on every recomposition.
                    val imageBitmap = remember(base64) { decodeBase64ToImageBitmap(base64) }
                    // If decoding yields null, no picture is drawn and the row holds only the
                    // input.
                    imageBitmap?.let {
                        // fillMaxSize takes the width left in the 70-unit row, and tapping the
                        // picture calls refreshCaptcha.
                        Image(
                            bitmap = it,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().clickable { viewModel.refreshCaptcha() },
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }
            // Forgot password hands the URL read above to openUrl and does not touch the view
            // model.
            Text(
                text = "忘记密码",
                modifier = Modifier.noRippleClickable { openUrl(forgetPasswordUrl) },
                color = BodyLink,
                style = MaterialTheme.typography.bodyMedium
            )
            Row {
                // The toggle switches between toggle_checked and toggle_unchecked and is nudged 2
                // dp down to line up with the agreement text.
                ImageToggle(
                    checked = isChecked,
                    onCheckedChange = { isChecked = it },
                    checkedRes = R.drawable.toggle_checked,
                    uncheckedRes = R.drawable.toggle_unchecked,
                    modifier = Modifier.offset(y = 2.dp)
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(text = getAnnotatedString(), color = BodyGray, style = MaterialTheme.typography.bodyMedium)
            }
            // The login button is 600 by 80 units, red with the theme's extraSmall shape, and uses
            // clickable rather than noRippleClickable.
            Box(
                modifier = Modifier
                    .height(designPxToDp(80))
                    .width(designPxToDp(600))
                    .background(ButtonRed, MaterialTheme.shapes.extraSmall)
                    .clickable {
                        // With the agreement unticked, the tap only shows an error toast and
                        // returns, so no login request is sent.
                        if (!isChecked) {
                            ToastManager.showError("请先同意用户协议")
                            return@clickable
                        }
                        // toGetCloudInfo goes to the view model as onLoginSuccess, and the view
                        // model decides when it is called.
                        viewModel.loginWithAccount(onLoginSuccess = toGetCloudInfo)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "登录", color = LabelWhite, style = MaterialTheme.typography.labelMedium)
            }
        }
    })
}

/** 灰色输入行，左侧留 21px */
@Composable
private fun InputRow(modifier: Modifier = Modifier.fillMaxWidth(), content: @Composable () -> Unit) {
    // The height is fixed at 70 units whatever modifier the caller passes, and CenterStart centres
    // the content vertically after the start padding.
    Box(
        modifier = modifier
            .height(designPxToDp(70))
            .background(BackgroundGray)
            .padding(start = designPxToDp(21)),
        contentAlignment = Alignment.CenterStart
    ) {
        content()
    }
}
