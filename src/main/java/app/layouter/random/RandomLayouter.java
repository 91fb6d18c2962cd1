/*
 * Places each node at a random spot inside the bounds, optionally snapped to a grid, and makes
 * every edge a straight line between node centers.
 */
package app.layouter.random;

import app.graph.EdgeIterator;
import app.graph.NodeIterator;
import app.layout.Box;
import app.layout.LayoutGraph;
import app.layouter.Layouter;
import app.layouter.RandomLayouterOptions;
import app.geom.Point;

import java.awt.Rectangle;
import java.util.Random;

/**
 * Places every node at a random position inside the bounds, from the seed; edges become straight.
 */
public class RandomLayouter extends Layouter {
    private final RandomLayouterOptions options = new RandomLayouterOptions();
    private Rectangle bounds = new Rectangle(0, 0, 500, 500);
    private long seed;

    public RandomLayouterOptions getOptions() {
        return this.options;
    }

    public void setBounds(Rectangle bounds) {
        // The rectangle is copied, so later changes to the caller's one do not move the bounds.
        this.bounds = new Rectangle(bounds);
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public void doLayout(LayoutGraph graph) {
        // A new Random from the seed on each call makes repeated runs on the same graph give the
        // same positions.
        Random random = new Random(this.seed);
        int grid = this.options.getFormat();
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            Box box = graph.getNodeLayout(nc.node());
            // A box wider than the bounds leaves no free room and lands at the left edge.
            double freeX = Math.max(0, this.bounds.width - box.getWidth());
            double freeY = Math.max(0, this.bounds.height - box.getHeight());
            double x = random.nextDouble() * freeX;
            double y = random.nextDouble() * freeY;
            // Format is a byte, so the grid is at most 127; with a grid of 20 an offset of 47.3
            // becomes 40.
            if (grid > 0) {
                // snap inwards, so the box stays inside the bounds
                x = Math.floor(x / grid) * grid;
                y = Math.floor(y / grid) * grid;
            }
            box.setLocation(this.bounds.x + x, this.bounds.y + y);
        }
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            graph.getEdgeLayout(ec.edge()).clearPoints();
            graph.getEdgeLayout(ec.edge()).setSourcePoint(new Point(0, 0));
            graph.getEdgeLayout(ec.edge()).setTargetPoint(new Point(0, 0));
        }
    }
}
