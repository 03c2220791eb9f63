/*
 * Game-time dialog and its tab bodies. DurationDialog loads the mission list itself when it opens,
 * so the free-time tab's red dot can show before that tab is chosen. FreeTimeContent receives that
 * list along with a reload that refetches it in the dialog's scope. PurchaseDurationContent loads
 * products and keeps a count per product. Once a payment method is picked, it creates an order and
 * hands the result to payBySDK. AccountRecordContent fetches ten records for whichever page number
 * is selected, and rule text is fetched on demand and shown in RuleDescriptionDialog.
 */
package com.zalvelor.cloudgaming.ui

import android.text.Html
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import com.zalvelor.cloudgaming.BuildConfig
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.extension.findActivity
import com.zalvelor.cloudgaming.extension.noRippleClickable
import com.zalvelor.cloudgaming.network.model.AccountRecordListData
import com.zalvelor.cloudgaming.network.model.CloudProductData
import com.zalvelor.cloudgaming.network.model.MissionData
import com.zalvelor.cloudgaming.network.repository.APIRepository
import com.zalvelor.cloudgaming.ui.common.RuleDescriptionDialog
import com.zalvelor.cloudgaming.ui.theme.BodyGray
import com.zalvelor.cloudgaming.ui.theme.BodyLink
import com.zalvelor.cloudgaming.ui.theme.BodyRed
import com.zalvelor.cloudgaming.ui.theme.ButtonRed
import com.zalvelor.cloudgaming.ui.theme.LabelWhite
import com.zalvelor.cloudgaming.ui.theme.TitleGray
import com.zalvelor.cloudgaming.ui.utils.NonDismissibleDialog
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.zalvelor.cloudgaming.utils.payBySDK
import kotlinx.coroutines.launch

/** 时长记录每页条数 */
private const val RECORD_PAGE_SIZE = 10

/** 免费时长页签下标（红点位置） */
private const val FREE_TIME_TAB = 1

/**
 * 游戏时长弹窗：顶部显示剩余时长与规则说明，下方三个页签（购买时长 / 免费时长 / 时长记录）。
 */
