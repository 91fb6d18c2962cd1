package app.layout;

import app.base.DataMap;
import app.graph.Node;

/**
 * The space a node keeps free around its box, on each side.
 */
public class Offsets {
    /**
     * The graph data key of a DataMap that gives nodes their Offsets.
     */
    public static final Object KEY = "app.layout.Offsets";
    private static final Offsets NONE = new Offsets(0, 0, 0, 0);

    public final double left;
    public final double right;
    public final double top;
    public final double bottom;

    public Offsets(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * The node's offsets in the graph, all 0 when it has none.
     */
    public static Offsets of(LayoutGraph graph, Node node) {
        DataMap offsets = graph.getData(KEY);
        Offsets result = offsets == null ? null : (Offsets)offsets.get(node);
        return result == null ? NONE : result;
    }
}
