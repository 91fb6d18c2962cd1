/*
 * Three-way comparison of two doubles giving -1, 0 or 1.
 */
package app.util;

public final class Ints {
    private Ints() {
    }

    public static int compare(double a, double b) {
        // A NaN on either side fails both tests and yields 0.
        return a < b ? -1 : (a > b ? 1 : 0);
    }
}
