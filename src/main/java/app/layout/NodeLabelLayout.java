package app.layout;

/**
 * The computed layout of a node label (and, as LabelLayout, of an edge label): its model and
 * parameter.
 */
public class NodeLabelLayout {
    private final LabelModel model;
    private final Object parameter;

    public NodeLabelLayout(LabelModel model, Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }

    public LabelModel getLabelModel() {
        return this.model;
    }

    public Object getModelParameter() {
        return this.parameter;
    }
}
