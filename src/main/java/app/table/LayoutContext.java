/*
 * Wraps a target layout over the canvas graph so that node, edge and bounding-box lookups fall
 * back to the graph's present geometry wherever the target returns null. Label layouts have no
 * fallback and come only from the target.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.GraphLayout;
import app.layout.LabelLayout;
import app.layout.NodeLabelLayout;

import java.awt.Rectangle;

/**
 * A target layout for a canvas graph: where the layout has no entry for an item, the item's
 * present geometry stands in.
 */
class LayoutContext implements GraphLayout {
    private final Graph graph;
    private final GraphLayout layout;

    LayoutContext(Graph graph, GraphLayout layout) {
        this.graph = graph;
        this.layout = layout;
    }

    public Box getNodeLayout(Node node) {
        Box box = this.layout.getNodeLayout(node);
        return box != null ? box : this.graph.getNodeLayout(node);
    }

    public EdgeLayout getEdgeLayout(Edge edge) {
        EdgeLayout path = this.layout.getEdgeLayout(edge);
        return path != null ? path : this.graph.getEdgeLayout(edge);
    }

    public NodeLabelLayout[] getNodeLabelLayouts(Node node) {
        // Passed straight through, so a null from the target stays null.
        return this.layout.getNodeLabelLayouts(node);
    }

    public LabelLayout[] getEdgeLabelLayouts(Edge edge) {
        return this.layout.getEdgeLabelLayouts(edge);
    }

    public Rectangle getBoundingBox() {
        Rectangle box = this.layout.getBoundingBox();
        // With no target bounds, the graph's present drawing bounds stand in.
        return box != null ? box : this.graph.getBounds();
    }
}
