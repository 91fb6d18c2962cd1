package app.layout;

/**
 * A side constraint of an edge end: a mask of the sides it may use (1 north, 2 east, 4 south,
 * 8 west, 255 any).
 */
public class EdgeStyle {
    /**
     * Graph data keys of DataMaps that give edges a collection of EdgeStyles at their source
     * (FLAG) and at their target (MASK).
     */
    public static final Object FLAG = "app.layout.EdgeStyle.FLAG";
    public static final Object MASK = "app.layout.EdgeStyle.MASK";

    private final int sideMask;

    public EdgeStyle(int sideMask) {
        this.sideMask = sideMask;
    }

    public int sideMask() {
        return this.sideMask;
    }
}
