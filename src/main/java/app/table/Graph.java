/*
 * Extends the layout graph so each node is given a NodeView and each edge an EdgeGeometry, offers
 * typed lookups for them, keeps a selection set of arbitrary items and computes the bounding
 * rectangle of the drawing.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;

/**
 * The graph a canvas shows: its node layouts are NodeView realizers and its edge layouts are
 * EdgeGeometry realizers.
 */
public class Graph extends LayoutGraph {
    /**
     * Holds any items, compared by equals; selecting an item twice keeps a single entry.
     */
    private final HashSet selection = new HashSet();

    public boolean isSelected(Object item) {
        return this.selection.contains(item);
    }

    public void setSelected(Object item, boolean selected) {
        if (selected) {
            this.selection.add(item);
        } else {
            this.selection.remove(item);
        }
    }

    protected Box createNodeLayout(Node node) {
        return new NodeView();
    }

    protected EdgeLayout newEdgeLayout(Edge edge) {
        return new EdgeGeometry(this, edge);
    }

    public NodeView getRealizer(Node node) {
        // Casts the stored layout to the type that createNodeLayout builds.
        return (NodeView)this.getNodeLayout(node);
    }

    public EdgeGeometry getGeometry(Edge edge) {
        return (EdgeGeometry)this.getEdgeLayout(edge);
    }

    /**
     * The smallest rectangle holding every node and bend; empty at the origin for an empty graph.
     */
    public Rectangle getBounds() {
        Rectangle2D bounds = null;
        for (NodeIterator nc = this.nodes(); nc.ok(); nc.next()) {
            NodeView v = this.getRealizer(nc.node());
            Rectangle2D r = new Rectangle2D.Double(v.getX(), v.getY(), v.getWidth(), v.getHeight());
            // Nodes are unioned as full boxes: boxes (0, 0, 10, 10) and (20, 5, 10, 10) give (0,
            // 0, 30, 15).
            bounds = bounds == null ? r : bounds.createUnion(r);
        }
        for (EdgeIterator ec = this.edges(); ec.ok(); ec.next()) {
            EdgeGeometry g = this.getGeometry(ec.edge());
            for (int i = 0; i < g.pointCount(); i++) {
                // Bends then extend that box, so a bend at (40, -5) turns (0, 0, 30, 15) into (0,
                // -5, 40, 20); port ends are not added.
                bounds.add(g.getPoint(i).getX(), g.getPoint(i).getY());
            }
        }
        // getBounds rounds outward to the smallest whole-pixel rectangle enclosing the result.
        return bounds == null ? new Rectangle() : bounds.getBounds();
    }
}
