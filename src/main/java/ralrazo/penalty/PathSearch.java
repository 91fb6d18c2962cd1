/*
 * Stand-in: a plain best-first path search over the cells of the Partition. Each step goes to a
 * neighbouring cell; its cost is the length, a unit per bend and what every penalty charges. The
 * first path that enters the target box from outside and that every penalty accepts wins.
 */
package ralrazo.penalty;

import app.graph.Edge;
import app.layout.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Apart from its listeners, the search keeps no state between calls: each call to find builds its
 * own queue, candidate map and closed set.
 */
class PathSearch {
    /**
     * The weight of a unit of length, so that bends and penalties decide and length breaks ties.
     */
    static final double LENGTH_WEIGHT = 0.01;

    private final RoutingContext context;
    /**
     * The PenaltyBase objects, asked in list order for node, step and path costs and for
     * acceptance.
     */
    private final List penalties;
    private final Listeners listeners = new Listeners();

    PathSearch(RoutingContext context, List penalties) {
        this.context = context;
        this.penalties = penalties;
    }

    void addListener(Object listener) {
        this.listeners.addListener(listener);
    }

    void removeListener(Object listener) {
        this.listeners.removeListener(listener);
    }

    /**
     * Builds a new array on each call, with the search's listeners first and then the layer's.
     */
    private Object[] allListeners(Layer layer) {
        ArrayList all = new ArrayList(Arrays.asList(this.listeners.toArray()));
        all.addAll(Arrays.asList(layer.getListeners().toArray()));
        return all.toArray();
    }

