/*
 * Reads a host URL and a tenant key from another SDK's singleton by reflection, then parses a
 * dispatch JSON message and reports either the queue seat and queue size or the raw message. All
 * session state lives in GlobalState, so checkDispatchInfo must run first: it stores hostUrl,
 * tenantKey, minSeatNo, queueToken and a new MessageLooper. cancelQueue later reuses those values
 * to send a cancel request through GlobalState.requester, with the callback wrapped in a
 * ResultForwarder. A queuing response also schedules two delayed messages on the looper: a query
 * after 10 s and a timeout after 150 s.
 */
package com.obrevo.queue

import android.text.TextUtils
import app.config.GlobalState
import app.config.MessageLooper
import app.config.ResultForwarder
import com.obrevo.queue.api.WLCGGameQueueResult
import com.obrevo.queue.api.WLCGResultCallback
import com.obrevo.utils.WLCGGsonUtils
import com.obrevo.utils.WLCGSignUtils
import com.obrevo.utils.log.WLLog
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * The object declares no fields of its own, so both public calls share data only through
 * GlobalState.
 */
object WLCGGameQueueConfig {

    /**
     * Needs a non-blank queueToken, which checkDispatchInfo stores only for a "queuing" response
     * that carries a token; otherwise a non-null callback gets code 6619 and no request is sent.
     */
    fun cancelQueue(callback: WLCGResultCallback?) {
        //兼容接口调用顺序的判断
        if (GlobalState.queueToken.isNullOrBlank()) {
            callback?.onFailed(6619, "Please confirm you have use 'checkForQueue()' first")
            return
        }

        // The !! assertions rely on checkDispatchInfo having stored hostUrl and tenantKey; the
        // queueToken check above is the only guard, so calling this out of order can throw.
        GlobalState.requester.cancel(
            GlobalState.hostUrl!!,
            GlobalState.queueToken,
            GlobalState.tenantKey!!,
            WLCGSignUtils.md5EncodeContent(UUID.randomUUID().toString()),
            ResultForwarder(callback)
        )
    }

