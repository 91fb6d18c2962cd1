package ralrazo.penalty;

/**
 * Switches of the penalties' checks; both stay off in a normal run.
 */
final class Flags {
    static final boolean DEBUG = false;
    static boolean alternate;

    private Flags() {
    }
}
