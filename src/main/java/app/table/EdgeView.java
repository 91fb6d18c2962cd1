package app.table;

import app.layout.Box;

/**
 * The realizer of a node on a canvas: its box. The static switches are read by the canvas parts.
 */
public class EdgeView extends Box {
    static boolean flowGuard;
    static boolean halted;
    static boolean compatScroll;

    public double getCenterX() {
        return this.getX() + this.getWidth() / 2;
    }

    public double getCenterY() {
        return this.getY() + this.getHeight() / 2;
    }
}
