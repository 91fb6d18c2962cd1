package app.layout;

import app.geom.LabelBox;
import app.geom.Point;
import app.geom.Size;

/**
 * The parameter is a Point: the label's upper left corner relative to the node's upper left
 * corner, or to the source end of the edge.
 */
public class OffsetLabelModel implements LabelModel {
    public LabelBox getLabelPlacement(Size size, Box node, Object parameter) {
        Point p = (Point)parameter;
        return new LabelBox(node.getX() + p.getX(), node.getY() + p.getY(), size.getWidth(), size.getHeight());
    }

    public LabelBox getLabelPlacement(Size size, EdgeLayout edge, Box source, Box target, Object parameter) {
        Point p = (Point)parameter;
        double x = source.getX() + source.getWidth() / 2 + edge.getSourcePoint().getX() + p.getX();
        double y = source.getY() + source.getHeight() / 2 + edge.getSourcePoint().getY() + p.getY();
        return new LabelBox(x, y, size.getWidth(), size.getHeight());
    }
}
