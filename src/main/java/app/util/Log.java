package app.util;

/**
 * Writes warnings to standard error.
 */
public final class Log {
    private Log() {
    }

    public static void warn(Object message) {
        System.err.println("WARNING: " + message);
    }
}
