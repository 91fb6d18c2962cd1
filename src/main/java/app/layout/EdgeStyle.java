package app.layout;

/**
 * A side constraint of an edge end: a mask of the sides it may use (1 north, 2 east, 4 south,
 * 8 west, 255 any).
 */
public class EdgeStyle {
    /**
     * Graph data keys of DataMaps that give edges a collection of EdgeStyles at their source and
     * at their target.
     */
    public static final Object SOURCE_KEY = "app.layout.EdgeStyle.SOURCE";
    public static final Object TARGET_KEY = "app.layout.EdgeStyle.TARGET";

    private final int sideMask;

    public EdgeStyle(int sideMask) {
        this.sideMask = sideMask;
    }

    public int sideMask() {
        return this.sideMask;
    }
}
