package app.util;

/**
 * The fixed evaluation period, in seconds since the epoch. Nothing widens it.
 */
final class EvaluationClock {
    // 2026-11-01T00:00:00Z, the release of this version
    private static final long RELEASE = 1793491200L;
    private static final long PERIOD_DAYS = 60L;

    private EvaluationClock() {
    }

    static long expiry() {
        return RELEASE + PERIOD_DAYS * 86400L;
    }

    /**
     * A clock set before the release counts as expired.
     */
    static long hardExpiry() {
        return RELEASE;
    }
}
