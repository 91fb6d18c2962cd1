package app.layout;

import app.geom.Offset;
import app.geom.Vector2;

/**
 * Places a label of a size by a model parameter, beside a node or along an edge.
 */
public interface LabelModel {
    Vector2 getLabelPlacement(Offset size, Box node, Object parameter);

    Vector2 getLabelPlacement(Offset size, EdgeLayout edge, Box source, Box target, Object parameter);
}
