/*
 * Polls an order's status in a coroutine on the application IO scope, checking once per second.
 * Polling stops on status 1, any status other than 0, a failed request, a blank token or 600
 * attempts. startOrderPollingCheck returns right after launching, and every call starts its own
 * independent loop. Only status 1 refreshes account info, and only if the user is still logged in.
 */
package com.zalvelor.cloudgaming

import android.util.Log
import com.zalvelor.cloudgaming.data.SingletonData
import com.zalvelor.cloudgaming.network.repository.APIRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object OrderStatusPoller {

    private const val TAG = "SSJJ_Cloud_Gaming"
    /**
     * Since the loop only waits after status 0, this caps polling at roughly 600 seconds plus
     * request time.
     */
    private const val MAX_POLL_ATTEMPTS = 600

    /**
     * 主动轮询订单状态，直到完成、失败、登出或达到次数上限
     */
    fun startOrderPollingCheck(orderNo: String){
        val iOScope = CloudGamingApplication.instance.applicationIOScope
        iOScope.launch {
            var attempts = 0

            while(true){
                // Counting before the check allows at most 600 requests; the 601st pass exits.
                attempts ++
                if (attempts > MAX_POLL_ATTEMPTS){
                    Log.w(TAG, "订单轮询已达上限($MAX_POLL_ATTEMPTS 次)：$orderNo")
                    return@launch
                }
                //登出
                if(SingletonData.userInfo.token.isBlank()){
                    Log.i(TAG, "玩家账号登出，轮询结束：$orderNo")
                    return@launch
                }

                // A failed request ends polling at once with no retry.
                val (success, msg, data) = APIRepository.checkOrder(orderNo)
                if (!success)
                {
                    Log.e(TAG, "订单轮询失败：$orderNo, $msg")
                    return@launch //立马结束
                }
                // The code assumes a successful response always carries data.
                if (data!!.status == 1){
                    //更新账号信息
                    if(!SingletonData.userInfo.token.isBlank()){
                        SingletonData.refreshAccountInfo()
                    }
                    break
                }
                else if (data!!.status == 0){
                    // Only status 0 keeps polling.
                    delay(1000)
                }else {
                    Log.i(TAG, "订单轮询结束(非正常完成)：$orderNo, ${data!!.status}")
                    return@launch
                }
            }//while

            Log.i(TAG, "订单轮询常完成：$orderNo")
        }
        // Polling continues in the background after this returns.
        Log.i(TAG, "开始轮询订单：$orderNo")
    }
}
