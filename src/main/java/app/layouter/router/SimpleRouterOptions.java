/*
 * Finds an edge's bends with a Dijkstra search over the grid formed by the channel coordinates,
 * where each step runs to a neighbouring grid line. route runs search first with the grown node
 * boxes as obstacles, then with the plain boxes, and falls back to a single bend at (t.x, s.y).
 * search tracks direction in its states so bends can be charged, then walks the parent links back
 * to list the points where the direction changes.
 */
package app.layouter.router;

import app.graph.Node;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * The shortest path finder: a shortest orthogonal path over the channel grid that keeps the
 * minimum distance from the other nodes. Each bend costs one unit of length and each crossing of
 * a routed edge the edge crossing cost. Where no such path exists, only passing through nodes is
 * forbidden; where that fails too, the edge gets an L route.
 */
public class SimpleRouterOptions extends OrthogonalFinder {

    List route(Node source, Node target, Point2D s, Point2D t) {
        double[] xs = this.channels(true, s.getX(), t.getX());
        double[] ys = this.channels(false, s.getY(), t.getY());
        List bends = this.search(source, target, xs, ys, s, t, true);
        if (bends == null) {
            bends = this.search(source, target, xs, ys, s, t, false);
        }
        if (bends == null) {
            bends = new ArrayList();
            bends.add(new Point2D.Double(t.getX(), s.getY()));
        }
        return bends;
    }

    private List search(Node source, Node target, double[] xs, double[] ys, Point2D s, Point2D t, boolean keepDistance) {
        int width = xs.length;
        int height = ys.length;
        // a state is a grid point and the direction it was reached in (0 right, 1 down, 2 left, 3 up)
        double[] dist = new double[width * height * 4];
        int[] parent = new int[dist.length];
        java.util.Arrays.fill(dist, Double.MAX_VALUE);
        // channels always includes s and t, so these searches find exact indexes.
        int sx = java.util.Arrays.binarySearch(xs, s.getX());
        int sy = java.util.Arrays.binarySearch(ys, s.getY());
        int tx = java.util.Arrays.binarySearch(xs, t.getX());
        int ty = java.util.Arrays.binarySearch(ys, t.getY());
        PriorityQueue queue = new PriorityQueue(11, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(((double[])o1)[0], ((double[])o2)[0]);
            }
        });
        for (int d = 0; d < 4; d++) {
            // A state is (y * width + x) * 4 + direction; with width 5, point (2, 3) reached
            // moving down is (3 * 5 + 2) * 4 + 1 = 69.
            int state = (sy * width + sx) * 4 + d;
            dist[state] = 0;
            // All four start states cost 0 with no parent, so the first step is free of bend cost
            // whichever way it goes.
            parent[state] = -1;
            queue.add(new double[] {0, state});
        }
        int[] dx = {1, 0, -1, 0};
        int[] dy = {0, 1, 0, -1};
        int goal = -1;
        while (!queue.isEmpty()) {
            double[] entry = (double[])queue.poll();
            int state = (int)entry[1];
            // Stale queue entries, superseded by a cheaper one, are skipped.
            if (entry[0] > dist[state]) {
                continue;
            }
            int point = state / 4;
            int x = point % width;
            int y = point / width;
            // Stopping at the first target state polled gives the cheapest path while no step cost
            // is negative.
            if (x == tx && y == ty) {
                goal = state;
                break;
            }
            for (int d = 0; d < 4; d++) {
                int nx = x + dx[d];
                int ny = y + dy[d];
                if (nx < 0 || ny < 0 || nx >= width || ny >= height) {
                    continue;
                }
                Point2D a = new Point2D.Double(xs[x], ys[y]);
                Point2D b = new Point2D.Double(xs[nx], ys[ny]);
                if (this.nodesCrossed(a, b, source, target, keepDistance) > 0) {
                    continue;
                }
                // A step costs its length, plus 1 when it turns away from the direction the state
                // was reached in, plus the crossing cost per routed edge it crosses.
                double cost = entry[0] + a.distance(b) + (d != state % 4 && parent[state] != -1 ? 1 : 0)
                        + this.edgesCrossed(a, b) * this.getEdgeCrossingCost();
                int next = (ny * width + nx) * 4 + d;
                if (cost < dist[next]) {
                    dist[next] = cost;
                    parent[next] = state;
                    queue.add(new double[] {cost, next});
                }
            }
        }
        if (goal < 0) {
            return null;
        }
        ArrayList bends = new ArrayList();
        for (int state = goal; parent[state] != -1; state = parent[state]) {
            int previous = parent[state];
            // A bend lies at the previous point when the direction changes there, unless that
            // point is the source, whose direction is arbitrary.
            if (parent[previous] != -1 && previous % 4 != state % 4) {
                int point = previous / 4;
                bends.add(new Point2D.Double(xs[point % width], ys[point / width]));
            }
        }
        Collections.reverse(bends);
        return bends;
    }
}
