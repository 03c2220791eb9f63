/*
 * Wraps MediaCodec as an encoder for one video codec type. createEncoder picks an encoder and
 * builds the format from width, height and the rate fields. On failure it stores errorMessage and
 * posts EncoderFailNotifier to mainHandler. encodeStep feeds at most one queued frame per call,
 * then drains every ready output through onOutputBufferIndex into callback and updates stats.
 * bufferInfo is shared by the dequeue in encodeStep and the read in onOutputBufferIndex.
 * setParameter acts only while a codec exists and isRunning is set.
 */
package codec.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import codec.info.EncodeStats;

import com.eldanex.encoder.video.VideoCodecEnum;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * MediaCodec 编码会话：WLEncoder 设置参数，createEncoder 创建编码器，EncoderThread 配置并循环 encodeStep
 */
public final class CodecSession extends VideoEncoder {

    /**
     * The wait, in microseconds (10 ms), for a free input buffer and for the first output of a
     * step.
     */
    private static final long TIMEOUT_US = 10000;

    public final VideoCodecEnum videoCodec;
    /**
     * width, height, frameRate, bitrate and iFrameInterval must be set before createEncoder, which
     * builds the format from them.
     */
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;
    public int iFrameInterval;
    /**
     * -1 表示没有合适的颜色格式
     */
    public int colorFormat = -1;
    public MediaFormat mediaFormat;
    public MediaCodec mediaCodec;
    public long startTimeMicros;
    public EncodeStats stats;
    /**
     * Filled by dequeueOutputBuffer in encodeStep and read by onOutputBufferIndex, so it always
     * describes the buffer just dequeued.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public CodecSession(VideoCodecEnum videoCodec) {
        this.videoCodec = videoCodec;
    }

    @Override
    public VideoCodecEnum getCodecType() {
        return videoCodec;
    }

    /**
     * 选择编码器并创建 MediaCodec 与 MediaFormat；失败时记录错误并通知 createEncoderFail
     */
    @Override
    public void createEncoder() {
        // Does nothing while running, so the active codec is not replaced.
        if (isRunning) {
            return;
        }
        errorMessage = null;
        try {
            MediaCodecInfo codecInfo = null;
            // The first encoder in list order that supports the MIME type wins.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains(videoCodec.mimeType)) {
                    codecInfo = info;
                    break;
                }
            }
            if (codecInfo == null) {
                throw new IOException("no encoder for " + videoCodec.mimeType);
            }
            MediaFormat format = MediaFormat.createVideoFormat(videoCodec.mimeType, width, height);
            configureMediaFormat(codecInfo, format);
            mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
        } catch (Exception e) {
            errorMessage = "[" + videoCodec.mimeType + "]创建编码器出错:" + e;
            Log.e(tag, errorMessage);
            // The failure callback is posted, so it runs on mainHandler's thread, not the
            // caller's.
            mainHandler.post(new EncoderFailNotifier(this));
        }
    }

    @Override
    public void configureMediaFormat(MediaCodecInfo codecInfo, MediaFormat mediaFormat) {
        // Reset first so a value from an earlier encoder does not carry over.
        colorFormat = -1;
        for (int format : codecInfo.getCapabilitiesForType(videoCodec.mimeType).colorFormats) {
            // The first semi-planar or planar YUV420 format, in the codec's capability order, is
            // chosen.
            if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                    || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                colorFormat = format;
                break;
            }
        }
        // With no matching format the key is left out, and colorFormat stays -1.
        if (colorFormat != -1) {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        }
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        this.mediaFormat = mediaFormat;
    }

    /**
     * 取出一帧编码数据交给回调
     */
    @Override
    public void onOutputBufferIndex(int outputBufferIndex) {
        ByteBuffer buffer = mediaCodec.getOutputBuffer(outputBufferIndex);
        // Copies exactly bufferInfo.size bytes, starting at bufferInfo.offset.
        byte[] data = new byte[bufferInfo.size];
        buffer.position(bufferInfo.offset);
        buffer.get(data);
        boolean keyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        // The buffer goes back to the codec after the copy; data is a separate array, so it stays
        // valid.
        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
        if (callback != null) {
            callback.onEncoderByteOutput(data, keyFrame);
        }
    }

    /**
     * 请求关键帧
     */
    @Override
    public void requestKeyFrame() {
        setParameter(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
    }

    @Override
    public void setEncoderBitrate(int bitrate) {
        // The new bitrate is stored even when the encoder is not running, so a later
        // configureMediaFormat picks it up.
        this.bitrate = bitrate;
        setParameter(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
    }

    private void setParameter(String key, int value) {
        // Read into a local once, so the null check and the call use the same codec.
        MediaCodec codec = mediaCodec;
        if (codec == null || !isRunning) {
            Log.w(tag, "set " + key + " but encoder is not running");
            return;
        }
        Bundle params = new Bundle();
        params.putInt(key, value);
        codec.setParameters(params);
    }

    /**
     * 编码一步：送入一帧队列数据，再取出所有已编码的数据
     */
    public static void encodeStep(CodecSession session) {
        MediaCodec codec = session.mediaCodec;
        // A null or empty queue means no input this step, only draining.
        byte[] frame = session.dataQueue == null ? null : (byte[]) session.dataQueue.poll();
        long start = System.currentTimeMillis();
        if (frame != null) {
            // The frame is already polled, so if no input buffer frees up within 10 ms it is not
            // queued.
            int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inputIndex >= 0) {
                ByteBuffer input = codec.getInputBuffer(inputIndex);
                input.clear();
                input.put(frame);
                // Timestamp in microseconds since start. For example, startTimeMicros
                // 1,000,000,000 and a clock of 1,000,040 ms give 1,000,040,000 − 1,000,000,000 =
                // 40,000 µs.
                long pts = System.currentTimeMillis() * 1000 - session.startTimeMicros;
                codec.queueInputBuffer(inputIndex, 0, frame.length, pts, 0);
            }
        }
        // Only the first dequeue waits; later ones use 0. The loop ends at the first negative
        // index, such as no output ready or a format change.
        int outputIndex = codec.dequeueOutputBuffer(session.bufferInfo, TIMEOUT_US);
        while (outputIndex >= 0) {
            session.onOutputBufferIndex(outputIndex);
            EncodeStats stats = session.stats;
            // Measured from the start of the step, so it includes the wait for input and output.
            stats.encodeTime = System.currentTimeMillis() - start;
            stats.encodeIndex++;
            // Running mean: mean += (x − mean) / n. For example, mean 10, a new time of 16 and n =
            // 3 give 10 + 6/3 = 12.
            stats.averageEncodeTime += (stats.encodeTime - stats.averageEncodeTime) / stats.encodeIndex;
            stats.maxEncodeTime = Math.max(stats.maxEncodeTime, stats.encodeTime);
            outputIndex = codec.dequeueOutputBuffer(session.bufferInfo, 0);
        }
    }
}
