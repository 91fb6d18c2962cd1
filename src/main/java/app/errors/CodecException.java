package app.errors;

/**
 * A failure while encoding or comparing codec values.
 */
public class CodecException extends RuntimeException {
    public CodecException(String message) {
        super(message);
    }
}
