/*
 * Lays out an on-screen game controller over a 16:9 area and turns touches into keyboard and mouse
 * events sent through WLCGConfig. GameControl sizes and centres that area, and a battleUiMode of
 * "1" switches on the full layout. AllTheKey places the buttons, a touch pad backed by a
 * WLContainerView, a command wheel and a joystick. The container view and the id of the finger
 * holding primary fire are state shared by the touch pad, several buttons, PrimaryFireButton and
 * releasePrimaryFire. Ordinary keys are sent as a press then a release, while primary fire is held
 * as a mouse button until its finger lifts, the gesture is cancelled or the layout is disabled.
 */
package com.zalvelor.cloudgaming.ui.gaming

import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.ui.utils.GameButton
import com.zalvelor.cloudgaming.ui.utils.OppoA58LandscapePreview
import com.zalvelor.cloudgaming.ui.utils.PreviewWithoutStatusBar
import com.zalvelor.cloudgaming.ui.utils.attachVirtualControlSdkCallbacks
import com.zalvelor.cloudgaming.ui.utils.computeVideo16x9Size
import com.zalvelor.cloudgaming.ui.utils.dispatchTouchThroughWlTouchPad
import com.zalvelor.cloudgaming.utils.designPxToDp
import com.eldanex.gamesdk.WLCGConfig
import com.obrevo.solid.entity.constant.WLCGConstant
import com.miberex.virtual_control.view.WLContainerView

/**
 * Maps the two mode strings to a layout. uiMode picks which mode-specific buttons appear, and only
 * a battleUiMode of exactly "1" enables the full control set; any other value leaves just the ESC
 * button and gives the touch pad no width.
 */
@Composable
fun GameControl(
    uiMode: String,
    battleUiMode: String,
) {
    // GameUiMode.from turns the raw string into the mode that every visibleIn check further down
    // is made against.
    val gameUiMode = GameUiMode.from(uiMode)
    val enable = battleUiMode == "1"
    // While enabled, a full-size layer is drawn first, beneath the controls, and consumes every
    // touch it receives, since its filter returns true for each event.
    if(enable){
        Box(Modifier
            .fillMaxSize()
            .pointerInteropFilter {
                true
            }
        )
    }
    BoxWithConstraints(Modifier
        .fillMaxSize()
    ) {
        // The controls are laid out inside the box returned by computeVideo16x9Size for the
        // available space, centred in it, so their design-pixel offsets are measured from the
        // video area's edges rather than the screen's.
        val (videoWidth, videoHeight) = computeVideo16x9Size(maxWidth,maxHeight)
        Box(Modifier
            .size(videoWidth, videoHeight)
            .align(Alignment.Center)
        ) {
            AllTheKey(gameUiMode,enable)
        }
    }
}

/**
 * Builds the control layout. containerView starts null and is filled by the AndroidView factory,
 * so each provider lambda reads it at event time instead of capturing it early. firingPointerId
 * holds the pointer id of the finger pressing primary fire, or null when fire is not held.
 */