    /**
     * Resolves hostUrl and tenantKey first and parses dispatchMsg only after that; the second
     * reflective lookup is tried only if the first one throws, and every outcome reaches the
     * caller through callback, either directly or through callbackDelegate.
     */
    fun checkDispatchInfo(dispatchMsg: String, callback: WLCGResultCallback) {

        try {
            // Any missing class, method or field throws here, which sends control to the fallback
            // lookup in the catch block.
            val clazz1 = Class.forName("com.eldanex.gamesdk.CloudGameService")
            //得到方法对象
            val getInstance = clazz1.getDeclaredMethod("getInstance")

            val fHostUrl = clazz1.getDeclaredField("hostUrl")
            fHostUrl.let {
                it.isAccessible = true
            }

            val fTenantKey = clazz1.getDeclaredField("mTenantKey")
            fTenantKey.let {
                it.isAccessible = true
            }
            getInstance.let {
                // getInstance is static, so it is invoked with a null receiver, and the private
                // fields are then read from the object it returns.
                val objGetInstance = it.invoke(null)

                // The ?.toString() calls leave a null field as null, and the blank check after
                // both catch blocks turns that into a failure.
                GlobalState.hostUrl = fHostUrl.get(objGetInstance)?.toString()
                GlobalState.tenantKey = fTenantKey.get(objGetInstance)?.toString()
            }
        } catch (e: Exception) {
            WLLog.e("GameQueue", " GameQueue init failed")
            e.printStackTrace()
            try {
                // The fallback reads a static instance field instead of calling a method, so
                // instanceField.get(null) needs no receiver.
                val clazz2 = Class.forName("com.obrevo.service.WLCGStartService")
                clazz2.let {
                    val instanceField = clazz2.getDeclaredField("instance")
                    instanceField.let { instance ->
                        instance.isAccessible = true
                        val fHostUrl1 = clazz2.getDeclaredField("mSdkHostUrl")
                        fHostUrl1.let { fhost ->
                            fhost.isAccessible = true
                        }
                        val fTenantKey1 = clazz2.getDeclaredField("initKey")
                        fTenantKey1.let { fTenantKey ->
                            fTenantKey.isAccessible = true
                        }
                        //使用反射获取实例（静态为null）
                        val instanceObj = instanceField.get(null)
                        GlobalState.hostUrl = fHostUrl1.get(instanceObj)?.toString()
                        GlobalState.tenantKey = fTenantKey1.get(instanceObj)?.toString()
                    }
                }
            } catch (e: Exception) {
                // When both lookups throw, hostUrl and tenantKey keep whatever values GlobalState
                // already held, and the check below decides with those values.
                WLLog.e("GameQueue", " GameQueue init failed too")
                e.printStackTrace()
            }
        }

        // A blank value is rejected before the callback is registered or the looper is replaced,
        // so this failure leaves the existing session untouched.
        if (GlobalState.hostUrl.isNullOrBlank() || GlobalState.tenantKey.isNullOrBlank()) {
            callback.onFailed(6619, "Please confirm if it has been set up hostUrl&channel")
            return
        }

        //注册回调
        val callbackDelegate = GlobalState.callbackDelegate
        // The callback is registered first, so the success and failure reports below both go
        // through callbackDelegate.
        callbackDelegate.callback = callback

        //create new session
        GlobalState.messageLooper?.let {
            // The previous looper is stopped before it is replaced, so only the newest one stays in
            // GlobalState.messageLooper.
            it.stop()
        }
        GlobalState.messageLooper = MessageLooper("qcrk")

        try {

            // Malformed text throws JSONException, but optString and optLong return their defaults
            // for missing keys, so an empty object parses without error.
            val jsonResponse = JSONObject(dispatchMsg)
            val identiType = jsonResponse.optString("identiType")
            // Long.MAX_VALUE marks a missing field; for example, {"seatNo":3,"queuingSize":12}
            // gives seat 3 and queue size 12. minSeatNo is stored even when the response is not a
            // queuing response.
            GlobalState.minSeatNo = jsonResponse.optLong("seatNo", Long.MAX_VALUE)
            val queueSize: Long = jsonResponse.optLong("queuingSize", Long.MAX_VALUE)

            val dispatchResult = WLCGGameQueueResult()
            // A missing identiType becomes "", so it falls into the else branch together with any
            // other value.
            if ("queuing" == identiType) {
                // A missing token defaults to "", which triggers the failure report and
                // GlobalState.reset(); no delayed messages are posted in that case.
                GlobalState.queueToken = jsonResponse.optString("token", "")
                if (TextUtils.isEmpty(GlobalState.queueToken)) {
                    callbackDelegate.callback?.onFailed(6619, "get queue info failed，retry")
                    GlobalState.reset()
                }else {
                    // If either field is missing, no success is reported, yet both delayed
                    // messages below are still posted.
                    if (GlobalState.minSeatNo != Long.MAX_VALUE && queueSize != Long.MAX_VALUE) {
                        dispatchResult.seatNo = GlobalState.minSeatNo
                        dispatchResult.queueSize = queueSize
                        callbackDelegate.onSuccess(WLCGGsonUtils.toJSONString(dispatchResult))
                    }

                    // Messages are posted only while the looper is running and has a handler.
                    // Message 0 goes out after 10 s with queryTask.
                    GlobalState.messageLooper?.let {
                        it.running.let { flag ->
                            if (flag) {
                                it.handler?.let { handler ->
                                    handler.sendMessageDelayed(handler.obtainMessage(0, GlobalState.queryTask), 10000L)
                                }
                            }
                        }
                    }

                    // Message 48 goes out after 150 s with timeoutTask.
                    GlobalState.messageLooper?.let {
                        it.running.let { flag ->
                            if (flag) {
                                it.handler?.let { handler ->
                                    handler.sendMessageDelayed(handler.obtainMessage(48, GlobalState.timeoutTask), 150000L)
                                }
                            }
                        }
                    }
                }

            }else {
                // Here seatNo and queueSize stay 0, and the caller gets the whole dispatch text
                // inside sdkMsg of the serialized result.
                dispatchResult.sdkMsg = dispatchMsg
                callbackDelegate.onSuccess(WLCGGsonUtils.toJSONString(dispatchResult))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            // Malformed JSON is reported as code 500, and the new message looper has already been
            // created by then.
            callbackDelegate.callback?.onFailed(500, "response解析错误")
        }
    }

    /**
     * query sdk version
     */
    fun getSDKVersion(): String {
        // A fixed string that no other code in this object reads.
        return "queue_V1.2.1-260108"

    }

}