@Composable
fun DurationDialog(onDismiss: () -> Unit) {
    // accountInfo is a StateFlow, so the header recomposes when it changes, including after a
    // mission reward calls refreshAccountInfo.
    val accountInfo by SingletonData.accountInfo.collectAsState()
    val scope = rememberCoroutineScope()
    // Red-dot visibility per tab index, kept for the life of the dialog.
    val redDots = remember { TabRedDotState() }
    // Index into tabs, set only by the tab row, so it stays between 0 and 2.
    var selectedTab by remember { mutableIntStateOf(0) }
    // Holds the rule article's title and plain text, and stays null until a fetch succeeds.
    var rule by remember { mutableStateOf<Pair<String, String>?>(null) }
    // 任务列表放在弹窗层，未打开页签时也能显示可领取红点
    var missions by remember { mutableStateOf<List<MissionData>>(emptyList()) }
    // Fetches the missions and shows the free-time dot when any mission has status 1. On failure
    // the old list is kept, and the dot is recomputed from it.
    val loadMissions: suspend () -> Unit = {
        val (ok, msg, list) = APIRepository.getMissionList()
        if (ok) missions = list.orEmpty() else ToastManager.showError(msg)
        redDots.setRedDotVisible(FREE_TIME_TAB, missions.any { it.status == 1 })
    }
    // Keyed on Unit, so the list loads once when the dialog enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) { loadMissions() }

    // The list is rebuilt on each recomposition, so the free-time lambda always receives the
    // current missions.
    val tabs = listOf(
        TabItem("购买时长", purchaseDurationContentLambda),
        TabItem("免费时长") { FreeTimeContent(missions) { scope.launch { loadMissions() } } },
        TabItem("时长记录") { AccountRecordContent() },
    )
    NonDismissibleDialog {
        // The dialog box is 1280 by 779 units, with the background stretched over all of it.
        Box(modifier = Modifier.size(designPxToDp(1280), designPxToDp(779))) {
            Image(
                painter = painterResource(R.drawable.duration_dialog_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Column(modifier = Modifier.fillMaxSize().padding(designPxToDp(30))) {
                // 剩余时长 + 规则说明 + 关闭
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The header card is 900 by 180 units, with a clock icon beside three lines of
                    // remaining time.
                    Box(
                        modifier = Modifier.width(designPxToDp(900)).height(designPxToDp(180)),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Image(
                            painter = painterResource(R.drawable.duration_dialog_background_time),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                        Row(
                            modifier = Modifier.padding(start = designPxToDp(30)),
                            horizontalArrangement = Arrangement.spacedBy(designPxToDp(30)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.duration_dialog_background_clock),
                                contentDescription = null,
                                modifier = Modifier.size(designPxToDp(90))
                            )
                            Column {
                                // With no account info yet, days show as -- and both minute counts
                                // show as 0.
                                Text("酣战卡时长: ${accountInfo?.cardDays ?: "--"}天", color = LabelWhite, style = MaterialTheme.typography.titleSmall)
                                Text("付费时长: ${accountInfo?.paidMinutes ?: 0}分钟", color = LabelWhite, style = MaterialTheme.typography.titleSmall)
                                Text("免费时长: ${accountInfo?.freeMinutes ?: 0}分钟", color = LabelWhite, style = MaterialTheme.typography.titleSmall)
                            }
                        }
                    }
                    // The weight pushes the rule link and the close button to the right edge.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = "规则说明",
                        modifier = Modifier.noRippleClickable {
                            // Each tap fetches the rule article by
                            // BuildConfig.DURATION_RULE_NEWS_ID again; nothing is cached between
                            // taps.
                            scope.launch {
                                val (ok, msg, news) = APIRepository.getNewsDetail(BuildConfig.DURATION_RULE_NEWS_ID)
                                if (ok && news != null) {
                                    // The content is HTML, so fromHtml in legacy mode parses it
                                    // and toString keeps only the text. A null title or null
                                    // content becomes empty.
                                    rule = (news.title ?: "") to Html.fromHtml(news.content ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
                                } else {
                                    // A failed call and a missing data object both end in an error
                                    // toast with msg.
                                    ToastManager.showError(msg)
                                }
                            }
                        },
                        color = BodyLink,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // The button's content comes from dialogCloseIconLambda, and the tap calls
                    // onDismiss.
                    IconButton(onClick = onDismiss, modifier = Modifier.size(designPxToDp(60)), content = dialogCloseIconLambda)
                }
                // 页签
                Row(
                    modifier = Modifier.padding(vertical = designPxToDp(16)),
                    horizontalArrangement = Arrangement.spacedBy(designPxToDp(60))
                ) {
                    // Each label tap sets selectedTab. The selected label gets a white button
                    // image behind red text, and the others get gray text.
                    tabs.forEachIndexed { index, tab ->
                        Box(modifier = Modifier.noRippleClickable { selectedTab = index }) {
                            // matchParentSize gives the image the size the text already set for
                            // the Box, instead of growing the Box.
                            if (index == selectedTab) Image(painterResource(R.drawable.duration_dialog_free_time_btn_white), null, Modifier.matchParentSize(), contentScale = ContentScale.FillBounds)
                            Text(
                                text = tab.title,
                                color = if (index == selectedTab) ButtonRed else BodyGray,
                                style = MaterialTheme.typography.titleMedium
                            )
                            // The dot is drawn at the label's top-end corner and is 14 units
                            // across.
                            if (redDots.isRedDotVisibleAt(index)) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .size(designPxToDp(14))
                                        .background(BodyRed, CircleShape)
                                )
                            }
                        }
                    }
                }
                // weight(1f) gives the tab body all the height left under the header and the tab
                // row.
                Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    // Only the selected tab's content is composed, so a tab starts fresh and loads
                    // again each time it is selected.
                    tabs[selectedTab].content()
                }
            }
        }
    }
    // While rule holds a value the rule dialog is shown, and its dismiss sets rule back to null to
    // hide it.
    rule?.let { (title, text) ->
        RuleDescriptionDialog(onDismiss = { rule = null }, ruleTitle = title, content = text)
    }
}

/**
 * 购买时长：商品卡片，数量加减，购买后选择支付方式并下单。
 */
