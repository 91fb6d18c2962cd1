package app.table;

/**
 * A 128-bit mixing block: two seed words and a salt give a repeatable 64-bit value.
 */
public final class Block128 {
    private final long high;
    private final long low;

    private Block128(long high, long low) {
        this.high = high;
        this.low = low;
    }

    /**
     * The owner is not consulted; equal seed words give equal blocks.
     */
    public static Block128 newRange(long high, long low, Object owner) {
        return new Block128(high, low);
    }

    public long nextValue(long salt) {
        long z = this.high ^ Long.rotateLeft(this.low, 17) ^ salt * 0x9e3779b97f4a7c15L;
        z = (z ^ z >>> 30) * 0xbf58476d1ce4e5b9L;
        z = (z ^ z >>> 27) * 0x94d049bb133111ebL;
        return z ^ z >>> 31;
    }
}
