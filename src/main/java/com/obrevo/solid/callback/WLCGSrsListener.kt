package com.obrevo.solid.callback

/**
 * srs相关接口
 */
interface WLCGSrsListener {
    /**
     * 增强功能开启
     */
    fun supportEnhance()

    /**
     *  增强色彩数据回调
     */
    fun supportColorEnhance(enhanceData:String)

    /**
     * 增强功能关闭
     */
    fun enhanceClosed()
}
