/*
 * Stand-in: a plain renderer that draws nodes as boxes and edges as polylines, in world
 * coordinates. The library's real renderer is not part of this repository.
 */
package app.table;

import app.geom.Point;
import app.graph.EdgeIterator;
import app.graph.NodeIterator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws all edges first and the nodes after, so node boxes are filled over any edge segments lying
 * inside them.
 */
final class GraphRenderer {
    private GraphRenderer() {
    }

    static void paint(Graphics2D g, Graph graph) {
        g.setColor(Color.DARK_GRAY);
        for (EdgeIterator ec = graph.edges(); ec.ok(); ec.next()) {
            EdgeGeometry e = graph.getGeometry(ec.edge());
            Path2D path = new Path2D.Double();
            // Each path runs from the source's absolute end, its center plus port offset, through
            // the bends, which are already absolute, to the target's end.
            path.moveTo(e.getSourceRealizer().getCenterX() + e.getSourcePoint().getX(), e.getSourceRealizer().getCenterY() + e.getSourcePoint().getY());
            for (int i = 0; i < e.pointCount(); i++) {
                Point p = e.getPoint(i);
                path.lineTo(p.getX(), p.getY());
            }
            path.lineTo(e.getTargetRealizer().getCenterX() + e.getTargetPoint().getX(), e.getTargetRealizer().getCenterY() + e.getTargetPoint().getY());
            g.draw(path);
        }
        for (NodeIterator nc = graph.nodes(); nc.ok(); nc.next()) {
            NodeView v = graph.getRealizer(nc.node());
            Rectangle2D box = new Rectangle2D.Double(v.getX(), v.getY(), v.getWidth(), v.getHeight());
            // The fill color is set again for every node because drawing the outline below
            // switches the graphics to black.
            g.setColor(new Color(255, 204, 0));
            g.fill(box);
            g.setColor(Color.BLACK);
            g.draw(box);
        }
    }
}