@Composable
private fun AllTheKey(
    gameUiMode: GameUiMode,
    enable: Boolean
) {
    // In inspection mode the AndroidView is never created, so containerView stays null and the
    // touch pad and fire button skip their forwarding.
    val isPreview = LocalInspectionMode.current
    // remember keeps the view reference across recompositions; without it each recomposition would
    // reset it to null, while the AndroidView factory, which runs once, would not set it again.
    val containerView = remember {
        mutableStateOf<WLContainerView?>(null)
    }
    val firingPointerId = remember { mutableStateOf<Int?>(null) }

    // Runs on first composition and whenever enable changes. Turning the layout off releases a
    // held primary fire, because the fire button leaves composition and can no longer deliver its
    // own release. If nothing is held, releasePrimaryFire returns at once.
    LaunchedEffect(key1 = enable) {
        if(!enable){
            releasePrimaryFire(
                firingPointerIdState = firingPointerId,
                containerView = containerView.value,
            )
        }
    }

    Box(Modifier
        .fillMaxSize()
    ) {

        // touch pad
        Box(Modifier
            .fillMaxHeight()
            .fillMaxWidth(if (enable) {
                // When enabled, the touch pad covers the right 70% of the video area. With a
                // fraction of 0 it has no width, so once the layout is disabled it catches no
                // touches.
                0.7F
            } else {
                0F
            })
            .align(Alignment.CenterEnd)
            .pointerInteropFilter { motionEvent ->
                containerView.value?.let {
                    // Every event on the pad is consumed, even before the container view exists.
                    // Once the view exists the event is passed on unchanged, because the view
                    // fills the pad and so shares its coordinates.
                    dispatchTouchThroughWlTouchPad(it, motionEvent)
                }
                true
            }
        ) {
            if (!isPreview) {
                // The factory runs when the view is first created. It registers the SDK callbacks
                // and publishes the view into containerView, where the pad filter and the provider
                // lambdas can reach it.
                AndroidView(
                    factory = {
                        val view = WLContainerView(it)
                        view.attachVirtualControlSdkCallbacks()
                        containerView.value = view
                        view
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // 设置
        GameButton(
            label = "ESC",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = designPxToDp(8),
                    end = designPxToDp(258),
                ),
            keyCode = KeyEvent.KEYCODE_ESCAPE,
            wlContainerViewProvider = {
                containerView.value
            },
            res = R.drawable.game_control_btn_setting,
        )

        // Everything below appears only in battle mode; the ESC button above stays available
        // either way.
        if(enable){
            GameButton(
                label = "P",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = designPxToDp(8),
                        end = designPxToDp(358),
                    ),
                keyCode = KeyEvent.KEYCODE_P,
                res = R.drawable.game_control_btn_p,
            )

            // 功能键1~12
            FnKeyPad(
                modifier = Modifier
                    .padding(start = designPxToDp(402),top = designPxToDp(28))
            ) {
                // The value FnKeyPad reports is offset by 130 and then sent as a single press and
                // release.
                keyBoardClick(it + 130)
            }
            // The drop and inspect buttons stack under the function-key pad at the same start
            // offset of 402, 28 design px apart.
            Column(
                modifier = Modifier
                    .padding(start = designPxToDp(402),top = designPxToDp(118)),
                verticalArrangement = Arrangement.spacedBy(designPxToDp(28))
            ) {
                // 扔枪
                GameButton(
                    label = "扔枪",
                    keyCode = KeyEvent.KEYCODE_G,
                    res = R.drawable.game_control_btn_drop,
                )
                // 检视
                GameButton(
                    label = "检视",
                    keyCode = KeyEvent.KEYCODE_J,
                    res = R.drawable.game_control_btn_inspect,
                )
            }
            // 聊天
            GameButton(
                label = "聊天",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = designPxToDp(59),
                        bottom = designPxToDp(58),
                    ),
                keyCode = KeyEvent.KEYCODE_ENTER,
                res = R.drawable.game_control_btn_talk,
            )

            // TAB ~ M
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = designPxToDp(63),top = designPxToDp(363)),
                horizontalArrangement = Arrangement.spacedBy(designPxToDp(32)),
            ) {
                // 背包
                if(gameUiMode.visibleIn(GameUiMode.PVP,GameUiMode.PVE)){
                    // Tab and M appear only when visibleIn accepts PVP or PVE. The Row's spacing
                    // closes up around any button left out, so the buttons after them shift left.
                    GameButton(
                        label = "tab",
                        keyCode = KeyEvent.KEYCODE_TAB,
                        res = R.drawable.game_control_btn_bag,
                    )
                    // 地图
                    GameButton(
                        label = "M",
                        keyCode = KeyEvent.KEYCODE_M,
                        res = R.drawable.game_control_btn_map,
                    )
                }
                // ~
                GameButton(
                    label = "~",
                    keyCode = KeyEvent.KEYCODE_GRAVE,
                    res = R.drawable.game_control_btn_ping,
                )
                // 战绩
                if(gameUiMode.visibleIn(GameUiMode.PVP,GameUiMode.BIO_PURSUIT)){
                    GameButton(
                        label = "战绩",
                        keyCode = KeyEvent.KEYCODE_L,
                        res = R.drawable.game_control_btn_capslock,
                    )
                }
                // 竞选 U键
                if(gameUiMode.visibleIn(GameUiMode.BIO_PURSUIT)){
                    // Only BIO_PURSUIT shows the vote and U buttons, placed after ~ and the record
                    // button in the same row.
                    GameButton(
                        label = "竞选",
                        keyCode = KeyEvent.KEYCODE_Q,
                        res = R.drawable.game_control_btn_vote,
                    )
                    GameButton(
                        label = "U键",
                        keyCode = KeyEvent.KEYCODE_U,
                        res = R.drawable.game_control_btn_u,
                    )
                }
            }

            // 副开火键
            GameButton(
                label = "副开火键",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = designPxToDp(68),bottom = designPxToDp(400)),
                keyCode = -1,
                sizePx = 122,
                wlContainerViewProvider = {
                    containerView.value
                },
                scaleX = -1F,
                res = R.drawable.game_control_btn_fire,
            )
            // F键
            GameButton(
                label = "F",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = designPxToDp(329),bottom = designPxToDp(410)),
                keyCode = KeyEvent.KEYCODE_F,
                sizePx = 100,
                res = R.drawable.game_control_btn_interact,
            )

            // C4 is listed for PVP and T for BIO_PURSUIT and PVE, so no mode named here gets both,
            // and this row holds a single button for each of them.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = designPxToDp(447),bottom = designPxToDp(75)),
                horizontalArrangement = Arrangement.spacedBy(designPxToDp(50)),
            ) {

                // C4
                if(gameUiMode.visibleIn(GameUiMode.PVP)){
                    GameButton(
                        label = "C4",
                        keyCode = KeyEvent.KEYCODE_5,
                        sizePx = 100,
                        res = R.drawable.game_control_btn_c4,
                    )
                }
                if(gameUiMode.visibleIn(GameUiMode.BIO_PURSUIT,GameUiMode.PVE)){
                    GameButton(
                        label = "T",
                        keyCode = KeyEvent.KEYCODE_T,
                        sizePx = 100,
                        res = R.drawable.game_control_btn_t,
                    )
                }
            }


            // 开火键
            PrimaryFireButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(235),bottom = designPxToDp(195)),
                wlContainerViewProvider = {
                    containerView.value
                },
                firingPointerId = firingPointerId.value,
                onFiringPointerIdChange = { firingPointerId.value = it },
                onRelease = { view ->
                    releasePrimaryFire(
                        firingPointerIdState = firingPointerId,
                        containerView = view,
                    )
                },
            )
            // 右键
            GameButton(
                label = "右键",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(23),bottom = designPxToDp(481)),
                keyCode = -2,
                wlContainerViewProvider = {
                    containerView.value
                },
                sizePx = 100,
                res = R.drawable.game_control_btn_aim,
            )

            // 跑
            GameButton(
                label = "跑",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(423),bottom = designPxToDp(73)),
                keyCode = KeyEvent.KEYCODE_SHIFT_LEFT,
                sizePx = 100,
                res = R.drawable.game_control_btn_run,
            )
            // R
            GameButton(
                label = "R",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(490),bottom = designPxToDp(226)),
                keyCode = KeyEvent.KEYCODE_R,
                sizePx = 100,
                res = R.drawable.game_control_btn_reload,
            )
            // 趴
            GameButton(
                label = "趴",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(250),bottom = designPxToDp(32)),
                keyCode = KeyEvent.KEYCODE_Z,
                sizePx = 100,
                res = R.drawable.game_control_btn_prone,
            )
            // 蹲
            GameButton(
                label = "蹲",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(84),bottom = designPxToDp(73)),
                keyCode = KeyEvent.KEYCODE_C,
                sizePx = 100,
                res = R.drawable.game_control_btn_crouch,
            )
            // 跳
            GameButton(
                label = "跳",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = designPxToDp(23),bottom = designPxToDp(201)),
                keyCode = KeyEvent.KEYCODE_SPACE,
                sizePx = 100,
                res = R.drawable.game_control_btn_jump,
            )

            // Walk and the two peek buttons appear for PVP and BIO_PURSUIT. The peek-right button
            // reuses the peek drawable mirrored with scaleX = -1, as the secondary fire button
            // does with the fire drawable.
            if(gameUiMode.visibleIn(GameUiMode.PVP,GameUiMode.BIO_PURSUIT)){
                // 静步
                GameButton(
                    label = "静步",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = designPxToDp(23),bottom = designPxToDp(341)),
                    keyCode = KeyEvent.KEYCODE_CTRL_LEFT,
                    sizePx = 100,
                    res = R.drawable.game_control_btn_walk,
                )

                // 左头
                GameButton(
                    label = "左探头",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = designPxToDp(331),bottom = designPxToDp(413)),
                    keyCode = KeyEvent.KEYCODE_Q,
                    sizePx = 84,
                    res = R.drawable.game_control_btn_peek,
                )
                // 右头
                GameButton(
                    label = "右探头",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = designPxToDp(230),bottom = designPxToDp(413)),
                    keyCode = KeyEvent.KEYCODE_E,
                    sizePx = 84,
                    res = R.drawable.game_control_btn_peek,
                    scaleX = -1F,
                )
            }

            // The PVE skill row is centred along the bottom edge. Each child is aligned to the
            // row's bottom, so the 100-design-px E button rises above its 70-design-px neighbours
            // instead of being centred on them.
            if(gameUiMode.visibleIn(GameUiMode.PVE)){
                val modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = designPxToDp(39))
                Row(modifier,
                    horizontalArrangement = Arrangement.spacedBy(designPxToDp(31))
                ){
                    // The empty spacer takes a 70-design-px slot like a button's. With 31 design
                    // px of spacing, the visible buttons start 101 design px into the row. Because
                    // the row is centred, they end up 50.5 design px right of where they would sit
                    // without the spacer.
                    Spacer(Modifier
                        .align(Alignment.Bottom)
                        .size(designPxToDp(70))
                    )
                    // 技能键 Q
                    GameButton(
                        modifier = Modifier.align(Alignment.Bottom),
                        label = "技能键Q",
                        keyCode = KeyEvent.KEYCODE_Q,
                        res = R.drawable.game_control_btn_empty,
                        sizePx = 70,
                    )
                    // 翻滚按钮
                    GameButton(
                        modifier = Modifier.align(Alignment.Bottom),
                        label = "翻滚",
                        keyCode = KeyEvent.KEYCODE_CTRL_LEFT,
                        res = R.drawable.game_control_btn_empty,
                        sizePx = 70,
                    )
                    // 技能键 E
                    GameButton(
                        modifier = Modifier.align(Alignment.Bottom),
                        label = "技能键E",
                        keyCode = KeyEvent.KEYCODE_E,
                        res = R.drawable.game_control_btn_empty,
                        sizePx = 100,
                    )
                    // 技能键 V1
                    GameButton(
                        modifier = Modifier.align(Alignment.Bottom),
                        label = "技能键V1",
                        keyCode = KeyEvent.KEYCODE_V,
                        res = R.drawable.game_control_btn_empty,
                        sizePx = 70,
                    )
                    // 技能键 V2
                    GameButton(
                        modifier = Modifier.align(Alignment.Bottom),
                        label = "技能键V2",
                        keyCode = KeyEvent.KEYCODE_V,
                        res = R.drawable.game_control_btn_empty,
                        sizePx = 70,
                    )
                    // 技能键 T
                    GameButton(
                        modifier = Modifier.align(Alignment.Bottom),
                        label = "技能键T",
                        keyCode = KeyEvent.KEYCODE_T,
                        res = R.drawable.game_control_btn_empty,
                        sizePx = 70,
                    )
                }
            }

            // 房内通用轮盘 指令快捷键
            SimpleCommandWheel(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = designPxToDp(23),
                        bottom = designPxToDp(373),
                    ),
                onPrimary1 = {
                    keyBoardClick(KeyEvent.KEYCODE_1)
                },
                onPrimary2 = {
                    keyBoardClick(KeyEvent.KEYCODE_2)
                },
                onSidearm = {
                    keyBoardClick(KeyEvent.KEYCODE_X)
                },
                onMelee = {
                    keyBoardClick(KeyEvent.KEYCODE_3)
                },
                onThrowable = {
                    keyBoardClick(KeyEvent.KEYCODE_4)
                },
            )

            // 虚拟摇杆
            Joystick(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = designPxToDp(180),bottom = designPxToDp(180))
            ) { x,y ->
                Log.i("SSJJ_Cloud_Gaming", "虚拟摇杆 [$x, $y]")
                // Each axis drives a pair of keys past a 0.5 threshold. Every callback sends all
                // four keys, down if past the threshold and up otherwise. For example, x = 0.7, y
                // = 0.2 sends D down and A, S and W up. Diagonals press two keys at once, and
                // a held stick re-sends the same downs on each callback.
                if (x > 0.5F) {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_D, 0)
                } else {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_D, 1)
                }
                // Each axis is judged with a strict comparison, so an x of exactly 0.5 or -0.5
                // leaves both A and D up.
                if (x < -0.5F) {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_A, 0)
                } else {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_A, 1)
                }
                if (y > 0.5F) {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_S, 0)
                } else {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_S, 1)
                }
                if (y < -0.5F) {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_W, 0)
                } else {
                    WLCGConfig.onKeyBoardEvent(KeyEvent.KEYCODE_W, 1)
                }
            }

        }

    }
}

