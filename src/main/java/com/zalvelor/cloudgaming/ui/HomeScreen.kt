/*
 * Builds the landscape home screen from shared account, cloud-info and config-button flows in
 * SingletonData, plus an ad list it holds as local state. When not in a preview, it starts several
 * one-shot fetches and a cloud-info poll that runs once per second. When the ad list arrives, its
 * images are preloaded and the list is handed to ADSection, which runs an endless pager by mapping
 * huge page numbers back onto the list with modulo. A fixed-size column on the right stacks the
 * top icon buttons, the carousel, the user ID row, the duration section and a start button enabled
 * from cloud info, while navigation and logout go back to the caller's callbacks.
 */
package com.zalvelor.cloudgaming.ui

import android.content.ClipData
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.logger.LogEvent
import com.zalvelor.cloudgaming.logger.LogReporter
import com.zalvelor.cloudgaming.network.model.PositionData
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.theme.bodyWhite
import com.zalvelor.cloudgaming.ui.theme.buttonGray
import com.zalvelor.cloudgaming.ui.theme.buttonRed
import com.zalvelor.cloudgaming.ui.theme.labelWhite
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.zalvelor.cloudgaming.utils.openUrl
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** 首页顶部图标的设计尺寸 */
private val topIconSize = designPxToDp(74)

/**
 * 首页主页面，由多个子区域组合拼接。
 */
