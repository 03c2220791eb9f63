package com.zalvelor.cloudgaming.data

import androidx.compose.ui.text.AnnotatedString

data class QueueDialogState(
    val tips: AnnotatedString = AnnotatedString(StartGameStep.Default.tips),
    val startGameStep: StartGameStep = StartGameStep.Default,
    /** The queue's start message, once the game may start. */
    val gameMsg: String? = null
)
