package codec.video;

import com.eldanex.encoder.video.VideoCodecEnum;

/**
 * Builds the VideoEncoder for a codec; every one is a CodecSession over MediaCodec.
 */
public final class VideoEncoderFactory {

    public static VideoEncoderFactory getInstance() {
        return VideoEncoderFactoryHolder.instance;
    }

    public VideoEncoder create(VideoCodecEnum codec) {
        return new CodecSession(codec);
    }
}
