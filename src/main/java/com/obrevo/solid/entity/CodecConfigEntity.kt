/*
 * Holds the codec recovery settings: whether decode recovery is on, which codec values need a
 * second check, and a nested repair block for buffer errors and render-view reloads. The outer
 * checkSelf cascades through RepairCodec into BufferError and ReloadRenderView, clamping values in
 * place. reset cascades the same way and restores the constructor defaults.
 */
package com.obrevo.solid.entity

import com.obrevo.solid.entity._enum.CodecTypeEnum

class CodecConfigEntity(
    // 是否打开解码恢复，默认值为：1，不大于0时按1处理
    var decodeOpenType: Int = 1,
    // 二次确认支持的编码协议，默认值为：[AV1]
    var checkResSupport: List<Int> = mutableListOf(
        CodecTypeEnum.AV1.value
    ),
    var repairCodec: RepairCodec = RepairCodec()
) {
    class RepairCodec(
        // BufferError
        var bufferError: BufferError = BufferError(),
        // 切编码 & 重置Renderview
        var reloadRenderView: ReloadRenderView = ReloadRenderView()
    ) {
        fun checkSelf() {
            bufferError.checkSelf()
            reloadRenderView.checkSelf()
        }


        fun reset() {
            bufferError.reset()
            reloadRenderView.reset()
        }
    }

    class BufferError(
        // 默认值：2
        var mode: Int = 2,
        // 等待时间，单位ms，最大值2000ms
        // 等待时间小于0则等于0，大于2000则等于2000
        var waitTime: Int = 0
    ) {
        /**
         * Clamps waitTime into 0..2000 ms, so -5 becomes 0 and 3500 becomes 2000; mode is not
         * checked.
         */
        fun checkSelf() {
            if (waitTime < 0) {
                waitTime = 0
            }
            if (waitTime > 2000) {
                waitTime = 2000
            }
        }

        fun reset() {
            mode = 2
            waitTime = 0
        }
    }

    class ReloadRenderView(
        // 错误类型 错误码 -1 -8 -2
        // 默认值：[-1, -8, -2]
        var errorTypeList: List<Int> = mutableListOf(-1, -8, -2),
        // 切编码
        // 默认值：[H264]
        var codecList: List<Int> = mutableListOf(CodecTypeEnum.H264.value),
        // 切编码重置Renderview的次数。最少1次，最多3次
        var count: Int = 1,
        // 重置Renderview的等待时间，单位ms，最大值2000ms
        var waitTime: Int = 0
    ) {
        /**
         * Clamps count into 1..3 and waitTime into 0..2000 ms, so a count of 0 becomes 1 and 7
         * becomes 3; neither list is checked.
         */
        fun checkSelf() {
            if (count < 1) {
                count = 1
            }
            if (count > 3) {
                count = 3
            }
            if (waitTime < 0) {
                waitTime = 0
            }

            if (waitTime > 2000) {
                waitTime = 2000
            }
        }

        fun reset() {
            errorTypeList = mutableListOf(-1, -8, -2)
            codecList = mutableListOf(CodecTypeEnum.H264.value)
            count = 1
            waitTime = 0
        }
    }


    fun checkSelf() {
        // Zero or any negative value becomes 1, while values above 1 are kept as given.
        if (decodeOpenType <=0){
            decodeOpenType = 1
        }
        repairCodec.checkSelf()
    }

    fun reset() {
        decodeOpenType = 1
        checkResSupport = mutableListOf(
            CodecTypeEnum.AV1.value
        )
        repairCodec.reset()
    }
}
