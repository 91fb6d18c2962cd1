package app.layout;

/**
 * The computed layout of an edge label: its model and parameter.
 */
public class LabelLayout {
    private final LabelModel model;
    private final Object parameter;

    public LabelLayout(LabelModel model, Object parameter) {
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
