package app.table;

import app.layout.Box;
import app.layout.LabelModel;

import java.util.ArrayList;

/**
 * The realizer of a node on a canvas: its box. The static switches are read by the canvas parts.
 */
public class NodeView extends Box {
    static boolean flowGuard;
    static boolean halted;
    static boolean compatScroll;
    private final ArrayList labels = new ArrayList();

    public NodeLabelHandle addLabel(double width, double height, LabelModel model, Object parameter) {
        NodeLabelHandle label = new NodeLabelHandle(this, width, height, model, parameter);
        this.labels.add(label);
        return label;
    }

    public int labelCount() {
        return this.labels.size();
    }

    public NodeLabelHandle getLabel(int index) {
        return (NodeLabelHandle)this.labels.get(index);
    }

    public double getCenterX() {
        return this.getX() + this.getWidth() / 2;
    }

    public double getCenterY() {
        return this.getY() + this.getHeight() / 2;
    }
}
