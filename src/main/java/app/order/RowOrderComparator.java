package app.order;

import app.layout.LayoutGraph;
import app.layout.Rank;
import app.graph.Edge;
import app.geom.Point;
import app.util.Ints;

import java.util.Comparator;

/**
 * Orders edges of a layout graph by the priority of their rank and then by
 * the position of their points.
 */
public class RowOrderComparator implements Comparator<Object> {

    public int compare(Object o1, Object o2) {
        Edge n1 = (Edge) o1;
        Edge n2 = (Edge) o2;
        // Both edges are looked up in n1's graph.
        LayoutGraph g = (LayoutGraph) n1.getGraph();

        Rank r1 = Rank.forRank(g, n1);
        Rank r2 = Rank.forRank(g, n2);

        // Only two missing ranks tie outright; one missing rank counts as priority none.
        if (r1 == null && r2 == null) {
            return 0;
        }


        // Ranks of type 8 sort first, ranks of type 4 sort last,
        // everything else sorts in between.
        int p1 = priority(r1);
        int p2 = priority(r2);

        if (p1!=p2) {
            return Ints.compare(p1, p2);
        }

        Point l1 = g.pointOf(n1);
        Point l2 = g.pointOf(n2);

        // p1 equals p2 here, so this x tie-break applies only to edges sharing a first or last
        // rank on one row.
        if (p1!=0 && l1.getY()==l2.getY()) {
        	if (p1==RANK_FIRST) {
        		return Ints.compare(l1.getX(), l2.getX());
        	}
        	else {
        		// Last ranks reverse x order, so the rightmost point comes first.
        		return -Ints.compare(l1.getX(), l2.getX()); 
        	}
        }

        return Ints.compare(l1.getY(), l2.getY());
    }

    private static final int RANK_NONE=0;
    private static final int RANK_FIRST=-1;
    private static final int RANK_LAST=1;
    
    private int priority(Rank r) {
        if (r == null || r.isEmpty()) {
            return RANK_NONE;
        }

        switch (r.type()) {
            case 4:
        		return RANK_LAST;
            case 8:
        		return RANK_FIRST;
        	
            default:
        		return RANK_NONE;
        }
    }
    
   
}
