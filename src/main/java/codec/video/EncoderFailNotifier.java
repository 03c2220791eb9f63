/*
 * A Runnable that hands a session's error message to its callback's createEncoderFail.
 */
package codec.video;

public final class EncoderFailNotifier implements Runnable{

    public final CodecSession session;
    
    public EncoderFailNotifier(CodecSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // Reads errorMessage when run rather than when built, and needs callback to be non-null.
        session.callback.createEncoderFail(session.errorMessage);
    }
}
