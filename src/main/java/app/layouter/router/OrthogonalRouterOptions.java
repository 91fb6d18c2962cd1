/*
 * Chooses an edge's bends by building a fixed set of candidate routes, pricing each with cost and
 * keeping the cheapest. Candidates are the straight line when the ends share a coordinate, the two
 * L routes, and one Z route per channel coordinate on each axis. cost sums bend, node, nearness,
 * edge crossing and length terms over every segment.
 */
package app.layouter.router;

import app.graph.Node;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The pattern path finder: tries the straight route, both L routes and every Z route whose middle
 * segment runs in a channel beside the nodes, and takes the cheapest by bend, node crossing and
 * edge crossing costs. The penalty is charged per segment for each node it comes nearer to than
 * the minimum distance.
 */
public class OrthogonalRouterOptions extends OrthogonalFinder {
    private double bendCostFactor = 1;
    private double nodeCrossingCost = 50;
    /**
     * Defaults to 0, so nearness costs nothing until it is set.
     */
    private double penalty;

    public double getBendCostFactor() {
        return this.bendCostFactor;
    }

    public void setBendCostFactor(double bendCostFactor) {
        this.bendCostFactor = bendCostFactor;
    }

    public double getNodeCrossingCost() {
        return this.nodeCrossingCost;
    }

    public void setNodeCrossingCost(double nodeCrossingCost) {
        this.nodeCrossingCost = nodeCrossingCost;
    }

    public void setPenalty(double penalty) {
        this.penalty = penalty;
    }

    List route(Node source, Node target, Point2D s, Point2D t) {
        ArrayList candidates = new ArrayList();
        if (s.getX() == t.getX() || s.getY() == t.getY()) {
            // An empty bend list is the straight route, offered only when the centers share an x
            // or a y.
            candidates.add(new ArrayList());
        }
        // The first L route runs horizontally then vertically, the second vertically then
        // horizontally.
        candidates.add(bends(new Point2D.Double(t.getX(), s.getY())));
        candidates.add(bends(new Point2D.Double(s.getX(), t.getY())));
        double[] xs = this.channels(true, s.getX(), t.getX());
        for (int i = 0; i < xs.length; i++) {
            candidates.add(bends(new Point2D.Double(xs[i], s.getY()), new Point2D.Double(xs[i], t.getY())));
        }
        double[] ys = this.channels(false, s.getY(), t.getY());
        for (int i = 0; i < ys.length; i++) {
            candidates.add(bends(new Point2D.Double(s.getX(), ys[i]), new Point2D.Double(t.getX(), ys[i])));
        }
        List best = null;
        double bestCost = Double.MAX_VALUE;
        for (int i = 0; i < candidates.size(); i++) {
            List bends = (List)candidates.get(i);
            double cost = this.cost(source, target, s, t, bends);
            // Strict comparison keeps the earliest of equally cheap candidates, so the straight
            // route, then the horizontal-first L, wins ties.
            if (cost < bestCost) {
                bestCost = cost;
                best = bends;
            }
        }
        return best;
    }

    private static List bends(Point2D... points) {
        ArrayList bends = new ArrayList();
        for (int i = 0; i < points.length; i++) {
            bends.add(points[i]);
        }
        return bends;
    }

    private double cost(Node source, Node target, Point2D s, Point2D t, List bends) {
        double cost = bends.size() * this.bendCostFactor;
        Point2D previous = s;
        for (int i = 0; i <= bends.size(); i++) {
            Point2D next = i < bends.size() ? (Point2D)bends.get(i) : t;
            cost += this.nodesCrossed(previous, next, source, target, false) * this.nodeCrossingCost;
            // The grown box contains the real one, so a node the segment passes through is charged
            // both the crossing cost and the penalty: with defaults, an L route through one node
            // costs 1 + 50 plus a tiny length term.
            cost += this.nodesCrossed(previous, next, source, target, true) * this.penalty;
            cost += this.edgesCrossed(previous, next) * this.getEdgeCrossingCost();
            // the length only breaks ties
            cost += previous.distance(next) * 1e-6;
            previous = next;
        }
        return cost;
    }
}
