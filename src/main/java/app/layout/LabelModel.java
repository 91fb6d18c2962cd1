package app.layout;

import app.geom.LabelBox;
import app.geom.Offset;

/**
 * Places a label of a size by a model parameter, beside a node or along an edge.
 */
public interface LabelModel {
    LabelBox getLabelPlacement(Offset size, Box node, Object parameter);

    LabelBox getLabelPlacement(Offset size, EdgeLayout edge, Box source, Box target, Object parameter);
}
