package exception;

/**
 * A plugin creator could not build the new plugin.
 */
public class PatchApplyException extends Exception {
    public PatchApplyException(String message, Throwable cause) {
        super(message, cause);
    }
}
