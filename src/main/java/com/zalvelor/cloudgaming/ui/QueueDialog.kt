/*
 * Shows a modal queue dialog that asks the view model to start a game once, shows its tips text,
 * and lets the user cancel the queue. When the view model's state gains a game message, the dialog
 * opens CloudGameActivity with that message and finishes the context if it is an Activity.
 * getWaitingAnnotatedString turns a queue position into the styled tips text. The two previews
 * render the dialog with and without preset tips. In inspection mode the start, logging and
 * navigation effects are all skipped.
 */
package com.zalvelor.cloudgaming.ui

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.zalvelor.cloudgaming.CloudGameActivity
import com.zalvelor.cloudgaming.DISPATCH_START_GAME_DATA
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zalvelor.cloudgaming.data.StartGameStep
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.ui.common.CommonDialog
import com.zalvelor.cloudgaming.ui.theme.ButtonGray
import com.zalvelor.cloudgaming.ui.theme.LabelWhite
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.ui.viewModel.QueueDialogViewModel
import com.zalvelor.cloudgaming.utils.designPxToDp

/**
 * Queue dialog for waiting in queue.
 */
@Composable
fun QueueDialog(
    viewModel: QueueDialogViewModel = viewModel(),
    onDismiss: () -> Unit
) {
    // Each new state value recomposes the dialog, and the tips, the current step and the game
    // message are all read from this one state.
    val uiState by viewModel.uiState.collectAsState()

    val inspectionMode = LocalInspectionMode.current
    val context = LocalContext.current
    if (!inspectionMode) {
        // Keyed on Unit, this runs once when the dialog enters composition, so recompositions do
        // not start the game or log the event again.
        LaunchedEffect(Unit) {
            viewModel.startGame(context)
            LogReporter.log(LogEvent.START_QUEUE)
        }
        // 排队成功：由当前显示的页面启动游戏并关闭自己
        uiState.gameMsg?.let { gameMsg ->
            LaunchedEffect(gameMsg) {
                // Keyed on gameMsg, this runs once for each distinct message, so recompositions
                // with the same message do not launch the activity twice.
                val intent = Intent(context, CloudGameActivity::class.java)
                intent.putExtra(DISPATCH_START_GAME_DATA, gameMsg)
                context.startActivity(intent)
                (context as? Activity)?.finish()
            }
        }
    }

    CommonDialog(width = 728, height = 584, title = "正在排队", content = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 65.designPxToDp())
                .padding(
                    top = 98.designPxToDp(),
                    bottom = 40.designPxToDp()
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weight 1f gives the tips box all the height left after the spacer and the button,
            // which keeps the button at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                Text(
                    text = uiState.tips,
                    style = MaterialTheme.typography.titleMedium.copy(fontSize = 18.sp),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            Spacer(modifier = Modifier.height(100.designPxToDp()))

            // 取消排队按钮
            Box(
                modifier = Modifier
                    .height(80.designPxToDp())
                    .width(600.designPxToDp())
                    .background(ButtonGray, MaterialTheme.shapes.extraSmall)
                    .clickable(
                        enabled = uiState.startGameStep == StartGameStep.ERROR || uiState.startGameStep == StartGameStep.Queueing
                    ) {
                        // Clicks are enabled only in the ERROR or Queueing steps and are ignored
                        // at other steps. cancelQueue runs before onDismiss, so the view model is
                        // told to cancel before the caller removes the dialog.
                        viewModel.cancelQueue()
                        onDismiss()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "取消排队",
                    color = LabelWhite,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    })
}

/**
 * Builds three lines: the number of people ahead in bold red, a small label, and a time estimate
 * in red.
 */
fun getWaitingAnnotatedString(seatNo: Long): AnnotatedString = buildAnnotatedString {
    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
        append("前方预计还有")
    }

    withStyle(style = SpanStyle(color = Color(0xFFE9003A), fontWeight = FontWeight.Bold)) {
        append(" ${seatNo} ")
    }

    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
        append("人等待")
    }

    append("\n")

    withStyle(style = SpanStyle(fontSize = 10.sp)) {
        append("预计等待时长")
    }

    append("\n")

    // The estimate counts five minutes per person ahead. For example, seatNo 6 gives 30 and shows
    // "30分钟", seatNo 7 gives 35 and shows ">30分钟", and seatNo 0 shows "0分钟".
    val waitTime = (seatNo * 5)
    val waitTimeMinutes = if (waitTime > 30) {
        ">30分钟"
    } else {
        "${waitTime}分钟"
    }

    withStyle(style = SpanStyle(color = Color(0xFFE9003A), fontSize = 12.sp, fontWeight = FontWeight.Bold)) {
        append(waitTimeMinutes)
    }
}

@OppoA58LandscapePreview
@Composable
private fun QueueDialogPreview() {
    val model: QueueDialogViewModel = viewModel()
    // viewModel() in the same owner returns the same instance that QueueDialog's default argument
    // gets, so the dialog shows these tips: 13 people, and 13 × 5 = 65 gives ">30分钟".
    model.setTips(getWaitingAnnotatedString(13L))
    PreviewWithoutStatusBar {
        QueueDialog {

        }
    }
}

@OppoA58LandscapePreview
@Composable
private fun QueueDialogPreview_Default() {
    PreviewWithoutStatusBar {
        // With no tips set here, the dialog shows whatever initial tips the view model's state
        // holds, and dismissing does nothing.
        QueueDialog {

        }
    }
}
