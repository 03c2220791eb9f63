/*
 * Shows a bottom input bar only while RemoteInputBarController.visible is true, and seeds its text
 * from the controller's remoteExtraData. The text is held in local remembered state. A
 * LaunchedEffect overwrites it with the remote data each time the bar is shown or that data
 * changes. Send passes the text to WLCGConfig.sendMSGToGame and clears the field. Delete and
 * newline pass key codes to keyBoardClick, and close calls the controller's hide.
 */
package com.zalvelor.cloudgaming.ui

import android.view.KeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalvelor.cloudgaming.ui.gaming.keyBoardClick
import com.eldanex.gamesdk.WLCGConfig

/**
 * 远程输入栏：输入框(weight) / 发送 / 删除 / 换行 / 关闭。
 */
@Composable
fun RemoteInputBarOverlay(modifier: Modifier = Modifier) {
    val visible by RemoteInputBarController.visible
    val remoteExtra by RemoteInputBarController.remoteExtraData
    // This is remembered before the early return, so text typed before hiding survives until the
    // next show overwrites it.
    val text = remember { mutableStateOf("") }

    // 每次显示或远端数据变化时，用远端数据填充输入框
    LaunchedEffect(visible, remoteExtra) {
        // Hiding also restarts the effect, and this guard leaves the typed text alone in that
        // case.
        if (visible) {
            text.value = remoteExtra
        }
    }

    // This comes after the effect, so visibility is still watched while nothing is drawn.
    if (!visible) return

    // The padding modifiers keep the bar above both the navigation bar and the soft keyboard.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .imePadding(),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 3.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the field all the width left over after the four buttons.
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                placeholder = { Text("") },
                singleLine = true,
            )
            // The field is cleared after sending, so a second tap sends an empty string unless new
            // text is typed.
            TextButton(
                onClick = {
                    WLCGConfig.sendMSGToGame(text.value)
                    text.value = ""
                },
            ) {
                Text("发送")
            }
            // Delete and newline leave the local field unchanged and only send a key code through
            // keyBoardClick.
            TextButton(
                onClick = { keyBoardClick(KeyEvent.KEYCODE_DEL) },
            ) {
                Text("删除")
            }
            TextButton(
                onClick = { keyBoardClick(KeyEvent.KEYCODE_ENTER) },
            ) {
                Text("换行")
            }
            TextButton(
                onClick = { RemoteInputBarController.hide() },
            ) {
                Text("关闭")
            }
        }
    }
}
