package app.layout;

import app.graph.Edge;
import app.graph.Node;

import java.awt.Rectangle;

/**
 * A computed layout of a graph's nodes, edges and labels. Label layouts may be null.
 */
public interface GraphLayout {
    Box getNodeLayout(Node node);

    EdgeLayout getEdgeLayout(Edge edge);

    NodeLabelLayout[] getNodeLabelLayouts(Node node);

    LabelLayout[] getEdgeLabelLayouts(Edge edge);

    Rectangle getBoundingBox();
}