/**
 * Ends a held primary fire. It returns at once when no finger is recorded, so the LaunchedEffect,
 * a lift and a cancel can all call it while at most one mouse-up is sent per press. The recorded
 * id is cleared before anything is sent. If containerView is null, the id is still cleared but no
 * mouse-up goes out.
 */
private fun releasePrimaryFire(
    firingPointerIdState: MutableState<Int?>,
    containerView: WLContainerView?,
) {
    firingPointerIdState.value ?: return
    firingPointerIdState.value = null
    containerView?.let {
        // Sent as the counterpart of the CUSTOM_KEY_DOWN call made on press, at the container's
        // current mouse offsets.
        WLCGConfig.onMouseEventKeyCode(
            WLCGConstant.MOUSE_L_BUTTON, WLCGConstant.CUSTOM_KEY_UP,
            containerView.getMouseOffsetX(), containerView.getMouseOffsetY(), 0f, 0f
        )
    }
}

/**
 * Holds the left mouse button while a finger stays on the button. It also forwards every event,
 * translated into the container's coordinates, through the same dispatch the touch pad uses. The
 * caller owns firingPointerId; this button reports new ids through onFiringPointerIdChange and
 * hands each release to onRelease, which here is releasePrimaryFire.
 */
@Composable
private fun PrimaryFireButton(
    modifier: Modifier= Modifier,
    sizePx: Int = 164,
    wlContainerViewProvider: (() -> WLContainerView?)? = null,
    @DrawableRes res: Int = R.drawable.game_control_btn_fire,
    firingPointerId: Int?,
    onFiringPointerIdChange: (Int?) -> Unit,
    onRelease: (WLContainerView?) -> Unit,
){
    Box(modifier
        .size(designPxToDp(sizePx))
        .paint(painterResource(res))
        .pointerInteropFilter { motionEvent ->
            val view = wlContainerViewProvider?.invoke()
            // Forwarding happens for every action, moves included, before the press and release
            // logic, and only when the container exists.
            if (view != null) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)

                // 将事件坐标转换到 containerView 的坐标系后转发
                val offsetX = motionEvent.rawX - motionEvent.x - location[0]
                // rawX - x is the button's left edge on screen, and subtracting the container's
                // screen left gives the button's offset inside the container. For example, with
                // the button at screen x 900, the container at screen x 300 and a touch 40 px into
                // the button, rawX is 940 and offsetX is 940 - 40 - 300 = 600. The copy's x
                // becomes 640, the touch's place within the container; y is handled the same way.
                val offsetY = motionEvent.rawY - motionEvent.y - location[1]
                // The translation is applied to a copy, so the original event, still read below
                // for its action and pointer ids, keeps the button's local coordinates. The copy
                // is recycled in finally even if dispatch throws.
                val offsetEv = MotionEvent.obtain(motionEvent)
                try {
                    offsetEv.offsetLocation(offsetX, offsetY)
                    dispatchTouchThroughWlTouchPad(view, offsetEv)
                } finally {
                    offsetEv.recycle()
                }
            }
            // Only down, up and cancel change the fire state. Moves and other actions fall through
            // to the final true, so every event on the button is consumed.
            when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_POINTER_DOWN,
                -> {
                    if (view == null) {
                        Log.e("SSJJ_Cloud_Gaming", "开火键 containerView == null")
                        // Without a container no mouse event can be placed, so the press is
                        // dropped and no finger is recorded; the later lift then finds a null id
                        // and does nothing.
                        onFiringPointerIdChange(null)
                        return@pointerInteropFilter true
                    }
                    // 已有手指按住：不更新
                    if (firingPointerId != null) {
                        return@pointerInteropFilter true
                    }
                    // actionIndex picks the pointer that just went down, which for
                    // ACTION_POINTER_DOWN need not be index 0. Its id, unlike its index, stays the
                    // same until that finger lifts.
                    val localPointerId = motionEvent.getPointerId(motionEvent.actionIndex)
                    onFiringPointerIdChange(localPointerId)
                    // The id is recorded before the mouse-down is sent. The press uses the
                    // container's current mouse offsets, not the touch position.
                    WLCGConfig.onMouseEventKeyCode(
                        WLCGConstant.MOUSE_L_BUTTON,
                        WLCGConstant.CUSTOM_KEY_DOWN,
                        view.getMouseOffsetX(), view.getMouseOffsetY(), 0f, 0f
                    )
                    return@pointerInteropFilter true
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_POINTER_UP,
                -> {
                    // A lift releases fire only if it is the recorded finger. For example, finger
                    // 0 holds fire and finger 1 lands and is ignored; when finger 1 lifts its id
                    // does not match, so fire stays held until finger 0 lifts.
                    firingPointerId?.let {
                        val localPointerId = motionEvent.getPointerId(motionEvent.actionIndex)
                        if (localPointerId == it){
                            // The view passed on is the one read for this event and may be null;
                            // releasePrimaryFire then clears the id without sending a mouse-up.
                            onRelease(view)
                        }
                    }
                }
                // A cancelled gesture has no lift, so it releases fire too.
                MotionEvent.ACTION_CANCEL -> onRelease(view)
            }
            true
        }
    )
}