@Composable
fun PurchaseDurationContent() {
    // findActivity resolves, from the composition's context, the Activity that payBySDK is given.
    val activity = LocalContext.current.findActivity()
    val scope = rememberCoroutineScope()
    var products by remember { mutableStateOf<List<CloudProductData>>(emptyList()) }
    // Purchase count per product id; an id missing from the map means 1.
    val nums = remember { mutableStateMapOf<Int, Int>() }
    // The product waiting for a payment method; while non-null, the method dialog is shown.
    var pendingPayment by remember { mutableStateOf<PendingPaymentState?>(null) }
    // Products load once on entry. On failure the list stays empty and an error toast shows.
    LaunchedEffect(Unit) {
        val (ok, msg, list) = APIRepository.getProductList()
        if (ok) products = list.orEmpty() else ToastManager.showError(msg)
    }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(designPxToDp(24))) {
        items(products) { product ->
            val id = product.id ?: 0
            // A product with no id uses key 0, so all such products share one count.
            val num = nums[id] ?: 1
            // coerceAtLeast(1) keeps every count at 1 or more, so tapping minus at 1 gives 0,
            // which is stored as 1.
            ProductCard(product, num, onNumChange = { nums[id] = it.coerceAtLeast(1) }) {
                // This snapshot fixes the title, id, price and current count, with a null title
                // and price becoming empty and 0.
                pendingPayment = PendingPaymentState(product.title ?: "", id, product.price ?: 0, num)
            }
        }
    }
    pendingPayment?.let { state ->
        PaymentMethodSelectionDialog(
            state = state,
            onDismiss = { pendingPayment = null },
            onChooseMethod = { method ->
                pendingPayment = null
                scope.launch {
                    // pendingPayment was cleared before this coroutine starts, so the method
                    // dialog is gone. The loading indicator covers only the createOrder call.
                    LoadingManager.show()
                    // createOrder gets the unit price and the count separately, with the pay type
                    // taken from the chosen method.
                    val (ok, msg, data) = APIRepository.createOrder(state.productId, state.price, method.payType, state.num)
                    LoadingManager.dismiss()
                    // On success, the order data and the activity go to payBySDK with the chosen
                    // method. On failure, only an error toast appears.
                    if (ok) payBySDK(method, activity, data, false) else ToastManager.showError(msg)
                }
            }
        )
    }
}

/**
 * One product card of 300 by 360 units, holding an icon, title, description, amount text, a count
 * stepper and a buy button labelled with priceYuan for the current count.
 */