@Composable
fun HomeScreen(
    onGetDuration: () -> Unit,
    onOpenAbout: () -> Unit,
    onStartGame: () -> Unit,
    onLogOut: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is read here during composition because the image-preload effect runs in a
    // coroutine, where composition locals can't be read.
    val context = LocalContext.current
    // Each emission of these three flows recomposes HomeScreen, which refreshes the top buttons,
    // the duration section and the start button.
    val accountInfo by SingletonData.accountInfo.collectAsState()
    val cloudInfo by SingletonData.cloudInfo.collectAsState()
    val configButtons by SingletonData.configButtons.collectAsState()
    // 在预览中关闭网络请求等副作用
    val inspectionMode = LocalInspectionMode.current

    // 广告引导分组数据，预览中保持初始值 null 以避免请求
    var ads by remember { mutableStateOf<List<PositionData>?>(null) }

    // In a preview no effect is launched, so ads stays null and the carousel box renders empty.
    if (!inspectionMode) {
        // 打开首页时拉取一次用户时长信息；时长检查不通过则记录时长不足日志
        LaunchedEffect(Unit) {
            // The success callback can receive null data, and the log is written only when
            // durationCheck(0) gives a nonzero result. The failure callback shows the message in
            // an error toast.
            SingletonData.refreshAccountInfo(
                { data ->
                    if (data != null && data.durationCheck(0) != 0) {
                        LogReporter.log(LogEvent.TIME_NOT_ENOUGH)
                    }
                },
                { msg -> ToastManager.showError("获取时长信息失败：$msg") },
            )
        }

        // 每秒刷新一次云端信息
        LaunchedEffect(Unit) {
            // The loop has no exit of its own. It ends only when the effect's coroutine is
            // cancelled as HomeScreen leaves composition, and delay is the point where that
            // cancellation lands.
            while (true) {
                SingletonData.refreshCloudInfo()
                delay(1_000)
            }
        }

        // 拉取广告轮播图
        LaunchedEffect(Unit) {
            // The middle value of the result is ignored. On failure ads keeps its previous value,
            // which stays null on first load, so no carousel is shown.
            val (ok, _, list) = APIRepository.getPosition("66")
            if (ok) ads = list
        }

        // 预加载所有广告图片
        LaunchedEffect(ads) {
            // This effect is keyed on ads, so it runs once with null (and returns at once) and
            // again after each new list. Example: images [" a ", "a", null, ""] trim and filter
            // down to just ["a"].
            val urls = ads.orEmpty()
                .mapNotNull { it.image?.trim() }
                .filter { it.isNotBlank() }
                .distinct()
            if (urls.isEmpty()) return@LaunchedEffect
            // enqueue starts each request without waiting for it. The results go into the loader's
            // memory and disk caches for the image composables to reuse.
            val loader = SingletonImageLoader.get(context)
            urls.forEach { image ->
                loader.enqueue(
                    ImageRequest.Builder(context)
                        .data(image)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED)
                        .build()
                )
            }
        }

        // 拉取云游戏启动命令行参数
        LaunchedEffect(Unit) {
            // cmdLine is written only on success, and it can still become null when data or its
            // cmd is null.
            val (ok, _, data) = APIRepository.getCmdInfo("1_4259")
            if (ok) SingletonData.cmdLine = data?.cmd
        }

        // 拉取首页配置按钮列表
        LaunchedEffect(Unit) {
            val (ok, _, list) = APIRepository.getPosition("89")
            // The fetched list replaces the config buttons through SingletonData, and the top row
            // recomposes from the configButtons flow above.
            if (ok) SingletonData.updateConfigButtons(list)
        }
    }

    // The column inside takes its size from designPxToDp values rather than the screen, and it is
    // pinned to the right edge with a leftward offset.
    Box(modifier = modifier.fillMaxSize()) {
        // 主栏：靠右放置，尺寸按设计稿不随屏幕拉伸
        Column(
            modifier = Modifier
                .height(designPxToDp(966))
                .width(designPxToDp(620))
                .offset(x = designPxToDp(-153))
                .align(Alignment.CenterEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 顶部动态图标区域（右对齐）
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(designPxToDp(30), Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 动态配置按钮
                configButtons.orEmpty().forEach { button ->
                    val url = button.redirectUrl?.trim().orEmpty()
                    // The trimmed URL is computed once per button. A click with a blank URL does
                    // nothing.
                    TopRemoteIconButton(
                        imageUrl = button.image,
                        onClick = { if (url.isNotBlank()) openUrl(url) },
                    )
                }
                // 关于我们入口
                TopIconButton(
                    res = R.drawable.home_icon_menu,
                    onClick = onOpenAbout,
                )
            }

            // The spacer heights come from the design via designPxToDp, like the column size.
            Spacer(Modifier.height(designPxToDp(12)))

            // 广告轮播引导区域
            ADSection(ads = ads)

            Spacer(Modifier.height(designPxToDp(135)))

            // 用户ID + 退出登录
            UserIdSection(
                userId = SingletonData.userInfo.wdId,
                onLogOut = onLogOut,
            )

            Spacer(Modifier.height(designPxToDp(16)))

            // 用户时长信息
            DurationSection(accountInfo = accountInfo, onGetDuration = onGetDuration)

            Spacer(Modifier.height(designPxToDp(9)))

            // 进入游戏按钮；服务不可用时置灰（测试账号除外）
            val canEnterGame = cloudInfo?.isTestAccount == true || cloudInfo?.serverStatus == true
            // The start callback runs before the click is logged.
            Button(
                onClick = {
                    onStartGame()
                    LogReporter.log(LogEvent.CLICK_START_GAME)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = canEnterGame,
                shape = MaterialTheme.shapes.extraSmall,
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonRed,
                    disabledContainerColor = buttonGray,
                ),
            ) {
                Text(
                    text = if (canEnterGame) "进入游戏" else "维护中",
                    color = labelWhite,
                    style = MaterialTheme.typography.labelLarge,
                )
            }

            // The column has a fixed height, so this spacer absorbs the leftover space and keeps
            // the items above packed at the top.
            Spacer(Modifier.weight(1f))
        }
    }
}

