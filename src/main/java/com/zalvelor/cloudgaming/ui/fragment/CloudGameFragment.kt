/*
 * Hosts one cloud game session in its view. onCreateView inflates the layout and, when
 * dispatchStartGameData is non-empty, wraps it in a StartGameEntity and starts the game inside
 * gameContainer through WLCGConfig, then shows the float ball. The pause, resume and destroy
 * callbacks forward to WLCGConfig, and destroy also removes the ball. dispatchStartGameData is
 * read only in onCreateView, so it must be set before the view is created.
 */
package com.zalvelor.cloudgaming.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.zalvelor.cloudgaming.R
import com.zalvelor.cloudgaming.databinding.SimplecloudgameFragmentCloudGameBinding
import com.zalvelor.cloudgaming.ui.gaming.FloatBall
import com.eldanex.bridge.entity.StartGameEntity
import com.eldanex.gamesdk.WLCGConfig

class CloudGameFragment : Fragment() {
    private lateinit var mBinding: SimplecloudgameFragmentCloudGameBinding
    /**
     * Built with the fragment itself; FloatBall looks up the activity only when used, so it can be
     * created before the fragment is attached.
     */
    private val floatBall: FloatBall = FloatBall(this)

    /**
     * 在片段调度的启动数据
     */
    var dispatchStartGameData: String = ""

    /**
     * Only hides or shows the ball that onCreateView already created; it never builds a new one.
     */
    fun enableFloatBall(enable: Boolean) {
        floatBall.setEnable(enable)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.simplecloudgame_fragment_cloud_game,
            container, false
        )

        mBinding.lifecycleOwner = this

        // 开始游戏～
        if (!TextUtils.isEmpty(dispatchStartGameData)) {
            Log.d("SSJJ_Cloud_Gaming", "调度串启动$dispatchStartGameData")
            val startGameEntity = StartGameEntity()
            startGameEntity.sdkMsg = dispatchStartGameData
            WLCGConfig.startGame(activity, mBinding.gameContainer, startGameEntity, null)
            WLCGConfig.onResume()
        } else {
            // With an empty string no game is started, but the view is still returned and the
            // float ball still shown.
            Log.e("SSJJ_Cloud_Gaming", "调度串为空")
        }

        floatBall.showFloatBall()
        return mBinding.root
    }

    override fun onPause() {
        super.onPause()
        WLCGConfig.onPause()
    }

    override fun onResume() {
        super.onResume()
        WLCGConfig.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        floatBall.dismiss()
        WLCGConfig.exitGame()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        floatBall.onConfigurationChanged()
    }

    companion object {
        fun newInstance(): CloudGameFragment {
            return CloudGameFragment()
        }
    }

}