@Composable
private fun ProductCard(product: CloudProductData, num: Int, onNumChange: (Int) -> Unit, onBuy: () -> Unit) {
    Box(modifier = Modifier.size(designPxToDp(300), designPxToDp(360))) {
        Image(
            painter = painterResource(R.drawable.duration_dialog_background_product),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(designPxToDp(16)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Falls back to tagIcon when icon is null.
            AsyncImage(
                model = product.icon ?: product.tagIcon,
                contentDescription = null,
                modifier = Modifier.size(designPxToDp(70))
            )
            Text(product.title ?: "", color = LabelWhite, style = MaterialTheme.typography.titleSmall)
            Text(product.describe ?: "", color = BodyGray, style = MaterialTheme.typography.bodyMedium)
            Text(product.getAmountDesc(), color = BodyGray, style = MaterialTheme.typography.bodyMedium)
            // 数量加减，最少 1 份
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The card only reports num minus or plus one, and the parent clamps and stores
                // the value.
                Image(
                    painter = painterResource(R.drawable.duration_dialog_btn_sub),
                    contentDescription = "减少",
                    modifier = Modifier.size(designPxToDp(42)).noRippleClickable { onNumChange(num - 1) }
                )
                Box(modifier = Modifier.size(designPxToDp(72), designPxToDp(30)), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(R.drawable.duration_dialog_background_product_num),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    Text("$num", color = LabelWhite, style = MaterialTheme.typography.bodyMedium)
                }
                Image(
                    painter = painterResource(R.drawable.duration_dialog_btn_add),
                    contentDescription = "增加",
                    modifier = Modifier.size(designPxToDp(42)).noRippleClickable { onNumChange(num + 1) }
                )
            }
            // onBuy is the parent's snapshot callback; the card itself starts no payment.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(designPxToDp(56))
                    .background(ButtonRed, MaterialTheme.shapes.extraSmall)
                    .clickable(onClick = onBuy),
                contentAlignment = Alignment.Center
            ) {
                Text("¥${product.priceYuan(num)} 购买", color = LabelWhite, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/**
 * 免费时长：任务列表，已完成的任务可领取一次。
 */
@Composable
private fun FreeTimeContent(missions: List<MissionData>, reload: () -> Unit) {
    // This scope carries the reward claims and is tied to the free-time tab's composition.
    val scope = rememberCoroutineScope()
    LazyColumn(verticalArrangement = Arrangement.spacedBy(designPxToDp(16))) {
        items(missions) { mission ->
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(mission.title ?: "", color = LabelWhite, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.width(designPxToDp(20)))
                // reward is in seconds and is shown as whole minutes by integer division, so 90
                // becomes +1分钟 and a null reward +0分钟.
                Text("+${(mission.reward ?: 0) / 60}分钟", color = BodyRed, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.weight(1f))
                // Status 1 shows the red receive button and 2 the green issued button. Any other
                // value, null included, shows the gray incomplete button.
                val (background, label) = when (mission.status) {
                    1 -> R.drawable.duration_dialog_free_time_btn_red to stringResource(R.string.receive)
                    2 -> R.drawable.duration_dialog_free_time_btn_green to stringResource(R.string.issued)
                    else -> R.drawable.duration_dialog_free_time_btn_gray to stringResource(R.string.incomplete)
                }
                // Only status 1 enables the tap, so received and incomplete missions ignore
                // clicks.
                Box(
                    modifier = Modifier
                        .size(designPxToDp(200), designPxToDp(70))
                        .clickable(enabled = mission.status == 1) {
                            scope.launch {
                                // Claims the reward by mission id; the returned data is ignored.
                                val (ok, msg, _) = APIRepository.receiveMissionReward(mission.id)
                                if (ok) {
                                    ToastManager.show("领取成功")
                                    // reload refetches the missions in the dialog's scope, which
                                    // updates this list and the red dot, and the account info is
                                    // then refreshed for the header.
                                    reload()
                                    SingletonData.refreshAccountInfo()
                                } else {
                                    ToastManager.showError(msg)
                                }
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Image(painterResource(background), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                    Text(label, color = LabelWhite, style = MaterialTheme.typography.labelMedium)
                }
            }
        }
    }
}

/**
 * 时长记录：分页显示每一笔时长变动。
 */
@Composable
private fun AccountRecordContent() {
    // Current page number, starting at 1.
    var page by remember { mutableIntStateOf(1) }
    var records by remember { mutableStateOf<AccountRecordListData?>(null) }
    // Keyed on page, so each page change fetches that page of RECORD_PAGE_SIZE records. A failure
    // leaves the previous data on screen.
    LaunchedEffect(page) {
        val (ok, msg, data) = APIRepository.getAccountRecord(page, RECORD_PAGE_SIZE)
        if (ok) records = data else ToastManager.showError(msg)
    }
    Column {
        // Weighted so the list fills the space above the page buttons.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Each line joins desc and createdAt with a space, using empty text where either is
            // null.
            items(records?.items.orEmpty()) { item ->
                Text("${item.desc ?: ""} ${item.createdAt ?: ""}", color = LabelWhite, style = MaterialTheme.typography.titleSmall)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(designPxToDp(12))) {
            // One button per page from 1 to totalPage. Before data arrives there is a single page
            // 1, and a totalPage of 0 gives an empty range with no buttons.
            for (p in 1..(records?.totalPage ?: 1)) {
                Box(
                    modifier = Modifier.size(designPxToDp(60), designPxToDp(42)).noRippleClickable { page = p },
                    contentAlignment = Alignment.Center
                ) {
                    Image(painterResource(R.drawable.account_record_dialog_btn_page), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                    // The current page number is white and the others are gray.
                    Text("$p", color = if (p == page) LabelWhite else TitleGray, style = MaterialTheme.typography.labelMedium)
                }
            }
        }
    }
}
