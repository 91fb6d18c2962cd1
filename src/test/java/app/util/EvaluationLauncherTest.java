/*
 * Runs the launcher with standard output captured and checks its two lines: a version, then an
 * evaluation status worked out here from the same clock values.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class EvaluationLauncherTest {
    @Test
    void printsVersionThenStatusFromTheClock() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is swapped, and put back in finally so that a failing main leaves System.out as
        // it was.
        System.setOut(new PrintStream(out, true));
        try {
            EvaluationLauncher.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        long now = System.currentTimeMillis() / 1000L;
        // Times are in seconds. The period counts as expired when now is after expiry or before
        // hardExpiry; otherwise it reports whole days left, e.g. 200000 seconds left gives 200000
        // / 86400 = 2 days.
        String status = now > EvaluationClock.expiry() || now < EvaluationClock.hardExpiry()
                ? "Evaluation time expired"
                : "Remaining Evaluation Period: " + (EvaluationClock.expiry() - now) / 86400L + " days";
        String[] lines = out.toString().split("\n");
        assertEquals("2.13", lines[0].trim());
        assertTrue(lines[1].trim().endsWith(status), lines[1]);
    }
}
