/*
 * An abstract video encoder base that keeps the pending-data queue, the running and started flags,
 * an error message, a callback and a main-thread Handler. Subclasses supply the codec type, the
 * format setup, output-buffer handling, key-frame requests and bitrate changes.
 */
package codec.video;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import codec.info.BaseEncoder;
import logging.TagBuilder;

import com.eldanex.encoder.base.EncoderCallback;
import com.eldanex.encoder.video.VideoCodecEnum;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 编码器封装类
 */
public abstract class VideoEncoder extends BaseEncoder {

    /**
     * 数据队列，缓存待编解码数据
     */
    public ConcurrentLinkedQueue dataQueue;
    /**
     * 编码过程中的失败信息
     */
    public String errorMessage;
    /**
     * 是否正在编码
     */
    public boolean isRunning;

    /**
     * 主线程Handler
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 编码初始化回调
     */
    public EncoderCallback.VideoEncoderCallback callback;
    /**
     * 是否开始编码
     */
    public boolean hasStarted;

    /**
     * Replaces the base tag with a VideoEncoder tag and starts with an empty queue, while
     * isRunning and hasStarted start false and callback starts null.
     */
    public VideoEncoder() {
        tag = TagBuilder.build("VideoEncoder");
        dataQueue = new ConcurrentLinkedQueue<>();
    }

    public abstract VideoCodecEnum getCodecType();

    public abstract void configureMediaFormat(MediaCodecInfo codecInfo, MediaFormat mediaFormat);

    public abstract void onOutputBufferIndex(int outputBufferIndex);

    public abstract void requestKeyFrame();

    public abstract void setEncoderBitrate(int bitrate);
}
