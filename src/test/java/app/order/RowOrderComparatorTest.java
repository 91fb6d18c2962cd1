/*
 * Checks the order RowOrderComparator puts on edges. The graph's Rank.KEY data map answers get
 * from the ranks HashMap, so only edges given a rank type have a Rank, and the other accessors
 * return constants. edge places its source node so that the node's center, taken as 30 by 30,
 * falls on (x, y). The test sorts a shuffled list and compares it with the expected order.
 */
package app.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.DataMap;
import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.Rank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class RowOrderComparatorTest {
    private final LayoutGraph graph = new LayoutGraph();
    private final HashMap ranks = new HashMap();

    RowOrderComparatorTest() {
        graph.setData(Rank.KEY, new DataMap() {
            public Object get(Object dataHolder) {
                return ranks.get(dataHolder);
            }

            public int getInt(Object dataHolder) {
                return 0;
            }

            public double getDouble(Object dataHolder) {
                return 0;
            }

            public boolean getBool(Object dataHolder) {
                return false;
            }
        });
    }

    /**
     * A rankType below zero leaves the edge out of the map, so the data map's get returns null for
     * it.
     */
    private Edge edge(double x, double y, int rankType) {
        Node source = graph.createNode();
        Node target = graph.createNode();
        graph.getNodeLayout(source).setLocation(x - 15, y - 15);
        Edge e = graph.createEdge(source, target);
        if (rankType >= 0) {
            ranks.put(e, new Rank(rankType));
        }
        return e;
    }

    /**
     * The expected order starts with the type 8 edges. firstHigher at y 20 comes before y 70, and
     * at y 70 x 5 comes before x 9. Next come the unranked edge and the type 0 edge, sorted
     * together by y: plainHigh at y 10, then plainLow at y 50. Last come the type 4 edges.
     * lastRight's end is at x -2 + 5 = 3 and lastLeft's at x 1, and lastRight comes first.
     */
    @Test
    void sortsByRankTypeThenPosition() {
        Edge plainLow = edge(0, 50, -1);
        Edge plainHigh = edge(0, 10, 0);
        Edge firstLeft = edge(5, 70, 8);
        Edge firstRight = edge(9, 70, 8);
        Edge lastLeft = edge(1, 0, 4);
        // the end point counts, 5 right of the node's center
        Edge lastRight = edge(-2, 0, 4);
        graph.getEdgeLayout(lastRight).setSourcePoint(new Point(5, 0));
        Edge firstHigher = edge(50, 20, 8);
        List edges = new ArrayList(Arrays.asList(plainLow, lastLeft, firstRight, plainHigh, lastRight, firstLeft, firstHigher));
        edges.sort(new RowOrderComparator());
        assertEquals(Arrays.asList(firstHigher, firstLeft, firstRight, plainHigh, plainLow, lastRight, lastLeft), edges);
    }
}
