/*
 * Shows a modal dialog that collects a real name and an 18-character ID number, checks both
 * locally, then submits them through APIRepository and reports the result. Four remembered state
 * values drive the UI: the two inputs, an optional error line and a submitting flag. The confirm
 * handler clears the old error and validates in a fixed order. Only when every check passes does
 * it start a coroutine that calls the repository, waits 3000 ms on success and then calls
 * onSuccess. While that coroutine runs, the submitting flag makes both buttons ignore taps.
 */
package com.zalvelor.cloudgaming.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.theme.backgroundGray
import com.zalvelor.cloudgaming.ui.theme.bodyRed
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.utils.designPxToDp

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onDismiss runs only when the cancel action is taken while nothing is being submitted. onSuccess
 * defaults to a no-op and runs only after the server accepts the data and the 3000 ms wait ends.
 */
@Composable
fun RealNameVerificationDialog(
    onDismiss: () -> Unit,
    onSuccess: () -> Unit = {}
) {
    // The remembered values survive recomposition but start over whenever the dialog leaves and
    // re-enters composition, so reopening it shows empty fields.
    var name by remember { mutableStateOf("") }
    var idCard by remember { mutableStateOf("") }
    // A null value hides the red error row. The value comes either from a local validation failure
    // or from the message the repository returns on failure.
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // This is true from the start of the submit coroutine until the request fails or the
    // post-success wait ends. It also switches the confirm label.
    var isSubmitting by remember { mutableStateOf(false) }
    // This scope is bound to the dialog's composition. Removing the dialog cancels a running
    // submit, including the pending delay and the onSuccess call.
    val scope = rememberCoroutineScope()

    // The Unit key makes this run once each time the dialog enters composition, not on every
    // recomposition. The error toast therefore appears every time the dialog is shown.
    LaunchedEffect(Unit) {
        ToastManager.showError("实名认证失败或未实名认证")
    }

    val buttonTitle = if (isSubmitting) "认证中..." else "提交认证"

    CommonDialog(
        width = 1092,
        height = 726,
        content = {
            Column(
                modifier = Modifier.padding(start = designPxToDp(41), end = designPxToDp(41)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(designPxToDp(25)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically) {
                    // An unspecified tint draws the drawable in its own colors instead of tinting
                    // it, and the null description leaves the icon out of accessibility
                    // announcements.
                    Icon(
                        painter = painterResource(id = R.drawable.common_warning),
                        contentDescription = null,
                        modifier = Modifier.size(designPxToDp(42)),
                        tint = Color.Unspecified
                    )
                    Text(
                        text = "请完成实名认证",
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
                Text(
                    text = "姓名",
                    style = MaterialTheme.typography.titleSmall
                )
                // The name is cut to its first 10 characters, so a 12-character paste keeps only
                // 10. Spaces are kept here and trimmed only at submit time.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it.take(10) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(designPxToDp(140)),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.titleSmall,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    shape = MaterialTheme.shapes.small,
                    colors = TextFieldDefaults.colors(
                        unfocusedContainerColor = backgroundGray,
                        focusedContainerColor = backgroundGray,
                        disabledContainerColor = backgroundGray,
                        errorContainerColor = backgroundGray,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent
                    ),
                    placeholder = {
                        Text(
                            text = "请输入您的姓名",
                            style = MaterialTheme.typography.titleSmall
                        )
                    },
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = "身份证",
                    style = MaterialTheme.typography.titleSmall
                )
                // The order matters: uppercase first so a typed lowercase x survives the filter,
                // then drop anything not a digit or X, then cut to 18, so pasting
                // "110101 19900307 123X" keeps all 18 characters.
                OutlinedTextField(
                    value = idCard,
                    onValueChange = {
                        idCard = it.uppercase(Locale.ROOT)
                            .filter { char -> char.isDigit() || char == 'X' }
                            .take(18)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(designPxToDp(140)),
                    singleLine = true,
                    textStyle = MaterialTheme.typography.titleSmall,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    shape = MaterialTheme.shapes.small,
                    colors = TextFieldDefaults.colors(
                        unfocusedContainerColor = backgroundGray,
                        focusedContainerColor = backgroundGray,
                        disabledContainerColor = backgroundGray,
                        errorContainerColor = backgroundGray,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent
                    ),
                    placeholder = {
                        Text(
                            text = "请输入您的身份证",
                            style = MaterialTheme.typography.titleSmall
                        )
                    },
                )

                // The error row and its spacer are added only while a message exists, so the
                // dialog content grows by one line when validation fails.
                if (errorMessage != null) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // A delegated var cannot be smart-cast after the null check, so the non-null
                    // assertion is needed.
                    Text(
                        text = errorMessage!!,
                        style = MaterialTheme.typography.titleSmall,
                        color = bodyRed,
                        modifier = Modifier.align(Alignment.Start)
                    )
                }
            }
        },
        confirmLabel = buttonTitle,
        confirmBtnWidth = 480,
        onConfirm = {
            if (isSubmitting) return@CommonDialog
            errorMessage = null

            val trimmedName = name.trim()
            val trimmedIdCard = idCard.trim()

            if (trimmedName.isEmpty()) {
                // The checks run in order and stop at the first failure, so a blank name with the
                // ID "123" reports only the name error.
                errorMessage = "请输入姓名"
                return@CommonDialog
            }
            if (trimmedIdCard.isEmpty()) {
                errorMessage = "请输入身份证号码"
                return@CommonDialog
            }
            if (trimmedIdCard.length != 18) {
                // Input is already capped at 18 characters, so in practice this catches only short
                // IDs, for example 17 digits.
                errorMessage = "请输入正确的18位身份证号码"
                return@CommonDialog
            }

            scope.launch {
                // The flag is set inside the coroutine, so the label changes before the repository
                // call suspends.
                isSubmitting = true
                // The pair's second value is shown as the error line only when the first is false.
                // On success it is ignored.
                val (ok, msg) = APIRepository.submitRealName(realName = trimmedName, idCard = trimmedIdCard)
                if (!ok) {
                    isSubmitting = false
                    errorMessage = msg
                    return@launch
                }

                // On success an in-progress toast is shown, and the 3000 ms delay keeps the dialog
                // locked in its submitting state before handing control to the caller.
                ToastManager.show("实名认证中...")
                delay(3000)

                // The flag is reset before onSuccess, so if the caller keeps the dialog open, both
                // buttons respond again.
                isSubmitting = false
                onSuccess()
            }
        },
        dismissLabel = "取消",
        dismissBtnWidth = 480,
        onDismiss = {
            if (isSubmitting) return@CommonDialog
            onDismiss()
        }
    )
}

/**
 * The preview passes only onDismiss, so onSuccess falls back to its empty default.
 */
@OppoA58LandscapePreview
@Composable
fun RealNameVerificationDialogPreview() {
    CloudGamingTheme {
        RealNameVerificationDialog(
            onDismiss = { /* Preview 无操作 */ }
        )
    }
}
