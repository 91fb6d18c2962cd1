package app.layout;

import app.geom.LabelBox;
import app.geom.Size;

/**
 * Places a label of a size by a model parameter, beside a node or along an edge.
 */
public interface LabelModel {
    LabelBox getLabelPlacement(Size size, Box node, Object parameter);

    LabelBox getLabelPlacement(Size size, EdgeLayout edge, Box source, Box target, Object parameter);
}
