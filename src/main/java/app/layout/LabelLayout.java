package app.layout;

/**
 * The computed layout of an edge label: its model and parameter.
 */
public class LabelLayout extends NodeLabelLayout {
    public LabelLayout(LabelModel model, Object parameter) {
        super(model, parameter);
    }
}
