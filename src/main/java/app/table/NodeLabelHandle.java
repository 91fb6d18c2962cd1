package app.table;

import app.geom.LabelBox;
import app.geom.Size;
import app.layout.LabelModel;

/**
 * A label of a node realizer, placed by its model and parameter.
 */
public class NodeLabelHandle {
    private final NodeView owner;
    private final Size size;
    private LabelModel model;
    private Object parameter;

    NodeLabelHandle(NodeView owner, double width, double height, LabelModel model, Object parameter) {
        this.owner = owner;
        this.size = new Size(width, height);
        this.model = model;
        this.parameter = parameter;
    }

    public LabelModel getLabelModel() {
        return this.model;
    }

    public Object getModelParameter() {
        return this.parameter;
    }

    public void setModelParameter(Object parameter) {
        this.parameter = parameter;
    }

    public void setLabelModel(LabelModel model, Object parameter) {
        this.model = model;
        this.setModelParameter(parameter);
    }

    /**
     * Where the label is now. Nothing is cached: the box follows its owner as it moves.
     */
    public LabelBox getBox() {
        return this.model.getLabelPlacement(this.size, this.owner, this.parameter);
    }

    /**
     * Nothing to drop, since getBox computes the box on each call.
     */
    public void invalidate() {
    }
}