/**
 * Sends a key as a press immediately followed by a release, with no delay between them, so the key
 * is never left held.
 */
fun keyBoardClick(
    keyEvent: Int
) {
    WLCGConfig.onKeyBoardEvent(keyEvent, 0) // 0 按下事件
    WLCGConfig.onKeyBoardEvent(keyEvent, 1) // 1 松开事件
}
/**
 * Presses every key in order, then releases them in the same order, so all of them are down
 * together at one point. For example, (KEYCODE_CTRL_LEFT, KEYCODE_A) sends CTRL down, A down, CTRL
 * up, A up. With no arguments nothing is sent.
 */
fun keyBoardComboClick(
    vararg keyEvents: Int,
) {
    for (keyEvent in keyEvents) {
        WLCGConfig.onKeyBoardEvent(keyEvent, 0) // 0 按下事件
    }
    for (keyEvent in keyEvents) {
        WLCGConfig.onKeyBoardEvent(keyEvent, 1) // 1 松开事件
    }
}

/**
 * Each preview passes battleUiMode "1" so the full button set shows, and the previews differ only
 * in uiMode, which selects the mode-specific buttons.
 */
@OppoA58LandscapePreview
@Composable
fun GameControlPreView_PVE() {
    PreviewWithoutStatusBar {
        GameControl(
            uiMode = "PVE",
            battleUiMode = "1",
        )
    }
}

@OppoA58LandscapePreview
@Composable
fun GameControlPreView_PVP() {
    PreviewWithoutStatusBar {
        GameControl(
            uiMode = "PVP",
            battleUiMode = "1",
        )
    }
}

@OppoA58LandscapePreview
@Composable
fun GameControlPreView_BIO_PURSUIT() {
    PreviewWithoutStatusBar {
        GameControl(
            uiMode = "BIO_PURSUIT",
            battleUiMode = "1",
        )
    }
}
