/*
 * A Runnable that passes the encoder thread's session error message to that session's
 * startEncoderFail callback.
 */
package codec.video;

public final class EncoderStartFailNotifier implements Runnable {

    public final EncoderThread thread;

    public EncoderStartFailNotifier(EncoderThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        // The message is read when run, not when this notifier is built.
        thread.session.callback.startEncoderFail(thread.session.errorMessage);
    }
}
