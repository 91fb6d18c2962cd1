package ralrazo.penalty;

/**
 * Keys of the lists stored on cells.
 */
final class Keys {
    /**
     * The nodes whose box, grown by the minimal distance and the node offsets, holds the cell.
     */
    static final Object NODE_LIST = "NODE_LIST";
    static final Object OUTGOING = NODE_LIST;
    /**
     * The nodes whose box holds the cell.
     */
    static final Object PATH = "PATH";
    static final Object INCOMING = PATH;
    /**
     * For each node label the cell overlaps, the share of the label's area inside the cell.
     */
    static final Object LABEL_SIZES = "LABEL_SIZES";

    /**
     * The group nodes whose box holds the cell, innermost first.
     */
    static final Object GROUPS = "GROUPS";
    /**
     * The group nodes whose box, grown by the minimal distance and the offsets, holds the cell,
     * innermost first.
     */
    static final Object OUTER_GROUPS = "OUTER_GROUPS";

    /**
     * The nodes a cell lies near, and those it lies in.
     */
    static final Object FORWARD = NODE_LIST;
    static final Object BACKWARD = PATH;

    private Keys() {
    }
}
