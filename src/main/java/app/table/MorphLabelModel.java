package app.table;

import app.geom.Offset;
import app.geom.Vector2;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.LabelModel;

/**
 * The label model while a label morphs: the parameter, a BendInterpolator, holds the box.
 */
class MorphLabelModel implements LabelModel {
    private final LabelModel fallback;

    /**
     * The fallback places labels whose parameter is not a BendInterpolator; null for none.
     */
    MorphLabelModel(LabelModel fallback) {
        this.fallback = fallback;
    }

    public Vector2 getLabelPlacement(Offset size, Box node, Object parameter) {
        return parameter instanceof BendInterpolator ? ((BendInterpolator)parameter).getCurrent()
                : this.fallback.getLabelPlacement(size, node, parameter);
    }

    public Vector2 getLabelPlacement(Offset size, EdgeLayout edge, Box source, Box target, Object parameter) {
        return parameter instanceof BendInterpolator ? ((BendInterpolator)parameter).getCurrent()
                : this.fallback.getLabelPlacement(size, edge, source, target, parameter);
    }
}