    /**
     * The cheapest path found for the layer's edge, or null when there is none.
     */
    RoutingPath find(final Layer layer) {
        // The queue holds only the entries; each candidate is taken back out of this map when its
        // entry is polled.
        final HashMap candidates = new HashMap();
        // Polls the entry with the lowest cost so far plus estimate to the target; the queue
        // leaves equal sums in no set order.
        PriorityQueue queue = new PriorityQueue(64, new Comparator() {
            public int compare(Object o1, Object o2) {
                SearchState a = (SearchState)o1;
                SearchState b = (SearchState)o2;
                return Double.compare(a.cost + a.heuristic, b.cost + b.heuristic);
            }
        });
        // Every cell of the layer is a possible start; a start has no parent and no side, and its
        // cost is only its cell's node costs.
        for (int i = 0; i < layer.getNodeCount(); i++) {
            PathCandidate start = new PathCandidate(layer.getNode(i));
            start.setInterval(middle(start.getNode()));
            start.setCost(this.nodeCost(start));
            this.offer(queue, candidates, start, layer);
        }
        ArrayList groups = new ArrayList();
        for (int i = 0; i < this.penalties.size(); i++) {
            ((PenaltyBase)this.penalties.get(i)).onGroups(groups);
        }
        for (int i = 0; i < groups.size(); i++) {
            PathCandidate extra = (PathCandidate)groups.get(i);
            // The parent's interval is set to its cell's middle first, because the new edge path
            // runs from it, with segment offset 0.
            if (extra.getEdgePath() == null && extra.getParent() != null) {
                PathCandidate from = extra.getParent();
                if (from.getInterval() == null) {
                    from.setInterval(middle(from.getNode()));
                }
                extra.setEdgePath(new EdgePath(layer.getEdge(), from.getNode(), from.getInterval(), extra.getInterval(),
                        from.getSide(), extra.getSide(), 0));
            }
            this.restrict(extra, layer);
            // A disabled step keeps the cost it came with, while an enabled one is priced from its
            // parent's cost, without the length term that step adds.
            if (extra.isEnabled()) {
                extra.setCost(this.nodeCost(extra) + this.pathCost(extra));
            }
            this.offer(queue, candidates, extra, layer);
        }
        // Cell and side pairs already settled, so each pair is expanded at most once, by the first
        // entry polled for it.
        HashSet closed = new HashSet();
        while (!queue.isEmpty()) {
            PathCandidate c = (PathCandidate)candidates.remove(queue.poll());
            // a path ends where it enters the target box from outside, if every penalty accepts it
            boolean end = c.getParent() != null && layer.isAtTarget(c.getNode()) && !layer.isAtTarget(c.getParent().getNode());
            // Uses the same formula as PathCandidate.hashCode: cell index 3 with side ordinal 1
            // gives 16, and with no side gives 19.
            Integer key = Integer.valueOf(c.getNode().getIndex() * 5 + (c.getSide() == null ? 4 : c.getSide().ordinal()));
            // Reads as (end && !accepts) || !closed.add(key), so a rejected end is skipped before
            // its key is added, and another path can still end in that cell from that side later.
            if (end && !this.accepts(c) || !closed.add(key)) {
                continue;
            }
            // Every settled candidate is reported, not only the one that ends the search.
            Object[] listeners = this.allListeners(layer);
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] instanceof CrossingListener) {
                    ((CrossingListener)listeners[i]).searchEnded(c, layer, (byte)1);
                }
            }
            if (end) {
                // Walks the parent chain back from the end and then reverses it, so the steps run
                // from start to target.
                ArrayList steps = new ArrayList();
                for (PathCandidate p = c; p != null; p = p.getParent()) {
                    steps.add(p);
                }
                Collections.reverse(steps);
                // Listeners are finished on both outcomes: here, and when the queue runs dry.
                this.finish(layer);
                return new RoutingPath(layer.getEdge(), steps, c.getCost());
            }
            // Neighbours are queued without checking the closed set; repeats are dropped when they
            // are polled.
            List neighbors = this.context.getPartition().getNeighborhood().getNeighbors(c.getNode());
            for (int i = 0; i < neighbors.size(); i++) {
                this.offer(queue, candidates, this.step(c, (PartitionCell)neighbors.get(i), layer), layer);
            }
        }
        this.finish(layer);
        return null;
    }

    private double pathCost(PathCandidate candidate) {
        double cost = 0;
        for (int i = 0; i < this.penalties.size(); i++) {
            cost += ((PenaltyBase)this.penalties.get(i)).pathCost(candidate);
        }
        return cost;
    }

    /**
     * Stops at the first penalty that rejects; with no penalties, every end is accepted.
     */
    private boolean accepts(PathCandidate candidate) {
        for (int i = 0; i < this.penalties.size(); i++) {
            if (!((PenaltyBase)this.penalties.get(i)).accepts(candidate)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the crossing listeners settle a new step (mode 1) before its cost is computed.
     */
    private void restrict(PathCandidate candidate, Layer layer) {
        Object[] listeners = this.allListeners(layer);
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof CrossingListener) {
                ((CrossingListener)listeners[i]).restrictStep(candidate, layer, (byte)1);
            }
        }
    }

    private void finish(Layer layer) {
        Object[] listeners = this.allListeners(layer);
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof PathListener) {
                ((PathListener)listeners[i]).finish();
            }
        }
    }

    /**
     * Paths start at the middle of their cell.
     */
    private static Interval middle(PartitionCell cell) {
        // A cell spanning x 0 to 10 and y 20 to 40 gives Interval(5, 5, 30, true), a single point,
        // so a start counts as fixed.
        double x = (cell.getMinX() + cell.getMaxX()) / 2;
        return new Interval(x, x, (cell.getMinY() + cell.getMaxY()) / 2, true);
    }

    private void offer(PriorityQueue queue, HashMap candidates, PathCandidate candidate, Layer layer) {
        SearchState entry = new SearchState(candidate.getInterval(), null);
        entry.owner = this;
        entry.cost = candidate.getCost();
        PartitionCell n = candidate.getNode();
        app.geom.Rectangle2 t = layer.getTargetCell().getBounds();
        // Estimate: LENGTH_WEIGHT times the Manhattan distance between cell centre and target
        // centre, the same unit as the step length cost; centres (5, 30) and (105, 30) give 1.0.
        entry.heuristic = LENGTH_WEIGHT * (Math.abs((n.getMinX() + n.getMaxX()) / 2 - (t.x + t.width / 2))
                + Math.abs((n.getMinY() + n.getMaxY()) / 2 - (t.y + t.height / 2)));
        // Each offer makes a new entry, so a cell may be queued many times.
        candidates.put(entry, candidate);
        queue.add(entry);
    }

    private double nodeCost(PathCandidate candidate) {
        // Starting from the parent's total, the cost carries the whole chain before it, and each
        // penalty then adds its charge for this cell.
        double cost = candidate.getParent() == null ? 0 : candidate.getParent().getCost();
        for (int i = 0; i < this.penalties.size(); i++) {
            cost += ((PenaltyBase)this.penalties.get(i)).computeNodeCost(candidate);
        }
        return cost;
    }

    /**
     * The candidate for the step from c into the neighbouring cell, through the cheapest of the
     * intervals offered.
     */
    private PathCandidate step(PathCandidate c, PartitionCell to, Layer layer) {
        Edge edge = layer.getEdge();
        Interval interval = Intervals.between(c.getNode(), to);
        Side side = Intervals.sideOf(c, to);
        ArrayList offered = new ArrayList();
        // The plain interval between the cells is always at index 0; PathListeners may append
        // alternatives.
        offered.add(interval);
        Object[] listeners = this.allListeners(layer);
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof PathListener) {
                ((PathListener)listeners[i]).collectIntervals(c, to, interval, offered, layer);
            }
        }
        int n = offered.size();
        Interval[] intervals = (Interval[])offered.toArray(new Interval[n]);
        EdgePath[] paths = new EdgePath[n];
        int segment = 0;
        // Sums the segments of the chain's edge paths, stopping at the first step without one, so
        // the new path knows where its segments start; 1 and 2 give 3.
        for (PathCandidate p = c; p != null && p.getEdgePath() != null; p = p.getParent()) {
            segment += p.getEdgePath().getSegmentCount();
        }
        for (int i = 0; i < n; i++) {
            paths[i] = new EdgePath(edge, c.getNode(), c.getInterval(), intervals[i], c.getSide(), side, segment);
        }
        double[] totals = new double[n];
        double[] limits = new double[n];
        // One limits array is passed to every penalty in turn, so a limit one penalty writes is
        // seen by those after it.
        Arrays.fill(limits, Double.MAX_VALUE);
        for (int p = 0; p < this.penalties.size(); p++) {
            double[] out = new double[n];
            ((PenaltyBase)this.penalties.get(p)).computeCosts(c, to, intervals, paths, out, limits);
            for (int i = 0; i < n; i++) {
                totals[i] += out[i];
            }
        }
        // Lowest total wins and ties keep the earlier index, so totals [3, 1, 1] pick index 1, and
        // the plain interval wins any tie.
        int best = 0;
        for (int i = 1; i < n; i++) {
            if (totals[i] < totals[best]) {
                best = i;
            }
        }
        PathCandidate next = new PathCandidate(to);
        next.setParent(c);
        next.setInterval(intervals[best]);
        next.setSide(side);
        next.setEdgePath(paths[best]);
        // Once set anywhere on the chain the flag stays set; leaving a start, whose side is null,
        // is no bend.
        next.setBent(c.isBent() || c.getSide() != null && c.getSide() != side);
        this.restrict(next, layer);
        double[] a = c.getInterval().middle();
        double[] b = intervals[best].middle();
        // Adds 0.01 per unit of Manhattan distance between interval middles and one unit penalty
        // per extra segment: a middle 100 away adds 1.0, and 2 segments add one unit penalty.
        double cost = this.nodeCost(next) + totals[best] + LENGTH_WEIGHT * (Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]))
                + (paths[best].getSegmentCount() - 1) * layer.getSettings().getPenalties().getUnitPenalty();
        next.setCost(cost + this.pathCost(next));
        // Reuses the array taken before the intervals were collected, so a listener added since
        // then is not told of this step.
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof PathListener) {
                ((PathListener)listeners[i]).handleStep(this.context, next);
            }
        }
        return next;
    }
}
