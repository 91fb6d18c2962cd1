package app.table;

import app.geom.LabelBox;
import app.geom.Size;
import app.layout.Box;
import app.layout.EdgeLayout;
import app.layout.LabelModel;

/**
 * The label model while a label morphs: the parameter, a LabelInterpolator, holds the box.
 */
class MorphLabelModel implements LabelModel {
    private final LabelModel fallback;

    /**
     * The fallback places labels whose parameter is not a LabelInterpolator; null for none.
     */
    MorphLabelModel(LabelModel fallback) {
        this.fallback = fallback;
    }

    public LabelBox getLabelPlacement(Size size, Box node, Object parameter) {
        return parameter instanceof LabelInterpolator ? ((LabelInterpolator)parameter).getCurrent()
                : this.fallback.getLabelPlacement(size, node, parameter);
    }

    public LabelBox getLabelPlacement(Size size, EdgeLayout edge, Box source, Box target, Object parameter) {
        return parameter instanceof LabelInterpolator ? ((LabelInterpolator)parameter).getCurrent()
                : this.fallback.getLabelPlacement(size, edge, source, target, parameter);
    }
}
