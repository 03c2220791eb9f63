/*
 * Draws a translucent rounded bar that shows live stream statistics from the stream view model as
 * a row of "label: value" texts. The bar collects the model's statistics state, so each new
 * statistics value redraws all four metrics together.
 */
package com.zalvelor.cloudgaming.ui.gaming

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalvelor.cloudgaming.ui.theme.CloudGamingTheme
import com.zalvelor.cloudgaming.ui.theme.labelWhite
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.viewModel.WLCGStreamViewModel
import com.zalvelor.cloudgaming.utils.designPxToDp
import java.util.Locale

// --- 性能数据条 ---
@Composable
fun PerformanceMetricsBar(
    modifier: Modifier = Modifier,
    model: WLCGStreamViewModel = viewModel()
) {
    // Every new value emitted by the statistics state recomposes the row below.
    val streamStatistics by model.streamStatisticsDataState.collectAsState()
    // Height is fixed at 80 design px and vertical padding takes 14 from each side, leaving about
    // 52 design px for the text.
    Row(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .background(Color(0xFF2C2C2C).copy(alpha = 0.8f)) // 半透明深色背景
            .height(designPxToDp(80))
            .padding(horizontal = designPxToDp(85), vertical = designPxToDp(14)),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 数据指标
        MetricItem(label = "延迟", value = "${streamStatistics.latency}ms")
        // The loss rate is shown unscaled, with only a percent sign appended.
        MetricItem(label = "丢包率", value = "${streamStatistics.packetLossRate}%")
        // Two decimals with a period separator, for example 3.456 becomes "3.46M/s".
        MetricItem(label = "带宽", value = String.format(Locale.CHINA, "%.2f", streamStatistics.bandWidth) + "M/s")
        MetricItem(label = "FPS", value = "${streamStatistics.fps}")
    }
}

// 数据指标项的 Composable
@Composable
private fun MetricItem(label: String, value: String) {
    // Label and value join into one text, such as "FPS: 60".
    Text(
        text = "$label: $value",
        color = labelWhite,
        style = MaterialTheme.typography.bodyMedium
    )
}

// --- 预览 ---
@OppoA58LandscapePreview
@Composable
fun PerformanceMetricsBarPreview() {
    CloudGamingTheme {
        // The default view model argument supplies the preview's data.
        PerformanceMetricsBar()
    }
}
