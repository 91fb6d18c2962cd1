package ralrazo.penalty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The intervals the routed edges passed, for one segment: those of edges that share an end with
 * the segment's edge (entries for true) and those of the others (false). A conflict is an entry
 * that a queried interval crosses: there the edges cross, and their distance is not checked.
 */
class EdgeCrossingIndex {
    private final List near = new ArrayList();
    private final List far = new ArrayList();

    EdgeCrossingIndex(Segment segment, List routedPaths) {
        for (Iterator it = routedPaths.iterator(); it.hasNext();) {
            EdgePath path = (EdgePath)it.next();
            boolean sharesEnd = path.getEdge().source() == segment.getEdge().source() || path.getEdge().source() == segment.getEdge().target()
                    || path.getEdge().target() == segment.getEdge().source() || path.getEdge().target() == segment.getEdge().target();
            (sharesEnd ? this.near : this.far).add(path.getNextInterval());
        }
    }

    List getEntries(boolean sharingEnds) {
        return sharingEnds ? this.near : this.far;
    }

    Query createQuery(PartitionCell from, PartitionCell to, Interval interval, boolean sharingEnds) {
        return new Query(interval, sharingEnds);
    }

    List findConflicts(Query query) {
        ArrayList result = new ArrayList();
        for (Iterator it = this.getEntries(query.sharingEnds).iterator(); it.hasNext();) {
            Interval entry = (Interval)it.next();
            if (crosses(entry, query.interval)) {
                result.add(entry);
            }
        }
        return result;
    }

    private static boolean crosses(Interval a, Interval b) {
        return a.isHorizontal() != b.isHorizontal() && a.getCoordinate() > b.getMin() && a.getCoordinate() < b.getMax()
                && b.getCoordinate() > a.getMin() && b.getCoordinate() < a.getMax();
    }

    /**
     * Whether the two intervals lie on one line with their middles nearer than the spacing.
     */
    static boolean tooNear(Interval a, Interval b, double spacing) {
        if (a.isHorizontal() != b.isHorizontal() || Math.abs(a.getCoordinate() - b.getCoordinate()) > 1e-6) {
            return false;
        }
        return Math.abs((a.getMin() + a.getMax()) / 2 - (b.getMin() + b.getMax()) / 2) < spacing;
    }

    static class Query {
        final Interval interval;
        final boolean sharingEnds;

        Query(Interval interval, boolean sharingEnds) {
            this.interval = interval;
            this.sharingEnds = sharingEnds;
        }
    }
}
