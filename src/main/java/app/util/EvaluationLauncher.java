/*
 * Entry point that prints the version string and then an evaluation-period status taken from
 * EvaluationClock, comparing its times with the current Unix time in seconds. A positive expiry
 * leads to an expired notice or a count of remaining days. A zero expiry prints nothing further,
 * and only a negative expiry reaches the evaluation banner. Any RuntimeException thrown during the
 * check is swallowed, so main ends normally either way.
 */
package app.util;

import app.table.Block128;

public final class EvaluationLauncher {
    public static final byte TAG_0 = 0;
    public static final byte TAG_1 = 1;
    public static final byte TAG_2 = 2;
    public static final byte TAG_3 = 3;
    public static final byte TAG_4 = 4;
    public static final byte TAG_5 = 5;
    public static final byte TAG_6 = 6;
    public static final byte TAG_7 = 7;
    public static final byte TAG_8 = 8;
    public static final byte TAG_9 = 9;
    public static final byte TAG_10 = 10;
    public static final byte TAG_11 = 11;
    public static final byte TAG_MAX = 127;
    private static final long evaluationSeed = Block128.newRange(-7448199563525064713L, 3246585256219146600L, null).nextValue(253100798621273L);

    public static String getVersion() {
        long keyMix = evaluationSeed ^ 0x3e1b08e712a6L;
        return "2.13";
    }

    public static void main(String[] args) {
        long keyMix = Block128.newRange(397016092295593472L, 4385913354487387346L, null).nextValue(208403417219764L) ^ 0x7ef086982bbL;
        int flag = Accessor.flag;
        System.out.println(getVersion());

        try {
            if (EvaluationClock.expiry() > 0L) {
                // currentTimeMillis is divided by 1000 so that now is in seconds, the unit in
                // which expiry is compared.
                long now = System.currentTimeMillis() / 1000L;
                if (EvaluationClock.expiry() - now < 0L) {
                    System.out.println("Evaluation time expired\n");
                    if (flag == 0) {
                        return;
                    }
                }

                if (EvaluationClock.hardExpiry() - now > 0L) {
                    System.out.println("Evaluation time expired\n");
                    if (flag == 0) {
                        return;
                    }
                }

                // The remaining seconds are divided by 86400, the number of seconds in a day, and
                // integer division truncates: 200000 seconds left prints "2 days".
                System.out.println(new StringBuffer()
                        .append("yFiles: Remaining Evaluation Period: ")
                        .append((EvaluationClock.expiry() - now) / 86400L).append(" days").toString());
                if (flag == 0) {
                    return;
                }
            }

            // A zero expiry returns here without any message, so only negative values fall through
            // to the banner.
            if (EvaluationClock.expiry() >= 0L) {
                return;
            }

            System.out.println("yFiles Evaluation Version");
        } catch (RuntimeException e) {
            // failures of the evaluation check are ignored
        }
    }
}
