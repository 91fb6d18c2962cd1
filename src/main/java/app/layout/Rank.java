package app.layout;

import app.base.DataMap;
import app.graph.Edge;

/**
 * The rank constraint of an edge. Its type is a set of bits; a rank with no bits is empty.
 */
public class Rank {
    /**
     * The key under which a graph holds the DataMap that gives each edge its Rank.
     */
    public static final Object KEY = "app.layout.Rank";
    private final int type;

    public Rank(int type) {
        this.type = type;
    }

    /**
     * The rank of the edge in the graph, or null when the graph or the edge has none.
     */
    public static Rank forRank(LayoutGraph graph, Edge edge) {
        DataMap ranks = graph.getData(KEY);
        return ranks == null ? null : (Rank)ranks.get(edge);
    }

    public int type() {
        return this.type;
    }

    public boolean isEmpty() {
        return this.type == 0;
    }
}