/** 首页顶部的本地图标按钮 */
@Composable
private fun TopIconButton(res: Int, onClick: () -> Unit) {
    // Color.Unspecified leaves the drawable's own colours untinted.
    IconButton(onClick = onClick, modifier = Modifier.size(topIconSize)) {
        Icon(
            painter = painterResource(res),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}

/** 首页顶部的远程图标按钮 */
@Composable
private fun TopRemoteIconButton(imageUrl: String?, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(topIconSize)) {
        val context = LocalContext.current
        // The request is rebuilt on every recomposition, using the same three cache policies as
        // the preload in HomeScreen.
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .build()
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
    }
}

/** 首页广告轮播区域 */
@Composable
private fun ADSection(ads: List<PositionData>?) {
    val list = ads.orEmpty()
    val realCount = list.size
    // 无限轮播：页数设为极大值，真实下标通过取模映射
    val pageCount = if (realCount > 0) Int.MAX_VALUE else 0
    val startPage = remember(realCount) {
        if (realCount > 0) {
            val mid = Int.MAX_VALUE / 2
            // Rounding the middle down to a multiple of realCount makes the start page map to the
            // first ad. Example: with 4 ads, mid 1073741823 % 4 = 3, so startPage = 1073741820,
            // and 1073741820 % 4 = 0.
            mid - (mid % realCount)
        } else {
            0
        }
    }
    // The pager state keeps its first initial page, so a new state is made with each ad count.
    val pagerState = key(realCount) { rememberPagerState(initialPage = startPage, pageCount = { pageCount }) }

    // 自动轮播：每 5 秒滚动一页
    LaunchedEffect(realCount) {
        // Keyed on realCount, this effect restarts when the ad count changes. It does nothing for
        // zero or one ad.
        if (realCount <= 1) return@LaunchedEffect
        while (isActive) {
            delay(5_000)
            // A tick is skipped while the user is dragging, so autoplay doesn't fight a manual
            // swipe.
            if (!pagerState.isScrollInProgress) {
                // animateScrollToPage can throw CancellationException when another scroll
                // interrupts the animation. That case is swallowed so the loop continues, but it
                // is rethrown when the effect's own coroutine is no longer active.
                try {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                } catch (e: CancellationException) {
                    if (!isActive) throw e
                }
            }
        }
    }

    Box(modifier = Modifier
        .fillMaxWidth()
        .height(designPxToDp(280))) {
        // Returning before the pager means nothing is drawn for an empty list. It also keeps the
        // page % realCount below from ever running with zero.
        if (list.isEmpty()) return@Box

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            // 只有一张图时禁用滑动
            userScrollEnabled = realCount > 1,
        ) { page ->
            val realIndex = page % realCount
            val ad = list[realIndex]
            val url = ad.redirectUrl?.trim().orEmpty()
            // The image is clickable only when its trimmed redirect URL is not blank.
            AsyncImage(
                model = ad.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(enabled = url.isNotBlank()) { openUrl(url) },
                contentScale = ContentScale.FillBounds,
            )
        }

        // 分页指示器（仅多张时显示）
        if (realCount > 1) {
            // The highlighted dot follows currentPage, so it changes as the pager settles on each
            // page.
            val indicatorPage = pagerState.currentPage % realCount
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(16), bottom = designPxToDp(16)),
                horizontalArrangement = Arrangement.spacedBy(designPxToDp(8)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (i in 0 until realCount) {
                    val color = if (i == indicatorPage) Color.White else Color.Gray
                    Box(
                        modifier = Modifier
                            .size(designPxToDp(10))
                            .background(color, CircleShape)
                    )
                }
            }
        }
    }
}

/** 首页用户ID与退出登录区域 */
@Composable
private fun UserIdSection(userId: Long, onLogOut: () -> Unit) {
    // setClipEntry is a suspend function, so the copy click launches it in this composition-bound
    // scope.
    val clipboard = LocalClipboard.current
    val scope = rememberCoroutineScope()
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(designPxToDp(77))) {
        Image(
            painter = painterResource(id = R.drawable.home_background_id),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillBounds,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = designPxToDp(21)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "无端ID: $userId",
                style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp),
                color = bodyWhite,
            )

            // 复制用户ID到剪贴板
            IconButton(
                onClick = {
                    scope.launch {
                        // The clip holds the numeric ID as plain text under the label "无端ID".
                        clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("无端ID", userId.toString())))
                    }
                },
                content = { Icon(Icons.Default.ContentCopy, contentDescription = "复制无端ID") }
            )

            Spacer(Modifier.weight(1f))

            IconButton(
                onClick = onLogOut,
                modifier = Modifier.size(32.dp),
                content = { Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = "退出登录") }
            )
        }
    }
}

/** 首页预览（OPPO A58 横屏） */
@OppoA58LandscapePreview
@Composable
fun HomeScreenPreview() {
    // The preview sets LocalInspectionMode, so HomeScreen skips all its network effects here and
    // only renders its static layout.
    PreviewWithoutStatusBar {
        HomeScreen(
            onGetDuration = {},
            onOpenAbout = {},
            onStartGame = {},
            onLogOut = {},
        )
    }
}
