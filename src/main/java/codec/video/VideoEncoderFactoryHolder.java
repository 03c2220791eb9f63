package codec.video;

public abstract class VideoEncoderFactoryHolder {
    /**
     * Built once, when this class is first loaded; VideoEncoderFactory.getInstance returns it.
     */
    public static final VideoEncoderFactory instance = new VideoEncoderFactory();
}
