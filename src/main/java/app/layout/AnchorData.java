package app.layout;

/**
 * The computed layout of a node label (and, as LabelLayout, of an edge label): its model and
 * parameter.
 */
public class AnchorData {
    private final LabelModel model;
    private final Object parameter;

    public AnchorData(LabelModel model, Object parameter) {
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
