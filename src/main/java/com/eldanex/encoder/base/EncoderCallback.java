/*
 * Declares the callback a video encoder reports through: failure messages at creation or start,
 * each encoded byte chunk with its key-frame flag, and the codec chosen.
 */
package com.eldanex.encoder.base;

import com.eldanex.encoder.video.VideoCodecEnum;

public class EncoderCallback {
    public interface VideoEncoderCallback {

        /**
         * 创建编码器失败
         */
        void createEncoderFail(String msg);

        /**
         * 编码回调
         */
        void onEncoderByteOutput(byte[] data, boolean keyFrame);

        /**
         * 编码器类型选择成功
         */
        void onVideoCodecSelect(VideoCodecEnum codecEnum);

        /**
         * 启动编码器失败
         */
        void startEncoderFail(String msg);
    }
}
