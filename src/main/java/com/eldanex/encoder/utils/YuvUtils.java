/*
 * Wraps a native YUV engine behind one shared instance obtained from a holder class.
 * startYuvEngine stores the native handle in cPtr, and each conversion, rotation, crop,
 * stride-padding and watermark method passes that handle with the caller's buffers to the matching
 * YuvBridge call. Callers must start the engine before any other call and stop it when done.
 * Stopping clears the handle, so the engine can be started again. While no engine is running, a
 * call only logs a warning and leaves the output buffers untouched.
 */
package com.eldanex.encoder.utils;

import android.util.Log;

import com.eldanex.encoder.jnibridge.YuvBridge;

import logging.TagBuilder;
import support.YuvUtilsHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class YuvUtils {
    private static final String TAG = TagBuilder.build("YuvUtils");

    /**
     * Native engine handle, where -1 means no engine is running. If the native start itself
     * returned -1, the instance would still count as not started.
     */
    private long cPtr = -1;

    /**
     * Guards every native call: with no engine it logs the api name and returns false. For
     * example, stopYuvEngine before startYuvEngine logs "call stopYuvEngine but not call
     * startYuvEngine!" and does nothing.
     */
    private boolean checkCptr(String api) {
        if (cPtr == -1) {
            Log.w(TAG, "call " + api + " but not call startYuvEngine!");
            return false;
        }
        return true;
    }

    /**
     * Returns the single instance held by YuvUtilsHolder, so all callers share one cPtr.
     */
    public static final YuvUtils getInstance() {
        return YuvUtilsHolder.INSTANCE;
    }

    /**
     * 供单例持有类创建实例
     */
    public YuvUtils(DefaultConstructorMarker marker) {
        // The marker argument is not used; this only delegates to the private constructor.
        this();
    }

    /**
     * Private, so outside code reaches the class only through getInstance or the holder's marker
     * constructor.
     */
    private YuvUtils() {

    }

    /**
     * Rotation wrappers pass the source, its size, the destination buffer and both int arrays to
     * native code unchanged. The caller allocates all of them.
     */
    public void I420ClockWiseRotate90(byte[] srcByte, int width, int height, byte[] dstBuffer, int[] dstWidthHeightArray, int[] roateArray){
        if (checkCptr("I420ClockWiseRotate90")) {
            YuvBridge.I420ClockWiseRotate90(cPtr, srcByte, width, height, dstBuffer, dstWidthHeightArray, roateArray);
        }
    }

    /**
     * Conversions write into a buffer the caller supplies. Nothing is allocated or returned here,
     * so with no engine running the buffer stays as it was.
     */
    public void I420ToNV21(byte[] sourceI420,byte[] outNV21,int width,int height) {
        if (checkCptr("I420ToNV21")) {
            YuvBridge.I420ToNV21(cPtr, sourceI420, outNV21, width, height);
        }
    }

    public void I420ToYV12(byte[] sourceI420,byte[] outYV12,int width,int height) {
        if (checkCptr("I420ToYV12")) {
            YuvBridge.I420ToYV12(cPtr, sourceI420, outYV12, width, height);
        }
    }

    public void NV12ClockWiseRotate90(byte[] srcByte, int width, int height, byte[] dstBuffer, int[] dstWidthHeightArray, int[] roateArray) {
        if (checkCptr("NV12ClockWiseRotate90")) {
            YuvBridge.NV12ClockWiseRotate90(cPtr, srcByte, width, height, dstBuffer, dstWidthHeightArray, roateArray);
        }
    }

    public void NV12ToNV21(byte[] sourceNV12,byte[] outNV21,int width,int height) {
        if (checkCptr("NV12ToNV21")) {
            YuvBridge.NV12ToNV21(cPtr, sourceNV12, outNV21, width, height);
        }
    }

    public void NV21ClockWiseRotate180(byte[] srcByte, int width, int height, byte[] dstBuffer, int[] dstWidthHeightArray, int[] roateArray){
        if (checkCptr("NV21ClockWiseRotate180")) {
            YuvBridge.NV21ClockWiseRotate180(cPtr, srcByte, width, height, dstBuffer, dstWidthHeightArray, roateArray);
        }
    }

    public void NV21ClockWiseRotate270(byte[] srcByte, int width, int height, byte[] dstBuffer, int[] dstWidthHeightArray, int[] roateArray){
        if (checkCptr("NV21ClockWiseRotate270")) {
            YuvBridge.NV21ClockWiseRotate270(cPtr, srcByte, width, height, dstBuffer, dstWidthHeightArray, roateArray);
        }
    }

    public void NV21ClockWiseRotate90(byte[] srcByte, int width, int height, byte[] dstBuffer, int[] dstWidthHeightArray, int[] roateArray) {
        if (checkCptr("NV21ClockWiseRotate90")) {
            YuvBridge.NV21ClockWiseRotate90(cPtr, srcByte, width, height, dstBuffer, dstWidthHeightArray, roateArray);
        }
    }

    public void NV21ToI420(byte[] sourceNV21,byte[] outI420,int width,int height) {
        if (checkCptr("NV21ToI420")) {
            YuvBridge.NV21ToI420(cPtr, sourceNV21, outI420, width, height);
        }
    }

    public void NV21ToNV12(byte[] sourceNV21,byte[] outNV12,int width,int height) {
        if (checkCptr("NV21ToNV12")) {
            YuvBridge.NV21ToNV12(cPtr, sourceNV21, outNV12, width, height);
        }
    }

    public void NV21ToYV12(byte[] sourceNV21,byte[] outYV12,int width,int height) {
        if (checkCptr("NV21ToYV12")) {
            YuvBridge.NV21ToYV12(cPtr, sourceNV21, outYV12, width, height);
        }
    }

    public void YV12ClockWiseRotate90(byte[] srcByte, int width, int height, byte[] dstBuffer, int[] dstWidthHeightArray, int[] roateArray){
        if (checkCptr("YV12ClockWiseRotate90")) {
            YuvBridge.YV12ClockWiseRotate90(cPtr, srcByte, width, height, dstBuffer, dstWidthHeightArray, roateArray);
        }
    }

    public void YV12ToI420(byte[] sourceYV12,byte[] outI420,int width,int height) {
        if (checkCptr("YV12ToI420")) {
            YuvBridge.YV12ToI420(cPtr, sourceYV12, outI420, width, height);
        }
    }

    public void YV12ToNV21(byte[] sourceYV12,byte[] outNV21,int width,int height) {
        if (checkCptr("YV12ToNV21")) {
            YuvBridge.YV12ToNV21(cPtr, sourceYV12, outNV21, width, height);
        }
    }

    /**
     * 剪切yuv数据
     **/
    public void cutCommonYuv(int colorFamat, int src_width, int src_height, byte[] yuv_data, int cut_offset_x, int cut_offset_y, byte[] rgb_data, int rect_width, int rect_height) {
        // Offsets and rectangle size are not checked on this side; they are forwarded with the
        // handle as given.
        if (checkCptr("cutCommonYuv")) {
            YuvBridge.cutCommonYuv(cPtr, colorFamat, src_width, src_height, yuv_data, cut_offset_x, cut_offset_y, rgb_data, rect_width, rect_height);
        }
    }

    /**
     * 按指定的宽高跨距生成yuv数据
     */
    public void getSpecYuvBuffer(int type, byte[] i420Data, byte[] outyuv, int width, int height, int w_stride, int h_stride) {
        // The type selector, sizes and strides are forwarded as given, and the output buffer comes
        // from the caller rather than being created here.
        if (checkCptr("getSpecYuvBuffer")) {
            YuvBridge.getSpecYuvBuffer(cPtr, type, i420Data, outyuv, width, height, w_stride, h_stride);
        }
    }

    /**
     * 启动设置
     */
    public void startYuvEngine() {
        // A second start keeps the existing handle and only logs "already startYuvEngine!", so no
        // second native engine is created from here.
        if (cPtr == -1) {
            cPtr = YuvBridge.startYuvEngine();
        } else {
            Log.d(TAG, "already startYuvEngine!");
        }
    }

    /**
     * 停止设置
     * **/
    public void stopYuvEngine() {
        if (checkCptr("stopYuvEngine")) {
            // Releases the handle first and then resets it to -1. Later calls do nothing until
            // startYuvEngine creates a fresh engine.
            YuvBridge.stopYuvEngine(cPtr);
            cPtr = -1;
        }
    }

    public void yuvAddWaterMark(int colorFamat, int src_width, int src_height, byte[] yuv_data, int dst_x_offset, int dst_y_offset, byte[] sub_yuv_data, int sub_w_stride, int sub_h_stride) {
        // Forwards the target frame, its offsets and the overlay with its strides. The native code
        // works on the buffers passed in.
        if (checkCptr("yuvAddWaterMark")) {
            YuvBridge.yuvAddWaterMark(cPtr, colorFamat, src_width, src_height, yuv_data, dst_x_offset, dst_y_offset, sub_yuv_data, sub_w_stride, sub_h_stride);
        }
    }
}
