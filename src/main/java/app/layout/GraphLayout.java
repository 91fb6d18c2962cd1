package app.layout;

import app.graph.Bend;
import app.graph.Edge;

import java.awt.Rectangle;

/**
 * A computed layout of a graph's nodes, edges and labels. Label layouts may be null.
 */
public interface GraphLayout {
    Box getNodeLayout(Bend node);

    EdgeLayout getEdgeLayout(Edge edge);

    AnchorData[] getNodeLabelLayouts(Bend node);

    LabelLayout[] getEdgeLabelLayouts(Edge edge);

    Rectangle getBoundingBox();
}
