/*
 * Process-wide owner of one video encoder session. Callers pick a codec, start encoding with size,
 * rate and bitrate, push raw YUV frames, then stop or destroy the session. The encoder object
 * comes from a factory for the chosen codec and is cast to CodecSession to reach its run flag,
 * size fields and frame queue. isVideoEncodeStarted locks the codec choice from startVideoEncoder
 * until stopVideoEncoder or destroyVideoEncoder.
 */
package com.eldanex.encoder;

import android.app.Application;
import android.util.Log;

import com.eldanex.encoder.base.EncoderCallback;
import com.eldanex.encoder.video.VideoCodecEnum;

import codec.video.VideoEncoderFactoryHolder;
import codec.video.VideoEncoderFactory;
import codec.video.CodecSession;
import codec.video.VideoEncoder;
import codec.video.EncoderThread;

import logging.TagBuilder;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class WLEncoder {

    private static final String TAG = TagBuilder.build("WL_CameraEncoder");
    protected static final VideoCodecEnum DEFAULT_VIDEO_CODEC = VideoCodecEnum.H264;
    private Application mApplication;
    private VideoCodecEnum mVideoCodec = DEFAULT_VIDEO_CODEC;//视频的编码器
    private VideoEncoder mVideoEncoder;//视频编码器
    private boolean isAudioEncodeStarted;//音频编码器是否启动了
    private boolean isVideoEncodeStarted;//视频编码器是否启动了

    /**
     * WLEncoderHolder uses this to reach the private constructor, and the marker argument is
     * ignored.
     */
    public WLEncoder(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Logs which caller found no encoder and returns false, so each public method returns quietly
     * instead of throwing.
     */
    private boolean checkVideoEncoder(String caller) {
        if (mVideoEncoder == null) {
            Log.w(TAG, "call " + caller + " when VideoEncoder is null");
            return false;
        }
        return true;
    }

    /**
     * Returns the instance built when WLEncoderHolder is initialised, so the private constructor
     * runs once per class loader.
     */
    public static final WLEncoder getInstance() {
        return WLEncoderHolder.instance;
    }

    /**
     * An encoder for the default H264 codec is created up front, so frames and settings are
     * accepted before startVideoEncoder is called.
     */
    private WLEncoder() {
        mVideoEncoder = VideoEncoderFactory.getInstance().create(mVideoCodec);
        isAudioEncodeStarted = false;
        isVideoEncodeStarted = false;
        Log.d(TAG, "version:" + getSDKVersion());
    }

    /**
     * Unlike stopVideoEncoder, this drops the callback and the queued frames and releases the
     * encoder. offerVideoYuvData is ignored until the next startVideoEncoder builds a new encoder
     * from mVideoCodec.
     */
    public void destroyVideoEncoder() {
        if (checkVideoEncoder("destroyVideoEncoder")) {
            CodecSession encoder = (CodecSession) mVideoEncoder;
            encoder.isRunning = false;
            Log.i(encoder.tag, "stopEncoder");
            encoder.callback = null;
            encoder.dataQueue = null;
            Log.i(encoder.tag, "destroyEncoder");
            mVideoEncoder = null;
            isVideoEncodeStarted = false;
        }
    }

    public Application getApplication() {
        if (mApplication != null) {
            return mApplication;
        }
        // This is thrown until init has stored an Application.
        throw new IllegalArgumentException("mApplication is null,need init first!!!!");
    }

    public void init(Application application) {
        mApplication = application;
    }

    public String getSDKVersion() {
        return "encoder_V1.0.2-251210";
    }


    public VideoCodecEnum getVideoCodec() {
        return mVideoCodec;
    }

    public void offerVideoYuvData(byte[] data) {
        if (!checkVideoEncoder("offerVideoYuvData")) {
            return;
        }
        // Frames are dropped while the encoder reports an error, and the queue is created on the
        // first frame if it is missing.
        if (mVideoEncoder.errorMessage != null) {
            Log.e(mVideoEncoder.tag, "offerPacket:" + mVideoEncoder.errorMessage);
            return;
        }
        if (mVideoEncoder.dataQueue == null) {
            mVideoEncoder.dataQueue = new ConcurrentLinkedQueue<>();
        }
        mVideoEncoder.dataQueue.offer(data);
    }

    /**
     * 请求关键帧
     */
    public void requestKeyFrame() {
        if (mVideoEncoder != null) {
            mVideoEncoder.requestKeyFrame();
        }
    }


    public int getVideoCodecColorFormat() {
        if (mVideoEncoder != null) {
            CodecSession encoder = (CodecSession) mVideoEncoder;
            // Both problems are only logged, and the stored value, possibly -1, is still returned.
            if (encoder.colorFormat == -1) {
                Log.e(encoder.tag, "\u6ca1\u6709\u5408\u9002\u7684ColorFormat\uff01\uff01\uff01");
            }
            if (encoder.mediaFormat == null) {
                Log.w(encoder.tag,
                        "mColorFormat\u8fd8\u6ca1\u6709\u914d\u7f6e\u5230MediaFormat\u4e2d\u53bb\uff01\uff01\uff01");
            }
            return encoder.colorFormat;
        }
        Log.w(TAG, "VideoEncoder is null will return -1");
        return -1;
    }

    public void setVideoCodec(VideoCodecEnum videoCodec) {
        if (videoCodec == null) {
            Log.w(TAG, "videoCodec is null");
            return;
        }
        // The codec cannot be changed between start and stop or destroy. Otherwise the current
        // encoder is discarded and a new one is built for the codec.
        if (isVideoEncodeStarted) {
            Log.e(TAG, "setVideoCodec fail:VideoEncoder is started");
            return;
        }
        mVideoCodec = videoCodec;
        mVideoEncoder = null;
        Log.d(TAG, "setVideoCodec: create VideoEncoder:" + mVideoCodec.toString());
        mVideoEncoder = VideoEncoderFactoryHolder.instance.create(mVideoCodec);
    }

    public void setVideoEncoderBitrate(int bitrate) {
        if (checkVideoEncoder("setVideoEncoderBitrate")) {
            mVideoEncoder.setEncoderBitrate(bitrate);
        }
    }

    /**
     * 启动视频编码
     *
     * @param width     宽
     * @param height    高
     * @param framerate 帧率
     * @param bitrate   比特率
     * @param callback  视频编码回调
     */
    public void startVideoEncoder(int width, int height, int framerate, int bitrate, int iframeInterval, EncoderCallback.VideoEncoderCallback callback) {
        Log.e("presenter", "startVideoEncoder: 111");
        // An encoder released by destroyVideoEncoder is rebuilt here for the current codec.
        if (mVideoEncoder == null) {
            Log.w(TAG, "startVideoEncoder: create VideoEncoder " + mVideoCodec.toString());
            mVideoEncoder = VideoEncoderFactoryHolder.instance.create(mVideoCodec);
        }
        CodecSession encoder = (CodecSession) mVideoEncoder;
        encoder.width = width;
        encoder.height = height;
        encoder.frameRate = framerate;
        encoder.bitrate = bitrate;
        encoder.iFrameInterval = iframeInterval;
        Log.v(encoder.tag,
                "VideoEncoder,width:" + encoder.width + " height:" + encoder.height + " framerate:" + framerate
                + " bitrate:" + bitrate);
        // the codec works on 16x16 macroblocks
        if (encoder.width % 16 != 0 || encoder.height % 16 != 0) {
            // 1920x1080 triggers this warning because 1080 % 16 = 8, while 1920x1088 passes. The
            // warning does not stop the start.
            Log.w(encoder.tag,
                    "[" + encoder.videoCodec.mimeType
                    + "]\u7f16\u7801\u5668\u7684\u53c2\u6570width/height\u53c2\u6570\u4e0d\u7b26\u540816x16,\u53ef\u80fd\u4f1a\u51fa\u73b0\u82b1\u5c4f\u7b49\u95ee\u9898\uff01\uff01\uff01,width:"
                    + encoder.width + " height:" + encoder.height);
        }
        // callback must be non-null, because it is used at once to report the codec type before
        // createEncoder runs.
        mVideoEncoder.callback = callback;
        callback.onVideoCodecSelect(mVideoEncoder.getCodecType());
        mVideoEncoder.createEncoder();
        // A thread starts only when creation left no error and the session was not already
        // running, so calling start twice does not spawn a second thread.
        if (encoder.errorMessage != null) {
            Log.e(encoder.tag, "startEncoder:" + encoder.errorMessage);
        } else if (encoder.isRunning) {
            Log.w(encoder.tag, "VideoEncoder isRunning");
        } else {
            encoder.isRunning = true;
            Log.i(encoder.tag, "startEncoder");
            new EncoderThread(encoder).start();
        }
        // This is set in all three branches, including after an error.
        isVideoEncodeStarted = true;
    }

    /**
     * 停止视频编码
     */
    public void stopVideoEncoder() {
        Log.e(TAG, "stopVideoEncoder:");
        if (checkVideoEncoder("stopVideoEncoder")) {
            CodecSession encoder = (CodecSession) mVideoEncoder;
            // Only the run flag is cleared, and the encoder, callback and queue are kept, so a
            // later start reuses the same object.
            encoder.isRunning = false;
            Log.i(encoder.tag, "stopEncoder");
            isVideoEncodeStarted = false;
        }
    }

}
